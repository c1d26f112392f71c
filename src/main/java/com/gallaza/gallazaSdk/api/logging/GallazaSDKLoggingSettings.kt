/*
 * Holds a FULL/NONE logging enum and a holder for one mutable string constant.
 */
package com.gallaza.gallazaSdk.api.logging

class GallazaSDKLoggingSettings {
    enum class GallazaSDKLoggingEnum {
        FULL, NONE
    }

    object GallazaSDKLoggingConstants {
        /**
         * Declared `var`, so any caller can reassign this process-wide value at runtime.
         */
        var gallazaLivenessFeatureLogging = "gallazaSDKLiveness"
    }
}

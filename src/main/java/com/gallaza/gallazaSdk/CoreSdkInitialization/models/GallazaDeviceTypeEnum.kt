/*
 * A closed set of two device types: MOBILE_APP and MOBILE_SDK.
 */
package com.gallaza.gallazaSdk.CoreSdkInitialization.models

enum class GallazaDeviceTypeEnum {
    MOBILE_APP,
    MOBILE_SDK
}

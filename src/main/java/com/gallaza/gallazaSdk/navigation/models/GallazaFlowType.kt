/*
 * Distinguishes a regular flow from a retake flow as two constants.
 */
package com.gallaza.gallazaSdk.navigation.models

internal enum class GallazaFlowType {
    REGULAR,
    RETAKE
}

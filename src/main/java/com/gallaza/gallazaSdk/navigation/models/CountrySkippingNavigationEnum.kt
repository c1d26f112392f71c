/*
 * Lists four navigation outcomes, including closing the SDK and opening the analyzation camera.
 */
package com.gallaza.gallazaSdk.navigation.models

internal enum class CountrySkippingNavigationEnum {
    NavigateToDocumentSelection,
    NavigateToCountrySelection,
    CloseSDK,
    NavigateToCameraForAnalyzation
}

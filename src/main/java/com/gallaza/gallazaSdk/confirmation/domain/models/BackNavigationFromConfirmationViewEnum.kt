/*
 * Lists four back-navigation targets from the confirmation view, mirroring the camera-session
 * enum.
 */
package com.gallaza.gallazaSdk.confirmation.domain.models

enum class BackNavigationFromConfirmationViewEnum {
    NavigateToDocumentSelection,
    NavigateToCountrySelection,
    CloseSDK,
    NavigateToProviderSelection
}

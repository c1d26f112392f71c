/*
 * Lists five screen names, each a possible parent of an ID check initialization.
 */
package com.gallaza.gallazaSdk.liveness.idcheck.presentation.models

internal enum class ZoomIdCheckInitializationParentVC {
    DocumentsSelection,
    IdentificationResults,
    SplashScreen,
    ConfirmationView,
    CountrySelection
}

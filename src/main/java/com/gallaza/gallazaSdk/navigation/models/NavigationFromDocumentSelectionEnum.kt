/*
 * Names three outcomes of document selection: country selection, closing, or provider selection.
 */
package com.gallaza.gallazaSdk.navigation.models

internal enum class NavigationFromDocumentSelectionEnum {
    NavigateToCountrySelection,
    CloseSDK,
    NavigateToProviderSelection
}

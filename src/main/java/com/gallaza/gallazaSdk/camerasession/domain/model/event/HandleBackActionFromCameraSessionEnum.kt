/*
 * Lists four back-navigation targets for leaving a camera session.
 */
package com.gallaza.gallazaSdk.camerasession.domain.model.event

enum class HandleBackActionFromCameraSessionEnum {
    NavigateToDocumentSelection,
    NavigateToCountrySelection,
    CloseSDK,
    NavigateToProviderSelection
}

/*
 * Singleton relay that passes user-flow events to a handler registered through the static setter.
 */
package com.gallaza.gallazaSdk.CoreSdkInitialization

object GallazaUserFlowController {
    /**
     * Nullable, so the safe calls silently drop any event raised while no handler is set.
     */
    private var userFlowHandler: GallazaUserFlowHandler? = null

    @JvmStatic
    fun setGallazaUserFlowHandler(handler: GallazaUserFlowHandler) {
        userFlowHandler = handler
    }

    /**
     * Forwards to onCountrySelected, because the event name differs between the relay and the
     * handler.
     */
    fun onIssuingCountrySelected(issuingCountry: String) {
        userFlowHandler?.onCountrySelected(issuingCountry)
    }

    fun onPhotosUploaded(documentsUploaded: Boolean) {
        userFlowHandler?.onPhotosUploaded(documentsUploaded)
    }

    fun onDocumentSelected(documentType: String) {
        userFlowHandler?.onDocumentSelected(documentType)
    }

    fun onProcessingStarted(processingStarted: Boolean) {
        userFlowHandler?.onProcessingStarted(processingStarted)
    }
}

/*
 * Events an integrator implements to follow the user's steps: country choice, document type, photo
 * upload and processing start.
 */
package com.gallaza.gallazaSdk.CoreSdkInitialization

interface GallazaUserFlowHandler {

    fun onCountrySelected(issuingCountryCode: String)

    fun onDocumentSelected(documentType: String)

    fun onPhotosUploaded(photosUploaded: Boolean)

    fun onProcessingStarted(processingStarted: Boolean)
}

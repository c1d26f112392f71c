// Stand-in for the identity SDK's document-capture listener (absent from the tree), with the member GallazaMainActivity implements.
package sdk.internal.flow.capture.ui.listeners.document

interface DocumentCaptureListener {
    fun onDocumentFlowClosed(closed: Boolean)
}

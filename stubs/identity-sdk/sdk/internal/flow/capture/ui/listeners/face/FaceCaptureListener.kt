// Stand-in for the identity SDK's face-capture listener (absent from the tree); GallazaMainActivity implements it.
package sdk.internal.flow.capture.ui.listeners.face

interface FaceCaptureListener

/*
 * Runnable that plays the delayed frame-your-face guidance on the activity, but only if the zoom
 * level is still ZOOM_FAR when it runs.
 */
package com.jalvolia.sdk;

final class JalvoLiaSessionActivityImplClosure43 implements Runnable {
    private JalvoLiaSessionActivityImpl activity;

    JalvoLiaSessionActivityImplClosure43(JalvoLiaSessionActivityImpl jalvoLiaSessionActivityImpl) {
        this.activity = jalvoLiaSessionActivityImpl;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (ZoomState.getZoomLevel() == ZoomLevel.ZOOM_FAR) {
            GuidanceFeedback.play(this.activity, GuidanceFeedback.Event.FACE_CAPTURE_FRAME_YOUR_FACE_DELAYED);
        }
    }
}

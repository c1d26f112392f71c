/*
 * Touch listener that plays a GuidanceFeedback event when a finger lifts. It chooses the event
 * from which tagged fragment is present, checking PreEnroll, then RetryZoom, then Zoom. On the
 * zoom screen it also uses the processing state, zoom level and face hint. Every path returns
 * true, so the touch is consumed whether or not guidance plays.
 */
package com.jalvolia.sdk;

import android.view.MotionEvent;
import android.view.View;

final class JalvoLiaSessionActivityImplClosure5 implements View.OnTouchListener {
    private JalvoLiaSessionActivityImpl activity;

    JalvoLiaSessionActivityImplClosure5(JalvoLiaSessionActivityImpl jalvoLiaSessionActivityImpl) {
        this.activity = jalvoLiaSessionActivityImpl;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        GuidanceFeedback.Event event;
        JalvoLiaSessionActivityImpl jalvoLiaSessionActivityImpl;
        // Action 1 is MotionEvent.ACTION_UP, so guidance fires once per tap, on release.
        if (motionEvent.getAction() == 1) {
            if (this.activity.getFragmentManager().findFragmentByTag("PreEnroll") != null) {
                View view2 = ((ReadyScreenFragment) this.activity.getFragmentManager().findFragmentByTag("PreEnroll")).actionButton;
                // No action button or suppressed guidance plays nothing. Otherwise a disabled
                // button gives frame-your-face guidance and an enabled one gives press-the-button
                // guidance.
                if (view2 == null) {
                    return true;
                }
                if (PreEnrollFragment.suppressTapGuidance) {
                    return true;
                }
                if (!view2.isEnabled()) {
                    jalvoLiaSessionActivityImpl = this.activity;
                    event = GuidanceFeedback.Event.FACE_CAPTURE_UNZOOMED_FRAME_YOUR_FACE_TAPPING;
                } else {
                    jalvoLiaSessionActivityImpl = this.activity;
                    event = GuidanceFeedback.Event.GET_READY_PRESS_BUTTON_TAPPING;
                }
            } else if (this.activity.getFragmentManager().findFragmentByTag("RetryZoom") != null) {
                // Same rules as the PreEnroll branch, using the RetryZoom fragment and its own
                // suppress flag.
                View view3 = ((ReadyScreenFragment) this.activity.getFragmentManager().findFragmentByTag("RetryZoom")).actionButton;
                if (view3 == null) {
                    return true;
                }
                if (RetryZoomFragment.suppressTapGuidance) {
                    return true;
                }
                if (!view3.isEnabled()) {
                    jalvoLiaSessionActivityImpl = this.activity;
                    event = GuidanceFeedback.Event.FACE_CAPTURE_UNZOOMED_FRAME_YOUR_FACE_TAPPING;
                } else {
                    jalvoLiaSessionActivityImpl = this.activity;
                    event = GuidanceFeedback.Event.GET_READY_PRESS_BUTTON_TAPPING;
                }
            } else if (this.activity.getFragmentManager().findFragmentByTag("Zoom") == null) {
                return true;
            } else {
                // After the session starts, ZOOM_CLOSE gives move-closer guidance for either
                // closer hint, nothing for HOLD_STEADY and please-frame-your-face otherwise.
                // ZOOM_FAR gives unzoomed frame-your-face guidance unless the hint is HOLD_STEADY.
                // Any other level plays nothing.
                if (this.activity.processingState == JalvoLiaSessionActivityImpl.PhoenixProcessingState.ZOOM_SESSION_STARTED) {
                    if (ZoomState.getZoomLevel() != ZoomLevel.ZOOM_CLOSE) {
                        if (ZoomState.getZoomLevel() != ZoomLevel.ZOOM_FAR || ZoomState.getFaceHint() == FaceHint.HOLD_STEADY) {
                            return true;
                        }
                        jalvoLiaSessionActivityImpl = this.activity;
                        event = GuidanceFeedback.Event.FACE_CAPTURE_UNZOOMED_FRAME_YOUR_FACE_TAPPING;
                    } else if (ZoomState.getFaceHint() == FaceHint.MOVE_FACE_CLOSER || ZoomState.getFaceHint() == FaceHint.MOVE_FACE_EVEN_CLOSER) {
                        jalvoLiaSessionActivityImpl = this.activity;
                        event = GuidanceFeedback.Event.FACE_CAPTURE_ZOOMED_MOVE_CLOSER_TAPPING;
                    } else if (ZoomState.getFaceHint() == FaceHint.HOLD_STEADY) {
                        return true;
                    } else {
                        jalvoLiaSessionActivityImpl = this.activity;
                        event = GuidanceFeedback.Event.FACE_CAPTURE_ZOOMED_PLEASE_FRAME_YOUR_FACE_TAPPING;
                    }
                } else if (((ZoomFragment) this.activity.getFragmentManager().findFragmentByTag("Zoom")).getInstruction() != ZoomInstruction.FRAME_YOUR_FACE) {
                    return true;
                } else {
                    jalvoLiaSessionActivityImpl = this.activity;
                    event = GuidanceFeedback.Event.FACE_CAPTURE_ZOOMED_PLEASE_FRAME_YOUR_FACE_TAPPING;
                }
            }
            GuidanceFeedback.play(jalvoLiaSessionActivityImpl, event);
        }
        return true;
    }
}

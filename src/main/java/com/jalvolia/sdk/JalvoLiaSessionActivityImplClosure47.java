/*
 * Click handler for the cancel button that ends or cancels the session based on the activity's
 * state. It checks, in order, ID scan mode, a pending status and camera permission. When the
 * camera is allowed, it then checks which ready-screen fragment is shown. Afterwards the button is
 * disabled, so later taps no longer reach this handler.
 */
package com.jalvolia.sdk;

import android.view.View;

final class JalvoLiaSessionActivityImplClosure47 implements View.OnClickListener {
    private JalvoLiaSessionActivityImpl activity;

    JalvoLiaSessionActivityImplClosure47(JalvoLiaSessionActivityImpl jalvoLiaSessionActivityImpl) {
        this.activity = jalvoLiaSessionActivityImpl;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.activity.cancelButton.setAlpha(1.0f);
        // In ID scan mode the capture buttons are disabled before finishing so no capture starts
        // meanwhile. The session reports completed with an ID scan status of USER_CANCELED.
        if (this.activity.isIdScanMode) {
            this.activity.idScanAcceptButton.setEnabled(false);
            this.activity.idScanRetakeButton.setEnabled(false);
            this.activity.idScanCaptureButton.setEnabled(false);
            this.activity.finishWithStatus(JalvoLiaSessionStatus.SESSION_COMPLETED_SUCCESSFULLY, JalvoLiaIDScanStatus.USER_CANCELED);
        } else if (this.activity.pendingStatus != null) {
            JalvoLiaSessionActivityImpl jalvoLiaSessionActivityImpl = this.activity;
            jalvoLiaSessionActivityImpl.finishWithStatus(jalvoLiaSessionActivityImpl.pendingStatus, null);
        } else if (!this.activity.isCameraPermissionDenied()) {
            if (this.activity.getFragmentManager().findFragmentByTag("RetryZoom") != null) {
                ((ReadyScreenFragment) this.activity.getFragmentManager().findFragmentByTag("RetryZoom")).onCancel();
            } else if (this.activity.getFragmentManager().findFragmentByTag("PreEnroll") != null) {
                this.activity.cancelPreEnroll();
            } else {
                this.activity.cancelZoomSession();
            }
        } else {
            this.activity.setOverlayVisible(false);
            this.activity.finishWithStatus(JalvoLiaSessionStatus.CAMERA_PERMISSION_DENIED, null);
        }
        this.activity.cancelButton.setEnabled(false);
    }
}

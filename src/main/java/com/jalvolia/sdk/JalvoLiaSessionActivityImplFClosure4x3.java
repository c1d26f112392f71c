/*
 * Runs an ID scan retry. At five or more retries it finishes with the stored session and ID scan
 * statuses. Otherwise it resets the capture and picks the document type and side from the last
 * result and the enclosing retry mode. It then sets the matching instruction, fades the capture
 * screen in and restarts the camera. Two delayed posts re-enable the capture buttons at 800 ms and
 * remove the transition fragment at 1000 ms.
 */
package com.jalvolia.sdk;

import android.os.Handler;
import android.view.animation.DecelerateInterpolator;

final class JalvoLiaSessionActivityImplFClosure4x3 implements Runnable {
    final JalvoLiaSessionActivityImplFClosure4 this$2;

    JalvoLiaSessionActivityImplFClosure4x3(JalvoLiaSessionActivityImplFClosure4 jalvoLiaSessionActivityImplFClosure4) {
        this.this$2 = jalvoLiaSessionActivityImplFClosure4;
    }

    @Override // java.lang.Runnable
    public final void run() {
        JalvoLiaSessionActivityImpl.IdScanSide side;
        // A count of 5 or more ends the session with the existing results instead of offering
        // another capture.
        if (this.this$2.this$1.this$0.idScanRetryCount >= 5) {
            this.this$2.this$1.this$0.finishWithStatus(this.this$2.this$1.this$0.sessionResult.getStatus(), this.this$2.this$1.this$0.idScanResult.getStatus());
            return;
        }
        this.this$2.this$1.this$0.resetIdScanCapture();
        this.this$2.this$1.this$0.isIdScanRetry = true;
        this.this$2.this$1.this$0.idScanRetryMode = this.this$2.val$Z;
        // Passports are captured front side. For ID cards, BACK mode gives the back instruction
        // and any other mode gives the front.
        if (this.this$2.this$1.this$0.idScanResult.getIDType() == JalvoLiaIDType.PASSPORT) {
            this.this$2.this$1.this$0.idScanType = JalvoLiaIDType.PASSPORT;
            TextViewHelper.setText(this.this$2.this$1.this$0.idScanInstructionText, R.string.JalvoLia_idscan_capture_passport_instruction_message);
            side = JalvoLiaSessionActivityImpl.IdScanSide.FRONT;
        } else {
            this.this$2.this$1.this$0.idScanType = JalvoLiaIDType.ID_CARD;
            if (this.this$2.val$Z == JalvoLiaIDScanRetryMode.BACK) {
                TextViewHelper.setText(this.this$2.this$1.this$0.idScanInstructionText, R.string.JalvoLia_idscan_capture_id_card_back_instruction_message);
                side = JalvoLiaSessionActivityImpl.IdScanSide.BACK;
            } else {
                TextViewHelper.setText(this.this$2.this$1.this$0.idScanInstructionText, R.string.JalvoLia_idscan_capture_id_card_front_instruction_message);
                side = JalvoLiaSessionActivityImpl.IdScanSide.FRONT;
            }
        }
        this.this$2.this$1.this$0.idScanSide = side;
        this.this$2.this$1.this$0.idScanFrameOverlay.setIDType(this.this$2.this$1.this$0.idScanType);
        this.this$2.this$1.this$0.idScanFadeView.setAlpha(1.0f);
        // The cover fades out over 300 ms after a 500 ms delay, while the content fades in over
        // 500 ms at once. The content is fully shown by 500 ms and the cover clears at 800 ms.
        this.this$2.this$1.this$0.idScanFadeView.animate().alpha(0.0f).setDuration(300L).setStartDelay(500L).setInterpolator(new DecelerateInterpolator());
        this.this$2.this$1.this$0.idScanContentView.animate().alpha(1.0f).setDuration(500L).setStartDelay(0L).setInterpolator(new DecelerateInterpolator());
        if (JalvoLiaSDK.customization.cancelButtonCustomization.location == JalvoLiaCancelButtonCustomization.ButtonLocation.CUSTOM) {
            this.this$2.this$1.this$0.showCancelButton(500, 0);
        }
        // Visibility 4 is View.INVISIBLE and 0 is View.VISIBLE, so review is hidden and capture
        // and guide are shown.
        this.this$2.this$1.this$0.idScanReviewView.setVisibility(4);
        this.this$2.this$1.this$0.idScanCaptureView.setVisibility(0);
        this.this$2.this$1.this$0.idScanGuideView.setVisibility(0);
        JalvoLiaSessionActivityImpl.access$6400(this.this$2.this$1.this$0, false);
        // Without a camera the retry cannot go on. The state is reported and logged, and
        // access$3900 gets UNKNOWN_INTERNAL_ERROR, so the delayed posts below never run.
        if (this.this$2.this$1.this$0.zoomCamera == null) {
            ErrorReporter.report(new Throwable("JalvoLia SDK started when camera has been cleaned up or never initialized"));
            EventLogger.log(this.this$2.this$1.this$0, EventLogger.EventType.UNEXPECTED_STATE, "zoomCamera is null unexpectedly 3");
            JalvoLiaSessionActivityImpl.access$3900(this.this$2.this$1.this$0, JalvoLiaSessionStatus.UNKNOWN_INTERNAL_ERROR, null);
            return;
        }
        this.this$2.this$1.this$0.zoomCamera.start();
        Handler handler = new Handler();
        handler.postDelayed(new JalvoLiaSessionActivityImplFClosure4x3x3(this), 800L);
        handler.postDelayed(new JalvoLiaSessionActivityImplFClosure4x3x4(this, this.this$2.this$1.this$0.transitionFragment), 1000L);
    }
}

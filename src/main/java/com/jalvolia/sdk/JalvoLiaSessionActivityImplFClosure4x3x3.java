/*
 * Delayed step of the ID scan retry, posted 800 ms after the camera restarts. It re-enables the
 * capture button, calls access$7900, then re-enables the secondary and tertiary buttons.
 */
package com.jalvolia.sdk;

final class JalvoLiaSessionActivityImplFClosure4x3x3 implements Runnable {
    private JalvoLiaSessionActivityImplFClosure4x3 parent;

    JalvoLiaSessionActivityImplFClosure4x3x3(JalvoLiaSessionActivityImplFClosure4x3 jalvoLiaSessionActivityImplFClosure4x3) {
        this.parent = jalvoLiaSessionActivityImplFClosure4x3;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.parent.this$2.this$1.this$0.idScanCaptureButton.setEnabled(true);
        JalvoLiaSessionActivityImpl.access$7900(this.parent.this$2.this$1.this$0);
        this.parent.this$2.this$1.this$0.idScanSecondaryButton.setEnabled(true);
        this.parent.this$2.this$1.this$0.idScanTertiaryButton.setEnabled(true);
    }
}

/*
 * Runnable that ends the session by passing the session result status and ID scan result status to
 * finishWithStatus, both read when it runs.
 */
package com.jalvolia.sdk;

final class JalvoLiaSessionActivityImplFClosure5x5 implements Runnable {
    private JalvoLiaSessionActivityImplFClosure5 parent;

    JalvoLiaSessionActivityImplFClosure5x5(JalvoLiaSessionActivityImplFClosure5 jalvoLiaSessionActivityImplFClosure5) {
        this.parent = jalvoLiaSessionActivityImplFClosure5;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.parent.this$1.this$0.finishWithStatus(this.parent.this$1.this$0.sessionResult.getStatus(), this.parent.this$1.this$0.idScanResult.getStatus());
    }
}

/*
 * Runnable that, unless the session activity is finishing, either ends the session as locked out
 * or records an attempt and adds a new retry fragment to the activity's container, shows the
 * cancel button when its location is custom, and one second later posts a follow-up runnable
 * holding the transition fragment.
 */
package com.jalvolia.sdk;

import android.os.Handler;

final class JalvoLiaSessionActivityImplZClosure3x5 implements Runnable {
    final JalvoLiaSessionActivityImplZClosure3 this$2;

    JalvoLiaSessionActivityImplZClosure3x5(JalvoLiaSessionActivityImplZClosure3 jalvoLiaSessionActivityImplZClosure3) {
        this.this$2 = jalvoLiaSessionActivityImplZClosure3;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // this$2.this$1.this$0 walks up the enclosing instances to the activity, and a finishing
        // activity gets no fragment transaction.
        if (this.this$2.this$1.this$0.isFinishing()) {
            return;
        }
        if (LockoutTracker.isLockedOut(this.this$2.this$1.this$0)) {
            JalvoLiaSessionActivityImpl.access$3800(this.this$2.this$1.this$0, JalvoLiaSessionStatus.LOCKED_OUT);
            return;
        }
        // The attempt is recorded only after the lockout check passes, so that check sees only
        // earlier attempts.
        LockoutTracker.recordAttempt(this.this$2.this$1.this$0);
        this.this$2.this$1.this$0.retryZoomFragment = RetryZoomFragment.newInstance();
        this.this$2.this$1.this$0.getFragmentManager().beginTransaction().add(this.this$2.this$1.this$0.fragmentContainerId, this.this$2.this$1.this$0.retryZoomFragment, "RetryZoom").commit();
        if (JalvoLiaSDK.customization.cancelButtonCustomization.location == JalvoLiaCancelButtonCustomization.ButtonLocation.CUSTOM) {
            this.this$2.this$1.this$0.showCancelButton(300, 0);
        }
        new Handler().postDelayed(new JalvoLiaSessionActivityImplZClosure3x5x2(this, this.this$2.this$1.this$0.transitionFragment), 1000L);
    }
}

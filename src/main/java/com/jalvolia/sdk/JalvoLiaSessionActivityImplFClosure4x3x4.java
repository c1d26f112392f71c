/*
 * Fragment task posted 1000 ms into an ID scan retry that removes the activity's
 * transitionFragment and then calls access$7200. It does nothing once the activity is finishing.
 * commitAllowingStateLoss lets the removal through even after the activity's state was saved.
 */
package com.jalvolia.sdk;

import android.app.Fragment;

final class JalvoLiaSessionActivityImplFClosure4x3x4 extends FragmentTask {
    private JalvoLiaSessionActivityImplFClosure4x3 parent;

    JalvoLiaSessionActivityImplFClosure4x3x4(JalvoLiaSessionActivityImplFClosure4x3 jalvoLiaSessionActivityImplFClosure4x3, Fragment fragment) {
        super(fragment);
        this.parent = jalvoLiaSessionActivityImplFClosure4x3;
    }

    @Override // com.jalvolia.sdk.FragmentTask
    public final void execute() {
        if (this.parent.this$2.this$1.this$0.isFinishing()) {
            return;
        }
        this.parent.this$2.this$1.this$0.getFragmentManager().beginTransaction().remove(this.parent.this$2.this$1.this$0.transitionFragment).commitAllowingStateLoss();
        JalvoLiaSessionActivityImpl.access$7200(this.parent.this$2.this$1.this$0);
    }
}

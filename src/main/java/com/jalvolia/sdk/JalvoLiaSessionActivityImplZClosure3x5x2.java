/*
 * Fragment task that removes the activity's transitionFragment and then calls access$7200, unless
 * the activity is already finishing.
 */
package com.jalvolia.sdk;

import android.app.Fragment;

final class JalvoLiaSessionActivityImplZClosure3x5x2 extends FragmentTask {
    private JalvoLiaSessionActivityImplZClosure3x5 parent;

    JalvoLiaSessionActivityImplZClosure3x5x2(JalvoLiaSessionActivityImplZClosure3x5 jalvoLiaSessionActivityImplZClosure3x5, Fragment fragment) {
        super(fragment);
        this.parent = jalvoLiaSessionActivityImplZClosure3x5;
    }

    @Override // com.jalvolia.sdk.FragmentTask
    final void execute() {
        // Returning early leaves an activity that is finishing with its fragments untouched.
        if (this.parent.this$2.this$1.this$0.isFinishing()) {
            return;
        }
        // commitAllowingStateLoss keeps the removal from throwing if the activity's state has
        // already been saved.
        this.parent.this$2.this$1.this$0.getFragmentManager().beginTransaction().remove(this.parent.this$2.this$1.this$0.transitionFragment).commitAllowingStateLoss();
        JalvoLiaSessionActivityImpl.access$7200(this.parent.this$2.this$1.this$0);
    }
}

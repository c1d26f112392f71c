/*
 * Fragment task that, on execute, replaces the activity's fragment container with its current
 * retryZoomFragment under the "RetryZoom" tag that the touch and cancel handlers look up.
 */
package com.jalvolia.sdk;

import android.app.Fragment;

final class JalvoLiaSessionActivityImplClosure7 extends FragmentTask {
    private JalvoLiaSessionActivityImpl activity;

    JalvoLiaSessionActivityImplClosure7(JalvoLiaSessionActivityImpl jalvoLiaSessionActivityImpl, Fragment fragment) {
        super(fragment);
        this.activity = jalvoLiaSessionActivityImpl;
    }

    @Override // com.jalvolia.sdk.FragmentTask
    public final void execute() {
        this.activity.getFragmentManager().beginTransaction().replace(this.activity.fragmentContainerId, this.activity.retryZoomFragment, "RetryZoom").commit();
    }
}

/*
 * Fragment task whose execute swaps the activity's container to retryZoomFragment, tagged
 * "RetryZoom". The field is read when execute runs, so the fragment assigned last is shown.
 */
package com.jalvolia.sdk;

import android.app.Fragment;

final class JalvoLiaSessionActivityImplClosure8 extends FragmentTask {
    private JalvoLiaSessionActivityImpl activity;

    JalvoLiaSessionActivityImplClosure8(JalvoLiaSessionActivityImpl jalvoLiaSessionActivityImpl, Fragment fragment) {
        super(fragment);
        this.activity = jalvoLiaSessionActivityImpl;
    }

    @Override // com.jalvolia.sdk.FragmentTask
    public final void execute() {
        this.activity.getFragmentManager().beginTransaction().replace(this.activity.fragmentContainerId, this.activity.retryZoomFragment, "RetryZoom").commit();
    }
}

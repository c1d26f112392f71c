/*
 * Fragment task that shows the given RetryZoomFragment in the activity's container under the
 * "RetryZoom" tag and then records it as the activity's retryZoomFragment.
 */
package com.jalvolia.sdk;

import android.app.Fragment;

final class JalvoLiaSessionActivityImplClosure9 extends FragmentTask {
    private JalvoLiaSessionActivityImpl activity;
    private RetryZoomFragment retryFragment;

    JalvoLiaSessionActivityImplClosure9(JalvoLiaSessionActivityImpl jalvoLiaSessionActivityImpl, Fragment fragment, RetryZoomFragment retryZoomFragment) {
        super(fragment);
        this.activity = jalvoLiaSessionActivityImpl;
        this.retryFragment = retryZoomFragment;
    }

    @Override // com.jalvolia.sdk.FragmentTask
    public final void execute() {
        this.activity.getFragmentManager().beginTransaction().replace(this.activity.fragmentContainerId, this.retryFragment, "RetryZoom").commit();
        // Assigning after the commit keeps the activity field on the fragment now shown, which the
        // color refresh later calls.
        this.activity.retryZoomFragment = this.retryFragment;
    }
}

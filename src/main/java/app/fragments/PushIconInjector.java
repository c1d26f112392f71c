/*
 * Declares the injection entry point for a PushMessIconFrag fragment instance.
 */
package app.fragments;

import com.velnetro.broker.ui.fragments.PushMessIconFrag;

public interface PushIconInjector {
    void injectPushIcon(PushMessIconFrag messIconFrag);
}

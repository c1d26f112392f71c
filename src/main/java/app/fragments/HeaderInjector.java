/*
 * Declares the injection entry point for a HeaderFrag fragment instance.
 */
package app.fragments;

import com.velnetro.broker.ui.fragments.HeaderFrag;

public interface HeaderInjector {
    void injectHeaderFrag(HeaderFrag headerFrag);
}

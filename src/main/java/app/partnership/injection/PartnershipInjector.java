/*
 * Declares one inject method that takes a FilterDialogFrag; implementations decide what it
 * receives.
 */
package app.partnership.injection;

import com.velnetro.broker.ui.partnership.FilterDialogFrag;

public interface PartnershipInjector {
    void inject(FilterDialogFrag filterDialogFrag);
}

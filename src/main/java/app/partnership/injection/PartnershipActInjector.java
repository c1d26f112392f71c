/*
 * Declares one inject method that takes a PartnershipAct; implementations decide what it receives.
 */
package app.partnership.injection;

import com.velnetro.broker.ui.partnership.PartnershipAct;

public interface PartnershipActInjector {
    void inject(PartnershipAct partnershipAct);
}

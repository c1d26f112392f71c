/*
 * Declares one inject method that takes an ApiAccessPartnershipFrag; implementations decide what
 * it receives.
 */
package app.partnership.injection;

import com.velnetro.broker.ui.partnership.ApiAccessPartnershipFrag;

public interface ApiAccessPartnershipFragInjector {
    void inject(ApiAccessPartnershipFrag apiAccessPartnershipFrag);
}

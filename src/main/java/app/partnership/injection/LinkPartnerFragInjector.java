/*
 * Declares one inject method that takes a LinkPartnerFrag; implementations decide what it
 * receives.
 */
package app.partnership.injection;

import com.velnetro.broker.ui.partnership.LinkPartnerFrag;

public interface LinkPartnerFragInjector {
    void inject(LinkPartnerFrag linkPartnerFrag);
}

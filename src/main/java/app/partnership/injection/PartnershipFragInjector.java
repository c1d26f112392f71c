package app.partnership.injection;

import com.velnetro.broker.ui.partnership.PartnershipFrag;

/** Members injector entry of {@link PartnershipFrag}: the component that injects it implements this interface. */
public interface PartnershipFragInjector {
    void injectPartnershipFrag(PartnershipFrag partnershipFrag);
}

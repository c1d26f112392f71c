/*
 * Declares one inject method that takes a MyPartner; implementations decide what it receives.
 */
package app.partnership.injection;

import com.velnetro.broker.ui.partnership.MyPartner;

public interface MyPartnerInjector {
    void inject(MyPartner myPartner);
}

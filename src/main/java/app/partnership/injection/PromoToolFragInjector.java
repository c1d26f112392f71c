/*
 * Declares one inject method that takes a PromoToolFrag; implementations decide what it receives.
 */
package app.partnership.injection;

import com.velnetro.broker.ui.partnership.PromoToolFrag;

public interface PromoToolFragInjector {
    void inject(PromoToolFrag promoToolFrag);
}

/*
 * Static helpers that set a PromoToolFrag's networkErrHandler from a dagger Lazy and its navigator
 * from a Navigator.
 */
package app.partnership.injection;

import dagger.Lazy;

import com.velnetro.broker.ui.partnership.PromoToolFrag;
import navigation.Navigator;

public abstract class PromoToolFragFieldSetter {
    public static void injectEffectHandler(PromoToolFrag promoToolFrag, Lazy errorHandler) {
        promoToolFrag.networkErrHandler = errorHandler;
    }

    public static void injectNavigator(PromoToolFrag promoToolFrag, Navigator navigator) {
        promoToolFrag.navigator = navigator;
    }
}

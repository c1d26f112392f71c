package app.partnership.injection;

import dagger.Lazy;

import com.velnetro.broker.ui.partnership.PromoToolFrag;
import navigation.Navigator;

public abstract class PromoToolFragFieldSetter {
    public static void setErrorHandler(PromoToolFrag promoToolFrag, Lazy errorHandler) {
        promoToolFrag.errorHandler = errorHandler;
    }

    public static void setNavigator(PromoToolFrag promoToolFrag, Navigator navigator) {
        promoToolFrag.navigator = navigator;
    }
}

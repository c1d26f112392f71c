package app.partnership.injection;

import com.velnetro.broker.ui.partnership.PromoToolFrag;
import navigation.Navigator;

public abstract class PromoToolFragFieldSetter {
    public static void setErrorHandler(PromoToolFrag promoToolFrag, L7.a_2 errorHandler) {
        promoToolFrag.errorHandler = errorHandler;
    }

    public static void setNavigator(PromoToolFrag promoToolFrag, Navigator navigator) {
        promoToolFrag.navigator = navigator;
    }
}

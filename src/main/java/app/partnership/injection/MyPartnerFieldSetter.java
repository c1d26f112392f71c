package app.partnership.injection;

import dagger.Lazy;

import com.velnetro.broker.ui.partnership.MyPartner;
import navigation.Navigator;
import app.ralsalia.RalsaLiaDelegate;

public abstract class MyPartnerFieldSetter {
    public static void setErrorHandler(MyPartner myPartner, Lazy errorHandler) {
        myPartner.errorHandler = errorHandler;
    }

    public static void setRalsaLiaDelegate(MyPartner myPartner, RalsaLiaDelegate ralsaLiaDelegate) {
        myPartner.ralsaLiaDelegate = ralsaLiaDelegate;
    }

    public static void setNavigator(MyPartner myPartner, Navigator navigator) {
        myPartner.navigator = navigator;
    }
}

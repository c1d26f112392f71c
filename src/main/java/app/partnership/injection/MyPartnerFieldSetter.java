/*
 * Static helpers that write injected values into a MyPartner's fields: a Lazy handler, a
 * RalsaLiaDelegate and a Navigator.
 */
package app.partnership.injection;

import dagger.Lazy;

import com.velnetro.broker.ui.partnership.MyPartner;
import navigation.Navigator;
import app.ralsalia.RalsaLiaDelegate;

public abstract class MyPartnerFieldSetter {
    /**
     * The Lazy is stored in networkErrHandler without calling get, so the handler itself is not
     * built here.
     */
    public static void injectEffectHandler(MyPartner myPartner, Lazy errorHandler) {
        myPartner.networkErrHandler = errorHandler;
    }

    public static void injectPmDelegate(MyPartner myPartner, RalsaLiaDelegate ralsaLiaDelegate) {
        myPartner.pmDelegate = ralsaLiaDelegate;
    }

    public static void injectNavigator(MyPartner myPartner, Navigator navigator) {
        myPartner.navigator = navigator;
    }
}

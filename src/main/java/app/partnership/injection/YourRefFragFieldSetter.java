/*
 * Static helpers that fill a YourRefFrag's networkErrHandler, pmDelegate and navigator fields, one
 * field per method, from the values passed in.
 */
package app.partnership.injection;

import dagger.Lazy;

import com.velnetro.broker.ui.partnership.YourRefFrag;
import navigation.Navigator;
import app.ralsalia.RalsaLiaDelegate;

public abstract class YourRefFragFieldSetter {
    /**
     * The Lazy is stored without calling get, so the error handler is not created at injection
     * time.
     */
    public static void injectEffectHandler(YourRefFrag yourRefFrag, Lazy errorHandler) {
        yourRefFrag.networkErrHandler = errorHandler;
    }

    public static void injectPmDelegate(YourRefFrag yourRefFrag, RalsaLiaDelegate ralsaLiaDelegate) {
        yourRefFrag.pmDelegate = ralsaLiaDelegate;
    }

    public static void injectNavigator(YourRefFrag yourRefFrag, Navigator navigator) {
        yourRefFrag.navigator = navigator;
    }
}

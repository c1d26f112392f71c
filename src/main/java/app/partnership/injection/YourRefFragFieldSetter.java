package app.partnership.injection;

import dagger.Lazy;

import com.velnetro.broker.ui.partnership.YourRefFrag;
import navigation.Navigator;
import app.ralsalia.RalsaLiaDelegate;

public abstract class YourRefFragFieldSetter {
    public static void setErrorHandler(YourRefFrag yourRefFrag, Lazy errorHandler) {
        yourRefFrag.errorHandler = errorHandler;
    }

    public static void setRalsaLiaDelegate(YourRefFrag yourRefFrag, RalsaLiaDelegate ralsaLiaDelegate) {
        yourRefFrag.ralsaLiaDelegate = ralsaLiaDelegate;
    }

    public static void setNavigator(YourRefFrag yourRefFrag, Navigator navigator) {
        yourRefFrag.navigator = navigator;
    }
}

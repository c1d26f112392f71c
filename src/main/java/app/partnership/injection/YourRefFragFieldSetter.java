package app.partnership.injection;

import com.velnetro.broker.ui.partnership.YourRefFrag;
import navigation.Navigator;
import app.ralsalia.RalsaLiaDelegate;

public abstract class YourRefFragFieldSetter {
    public static void setErrorHandler(YourRefFrag yourRefFrag, L7.a_2 errorHandler) {
        yourRefFrag.errorHandler = errorHandler;
    }

    public static void setRalsaLiaDelegate(YourRefFrag yourRefFrag, RalsaLiaDelegate ralsaLiaDelegate) {
        yourRefFrag.ralsaLiaDelegate = ralsaLiaDelegate;
    }

    public static void setNavigator(YourRefFrag yourRefFrag, Navigator navigator) {
        yourRefFrag.navigator = navigator;
    }
}

package app.partnership.injection;

import com.velnetro.broker.ui.partnership.FinStatementFrag;
import navigation.Navigator;
import app.ralsalia.RalsaLiaDelegate;

public abstract class FinStatementFragFieldSetter {
    public static void setRalsaLiaDelegate(FinStatementFrag finStatementFrag, RalsaLiaDelegate ralsaLiaDelegate) {
        finStatementFrag.ralsaLiaDelegate = ralsaLiaDelegate;
    }

    public static void setNavigator(FinStatementFrag finStatementFrag, Navigator navigator) {
        finStatementFrag.navigator = navigator;
    }
}

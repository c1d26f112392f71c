/*
 * Static helpers that write a RalsaLiaDelegate and a Navigator into the matching fields of a
 * FinStatementFrag.
 */
package app.partnership.injection;

import com.velnetro.broker.ui.partnership.FinStatementFrag;
import navigation.Navigator;
import app.ralsalia.RalsaLiaDelegate;

public abstract class FinStatementFragFieldSetter {
    /**
     * Only pmDelegate is touched, so the two setters are independent and may run in either order.
     */
    public static void injectPmDelegate(FinStatementFrag finStatementFrag, RalsaLiaDelegate ralsaLiaDelegate) {
        finStatementFrag.pmDelegate = ralsaLiaDelegate;
    }

    public static void injectNavigator(FinStatementFrag finStatementFrag, Navigator navigator) {
        finStatementFrag.navigator = navigator;
    }
}

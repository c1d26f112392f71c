/*
 * Places the lazy network error handler into the my-investments activity; the handler is created
 * only when get() is first called.
 */
package invest;

import com.velnetro.broker.ui.activities.investments.MyInvestmentsAct;

import dagger.Lazy;
import errors.NetworkErrorHandler;

/** Sets the injected fields of {@link MyInvestmentsAct}. */
public final class MyInvestmentsActMembersInjector {
    public static void injectEffectHandler(MyInvestmentsAct instance, Lazy<NetworkErrorHandler> effectHandler) {
        instance.networkErrHandler = effectHandler;
    }

    /**
     * No instances; only the static method is used.
     */
    private MyInvestmentsActMembersInjector() {}
}

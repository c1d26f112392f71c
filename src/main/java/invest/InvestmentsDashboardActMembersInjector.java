/*
 * Hands the dashboard activity its lazy network error handler; until the activity calls get(), no
 * handler object exists yet.
 */
package invest;

import com.velnetro.broker.ui.activities.investments.InvestmentsDashboardAct;

import dagger.Lazy;
import errors.NetworkErrorHandler;

/** Sets the injected fields of {@link InvestmentsDashboardAct}. */
public final class InvestmentsDashboardActMembersInjector {
    public static void injectEffectHandler(InvestmentsDashboardAct instance, Lazy<NetworkErrorHandler> effectHandler) {
        instance.networkErrHandler = effectHandler;
    }

    /**
     * No instances; only the static method is used.
     */
    private InvestmentsDashboardActMembersInjector() {}
}

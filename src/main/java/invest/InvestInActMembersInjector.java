/*
 * Puts the lazy network error handler into the invest-in activity's field; the handler is resolved
 * on the activity's first get().
 */
package invest;

import com.velnetro.broker.ui.activities.investments.InvestInAct;

import dagger.Lazy;
import errors.NetworkErrorHandler;

/** Sets the injected fields of {@link InvestInAct}. */
public final class InvestInActMembersInjector {
    public static void injectEffectHandler(InvestInAct instance, Lazy<NetworkErrorHandler> effectHandler) {
        instance.networkErrHandler = effectHandler;
    }

    /**
     * No instances; only the static method is used.
     */
    private InvestInActMembersInjector() {}
}

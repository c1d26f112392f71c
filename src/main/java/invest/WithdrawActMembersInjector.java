/*
 * Hands the withdraw activity its lazy network error handler; the handler is built at its first
 * get().
 */
package invest;

import com.velnetro.broker.ui.activities.investments.WithdrawAct;

import dagger.Lazy;
import errors.NetworkErrorHandler;

/** Sets the injected fields of {@link WithdrawAct}. */
public final class WithdrawActMembersInjector {
    public static void injectEffectHandler(WithdrawAct instance, Lazy<NetworkErrorHandler> effectHandler) {
        instance.networkErrHandler = effectHandler;
    }

    /**
     * No instances; only the static method is used.
     */
    private WithdrawActMembersInjector() {}
}

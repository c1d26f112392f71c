/*
 * Gives the my-funds activity a lazy network error handler, built on the first get() call.
 */
package invest;

import com.velnetro.broker.ui.activities.investments.MyFundsAct;

import dagger.Lazy;
import errors.NetworkErrorHandler;

/** Sets the injected fields of {@link MyFundsAct}. */
public final class MyFundsActMembersInjector {
    public static void injectEffectHandler(MyFundsAct instance, Lazy<NetworkErrorHandler> effectHandler) {
        instance.networkErrHandler = effectHandler;
    }

    /**
     * No instances; only the static method is used.
     */
    private MyFundsActMembersInjector() {}
}

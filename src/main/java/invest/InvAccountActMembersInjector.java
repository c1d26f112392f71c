/*
 * Stores the lazy network error handler in the investment-account activity; nothing is created
 * until its first get() call.
 */
package invest;

import com.velnetro.broker.ui.activities.investments.InvAccountAct;

import dagger.Lazy;
import errors.NetworkErrorHandler;

/** Sets the injected fields of {@link InvAccountAct}. */
public final class InvAccountActMembersInjector {
    public static void injectEffectHandler(InvAccountAct instance, Lazy<NetworkErrorHandler> effectHandler) {
        instance.networkErrHandler = effectHandler;
    }

    /**
     * No instances; only the static method is used.
     */
    private InvAccountActMembersInjector() {}
}

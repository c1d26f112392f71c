/*
 * Dagger writes the handler straight into the activity's field, so that field has to be accessible
 * from this package. Because the value is a Lazy, the handler is only created when the activity
 * first calls get().
 */
package invest;

import com.velnetro.broker.ui.activities.investments.CreateFundAct;

import dagger.Lazy;
import errors.NetworkErrorHandler;

/** Sets the injected fields of {@link CreateFundAct}. */
public final class CreateFundActMembersInjector {
    public static void injectEffectHandler(CreateFundAct instance, Lazy<NetworkErrorHandler> effectHandler) {
        instance.networkErrHandler = effectHandler;
    }

    private CreateFundActMembersInjector() {}
}

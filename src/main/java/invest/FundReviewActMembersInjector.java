/*
 * Assigns the lazy network error handler to the review activity's field; the handler itself is
 * built only when the activity first calls get().
 */
package invest;

import com.velnetro.broker.ui.activities.investments.FundReviewAct;

import dagger.Lazy;
import errors.NetworkErrorHandler;

/** Sets the injected fields of {@link FundReviewAct}. */
public final class FundReviewActMembersInjector {
    public static void injectEffectHandler(FundReviewAct instance, Lazy<NetworkErrorHandler> effectHandler) {
        instance.networkErrHandler = effectHandler;
    }

    /**
     * No instances; only the static method is used.
     */
    private FundReviewActMembersInjector() {}
}

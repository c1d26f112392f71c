/*
 * Constructs InvestFundViewModel from a context and dispatchers; the shared fund, currFund, is set
 * afterwards by InvestFundViewModelMembersInjector.injectSession.
 */
package invest;

import android.content.Context;

import com.velnetro.broker.ui.activities.investments.InvestFundViewModel;
import com.velnetro.broker.utils.CoroutineDispatchers;

/** Builds {@link InvestFundViewModel}; its fields are injected after. */
public final class InvestFundViewModelFactory {
    public static InvestFundViewModel create(Context context, CoroutineDispatchers dispatchers) {
        return new InvestFundViewModel(context, dispatchers);
    }

    private InvestFundViewModelFactory() {}
}

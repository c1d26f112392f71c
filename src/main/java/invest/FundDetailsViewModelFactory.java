package invest;

import android.content.Context;

import com.velnetro.broker.ui.activities.investments.FundDetailsViewModel;
import com.velnetro.broker.utils.CoroutineDispatchers;

/** Builds {@link FundDetailsViewModel} for its assisted factory; its fields are injected after. */
public final class FundDetailsViewModelFactory {
    public static FundDetailsViewModel create(Context cntx, String lkId, CoroutineDispatchers corDispatchers) {
        return new FundDetailsViewModel(cntx, lkId, corDispatchers);
    }

    private FundDetailsViewModelFactory() {}
}

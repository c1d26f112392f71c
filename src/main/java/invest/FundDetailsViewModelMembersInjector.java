package invest;

import com.velnetro.broker.domain.entity.FundItem;
import com.velnetro.broker.ui.activities.investments.FundDetailsViewModel;

/** Sets the injected fields of {@link FundDetailsViewModel}: the fund the investment screens share. */
public final class FundDetailsViewModelMembersInjector {
    public static void injectSession(FundDetailsViewModel instance, FundItem session) {
        instance.currFund = session;
    }

    private FundDetailsViewModelMembersInjector() {}
}

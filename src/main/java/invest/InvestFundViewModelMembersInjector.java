package invest;

import com.velnetro.broker.domain.entity.FundItem;
import com.velnetro.broker.ui.activities.investments.InvestFundViewModel;

/** Sets the injected fields of {@link InvestFundViewModel}: the fund the investment screens share. */
public final class InvestFundViewModelMembersInjector {
    public static void injectSession(InvestFundViewModel instance, FundItem session) {
        instance.currFund = session;
    }

    private InvestFundViewModelMembersInjector() {}
}

package investmentinjectors;

import com.velnetro.broker.ui.activities.investments.FundReviewAct;

/** Members injector entry of {@link FundReviewAct}: the component that injects it implements this interface. */
public interface FundReviewInjector {
    void inject(FundReviewAct fundReviewAct);
}

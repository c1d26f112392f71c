package investmentinjectors;

import com.velnetro.broker.ui.activities.investments.FundCreatedAct;

/** Members injector entry of {@link FundCreatedAct}: the component that injects it implements this interface. */
public interface FundCreatedInjector {
    void inject(FundCreatedAct fundCreatedAct);
}

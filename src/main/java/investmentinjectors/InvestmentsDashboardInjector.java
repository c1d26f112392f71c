package investmentinjectors;

import com.velnetro.broker.ui.activities.investments.InvestmentsDashboardAct;

/** Members injector entry of {@link InvestmentsDashboardAct}: the component that injects it implements this interface. */
public interface InvestmentsDashboardInjector {
    void inject(InvestmentsDashboardAct investmentsDashboardAct);
}

package investmentinjectors;

import com.velnetro.broker.ui.activities.investments.MyInvestmentsAct;

/** Members injector entry of {@link MyInvestmentsAct}: the component that injects it implements this interface. */
public interface MyInvestmentsInjector {
    void inject(MyInvestmentsAct myInvestmentsAct);
}

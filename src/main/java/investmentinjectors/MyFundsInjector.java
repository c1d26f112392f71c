package investmentinjectors;

import com.velnetro.broker.ui.activities.investments.MyFundsAct;

/** Members injector entry of {@link MyFundsAct}: the component that injects it implements this interface. */
public interface MyFundsInjector {
    void inject(MyFundsAct myFundsAct);
}

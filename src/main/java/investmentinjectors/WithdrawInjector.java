package investmentinjectors;

import com.velnetro.broker.ui.activities.investments.WithdrawAct;

/** Members injector entry of {@link WithdrawAct}: the component that injects it implements this interface. */
public interface WithdrawInjector {
    void inject(WithdrawAct withdrawAct);
}

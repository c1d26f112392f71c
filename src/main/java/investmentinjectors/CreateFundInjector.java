package investmentinjectors;

import com.velnetro.broker.ui.activities.investments.CreateFundAct;

/** Members injector entry of {@link CreateFundAct}: the component that injects it implements this interface. */
public interface CreateFundInjector {
    void inject(CreateFundAct createFundAct);
}

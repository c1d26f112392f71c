package investmentinjectors;

import com.velnetro.broker.ui.activities.investments.InvestInAct;

/** Members injector entry of {@link InvestInAct}: the component that injects it implements this interface. */
public interface InvestInInjector {
    void inject(InvestInAct investInAct);
}

package investmentinjectors;

import com.velnetro.broker.ui.activities.investments.InvAccountAct;

/** Members injector entry of {@link InvAccountAct}: the component that injects it implements this interface. */
public interface InvAccountInjector {
    void inject(InvAccountAct invAccountAct);
}

package di;

import com.velnetro.broker.ui.RalsaLiaLiveChatActivity;

/** Members injector entry of {@link RalsaLiaLiveChatActivity}: the component that injects it implements this interface. */
public interface RalsaLiaLiveChatInjector {
    void inject(RalsaLiaLiveChatActivity ralsaLiaLiveChatActivity);
}

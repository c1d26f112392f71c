package di;

import com.velnetro.broker.FCApplication;

/** Members injector entry of {@link FCApplication}: the component that injects it implements this interface. */
public interface ApplicationInjector {
    void injectApplication(FCApplication fCApplication);
}

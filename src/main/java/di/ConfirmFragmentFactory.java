/*
 * Builds the application's component the first time it is needed and injects the application at
 * most once per instance, before the application's own onCreate code runs.
 */
package di;

import android.app.Application;

import androidx.annotation.CallSuper;

import com.velnetro.broker.FCApplication;

import app.di.AppComponent;
import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base of {@link FCApplication}: holds the application's singleton component (built from {@link AppComponent}
 * on first use) and injects the application in {@link #onCreate()} before the application's own start-up runs.
 */
public abstract class ConfirmFragmentFactory extends Application implements GeneratedComponentManager<Object> {
    private boolean injected = false;

    /**
     * The supplier runs only when the manager first needs the component. It passes the application
     * itself as the component's context module.
     */
    private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
        @Override
        public Object get() {
            return AppComponent.builder()
                    .appModule(new ApplicationContextModule(ConfirmFragmentFactory.this))
                    .build();
        }
    });

    public final ApplicationComponentManager componentManager() {
        return componentManager;
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @CallSuper
    @Override
    public void onCreate() {
        // Injection runs before super.onCreate. The subclass's onCreate calls up here first, so
        // its injected fields are already set when its own code continues.
        injectApplication();
        super.onCreate();
    }

    protected void injectApplication() {
        // The flag stops a second call from injecting the application again.
        if (!injected) {
            injected = true;
            ((ApplicationInjector) generatedComponent()).injectApplication(UnsafeCasts.<FCApplication>unsafeCast(this));
        }
    }
}

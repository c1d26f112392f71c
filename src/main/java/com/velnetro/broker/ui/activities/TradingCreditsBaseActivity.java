/*
 * Injects TradingCreditsActivity through the activity component while keeping the
 * BaseBonusFilterActivity behaviour. The constructor registers a context-available listener, so
 * inject() runs during ComponentActivity's onCreate, before the subclass's onCreate body. The
 * injected flag keeps injection to one run. The component manager is created lazily and shared by
 * inject() and generatedComponent(). onCreate then prepares the SavedStateHandleHolder, and
 * onDestroy clears it.
 */
package com.velnetro.broker.ui.activities;

import androidx.activity.contextaware.OnContextAvailableListener;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

/** Hilt base of {@link TradingCreditsActivity}: injects it from the activity component once its context is available. */
abstract class TradingCreditsBaseActivity extends BaseBonusFilterActivity implements GeneratedComponentManager {
    /**
     * Volatile, so the double-checked creation in getComponentManager() publishes a fully built
     * manager to other threads without locking after the first call.
     */
    private volatile ActivityComponentManager componentManager;
    private final Object componentLock = new Object();
    private SavedStateHandleHolder lifecycleHook;
    private boolean injected = false;

    TradingCreditsBaseActivity() {
        registerInjector();
    }

    private void registerInjector() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    private void injectIfNeeded() {
        Object application = getApplication();
        // Only a Hilt application provides a holder; otherwise lifecycleHook stays null and
        // onDestroy skips clearing it.
        if (application instanceof GeneratedComponentManager) {
            lifecycleHook = getComponentManager().getSavedStateHandleHolder();
            // An invalid holder has no creation extras yet, so it gets the activity's defaults
            // before any view model reads its saved state.
            if (lifecycleHook.isInvalid()) {
                lifecycleHook.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    public final ActivityComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    protected void inject() {
        // Repeated context-available callbacks become no-ops once the flag is set.
        if (!injected) {
            injected = true;
            TradingCreditsGeneratedInjector injector =
                    (TradingCreditsGeneratedInjector) generatedComponent();
            injector.inject((TradingCreditsActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's factory wraps the inherited one, so view models without Hilt injection are still
        // created by the superclass factory.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        injectIfNeeded();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (lifecycleHook != null) {
            lifecycleHook.clear();
        }
    }
}

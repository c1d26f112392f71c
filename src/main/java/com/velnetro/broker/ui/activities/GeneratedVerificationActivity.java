/*
 * Provides dependency injection for a verification activity through Hilt's generated-component
 * machinery. The constructor registers a context-available listener that injects the activity
 * once, using a component fetched from an ActivityComponentManager that is created lazily under a
 * lock. onCreate takes the saved-state holder from that manager, and onDestroy clears it. View
 * models come from a factory built by the library helper around the superclass factory.
 */
package com.velnetro.broker.ui.activities;

import androidx.activity.contextaware.OnContextAvailableListener;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import androidx.lifecycle.ViewModelProvider;

import android.content.Context;
import android.os.Bundle;

abstract class GeneratedVerificationActivity extends PersonalDetailParentActivity implements GeneratedComponentManager {
    /**
     * Volatile so that, with the double-checked lock below, other threads see a fully constructed
     * manager and not a partly built one.
     */
    private volatile ActivityComponentManager componentManager;
    private final Object componentLock = new Object();
    /**
     * Stops injection from running twice if the context-available callback fires again.
     */
    private boolean injected = false;
    private SavedStateHandleHolder componentHolder;

    GeneratedVerificationActivity() {
        registerInjectionListener();
    }

    private void registerInjectionListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                injectActivity();
            }
        });
    }

    private void initializeViewModels() {
        if (getApplication() instanceof GeneratedComponentManager) {
            // The holder is only fetched when the application is a component manager; otherwise it
            // stays null and onDestroy skips clearing it.
            componentHolder = getComponentManager().getSavedStateHandleHolder();

            if (componentHolder.isInvalid())
                componentHolder.setExtras(getDefaultViewModelCreationExtras());
        }
    }

    public final ActivityComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                // Checked again under the lock so two threads that both saw null don't each create
                // a manager.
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

    protected void injectActivity() {
        if (!injected) {
            // Set before the injection call, so a reentrant call to this method returns without
            // injecting again.
            injected = true;
            ((VerificationCallback) generatedComponent())
                    .injectPersonalDetailsVerificationActivity(UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, by which point the context-available listener has already
        // injected the activity.
        initializeViewModels();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (componentHolder != null)
            componentHolder.clear();
    }
}

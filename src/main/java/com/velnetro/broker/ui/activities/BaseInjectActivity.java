/*
 * Sets up dependency injection for the activity through Hilt's component managers. The constructor
 * registers a context-available listener that calls inject() once. inject() uses the activity
 * component, which getComponentManager() builds lazily. onCreate takes the saved-state holder from
 * that manager, but only when the application is itself a component manager, and onDestroy clears
 * the holder. The default view model factory is wrapped by Hilt's activity factory.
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

abstract class BaseInjectActivity extends RalsaLia implements GeneratedComponentManager {

    private SavedStateHandleHolder componentManager;
    /**
     * Volatile so the unlocked first check in getComponentManager sees a fully built manager,
     * while the lock makes sure only one is created.
     */
    private volatile ActivityComponentManager generatedComponentManager;
    private final Object lock = new Object();
    /**
     * Keeps repeated context-available callbacks from injecting more than once.
     */
    private boolean injected = false;

    BaseInjectActivity() {
        registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    private void injectIfNeeded() {
        if (getApplication() instanceof GeneratedComponentManager) {
            // When the application is not a component manager this is skipped, so componentManager
            // stays null and onDestroy must check it.
            componentManager = getComponentManager().getSavedStateHandleHolder();
            if (componentManager.isInvalid()) {
                componentManager.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }


    public final ActivityComponentManager getComponentManager() {
        if (generatedComponentManager == null) {
            synchronized (lock) {
                if (generatedComponentManager == null) {
                    generatedComponentManager = createComponentManager();
                }
            }
        }
        return generatedComponentManager;
    }

    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    protected void inject() {
        if (!injected) {
            // The flag is set before injecting, so a nested call during injection returns without
            // injecting again.
            injected = true;
            ((TicketDetailGeneratedInjector) generatedComponent()).inject((TicketDetailActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public androidx.lifecycle.ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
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
        // Null when onCreate skipped the holder lookup.
        if (componentManager != null) {
            componentManager.clear();
        }
    }

}

/*
 * Gives a payment-history activity Hilt dependency injection and view-model support through an
 * abstract base class. The constructor registers a context-available listener, which injects the
 * activity through the component held by one lazily created ActivityComponentManager. onCreate
 * links the SavedStateHandleHolder to the default view-model creation extras when the application
 * is itself a component manager. onDestroy clears that holder.
 */
package com.velnetro.broker.ui.activities;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import android.content.Context;
import android.os.Bundle;

abstract class PaymentHistoryActivityBase extends RalsaLia implements GeneratedComponentManager {

    private volatile ActivityComponentManager componentManager;

    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    private final Object componentLock = new Object();

    /**
     * Double-checked locking: the volatile field lets later calls skip the lock, and the second
     * null check under the lock makes concurrent first callers create only one manager.
     */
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

    private boolean injected = false;

    // Injects the activity only once, the first time a context becomes available.
    protected void injectActivity() {
        if (!injected) {
            // Setting the flag before injecting makes repeated context-available callbacks do
            // nothing.
            injected = true;
            PaymentHistoryActivity_GeneratedInjector injector =
                    (PaymentHistoryActivity_GeneratedInjector) generatedComponent();
            injector.injectPaymentHistoryActivity((PaymentHistoryActivity) UnsafeCasts.unsafeCast(this));
        }
    }


    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }
    
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the superclass factory with Hilt's activity factory.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    private SavedStateHandleHolder viewModelInitializer;

    private void initializeViewModels() {
        // If the application is not a component manager, the holder stays null, and onDestroy
        // skips clearing it.
        if (getApplication() instanceof GeneratedComponentManager) {
            viewModelInitializer = getComponentManager().getSavedStateHandleHolder();
            // Extras are supplied only while the holder reports invalid, so a holder that already
            // has them keeps its own.
            if (viewModelInitializer.isInvalid()) {
                viewModelInitializer.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

     private void registerInjectionListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                injectActivity();
            }
        });
    }

    PaymentHistoryActivityBase() {
        // Registering in the constructor, before any context exists, puts the listener in place
        // before the context arrives.
        registerInjectionListener();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        initializeViewModels();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (viewModelInitializer != null) {
            viewModelInitializer.clear();
        }
    }
}

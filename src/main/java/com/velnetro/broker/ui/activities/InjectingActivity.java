/*
 * Holds the Hilt wiring shared by the screens that extend it: a lazily built
 * ActivityComponentManager, the saved-state holder it hands out, and the default view-model
 * factory. The constructor registers a context-available listener that calls inject(), which runs
 * the subclass's injectMembers() at most once per instance. If the application is itself a
 * generated component manager, onCreate fetches the saved-state holder and fills its extras when
 * it is invalid, and onDestroy clears it. generatedComponent() and the factory both go through the
 * same cached manager.
 */
package com.velnetro.broker.ui.activities;

import androidx.activity.contextaware.OnContextAvailableListener;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

/**
 * The Hilt part of a screen built on {@link RalsaLia}: its component manager, saved-state hook and view-model
 * factory. Each screen's own Hilt base says in {@link #injectMembers()} which injector of the activity component
 * sets its fields; that runs once, as soon as the screen's context is available.
 */
abstract class InjectingActivity extends RalsaLia implements GeneratedComponentManager {
    /**
     * Volatile, so the unlocked first read in getComponentManager sees a manager only after it is
     * fully constructed.
     */
    private volatile ActivityComponentManager componentManager;
    private final Object componentLock = new Object();
    /**
     * Set only in onCreate, and only when the application is a generated component manager;
     * otherwise it stays null.
     */
    private SavedStateHandleHolder lifecycleHook;
    /**
     * Keeps a repeated context-available callback from injecting the fields a second time.
     */
    private boolean injected = false;

    InjectingActivity() {
        // Because the listener is added in the constructor, injection runs when the activity's
        // context becomes available during creation, before subclass code after super.onCreate
        // reads the injected fields.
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
        if (application instanceof GeneratedComponentManager) {
            lifecycleHook = getComponentManager().getSavedStateHandleHolder();
            // Only an invalid holder receives the activity's default creation extras; a valid
            // holder keeps the ones it already has.
            if (lifecycleHook.isInvalid()) {
                lifecycleHook.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    public final ActivityComponentManager getComponentManager() {
        // Double-checked locking: the lock is taken only while no manager exists, and the second
        // check inside it ensures that two racing threads create just one manager.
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

    /** Injects this screen's fields from {@link #generatedComponent()}. */
    protected abstract void injectMembers();

    protected void inject() {
        if (!injected) {
            // The flag is set before injectMembers runs, so an injection that throws is not tried
            // again.
            injected = true;
            injectMembers();
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the superclass factory so that this activity's Hilt view models are created
        // through the activity component.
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
        // The holder is null when onCreate skipped it, so it is cleared only if it was fetched.
        if (lifecycleHook != null) {
            lifecycleHook.clear();
        }
    }
}

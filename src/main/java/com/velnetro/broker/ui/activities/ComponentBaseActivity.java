/*
 * Base activity that lazily creates an activity component manager and injects the concrete
 * activity once its context becomes available. The constructor registers the context listener, so
 * injection runs before onCreate does its own work. The injected flag keeps injection to a single
 * run. onCreate then fetches the saved-state holder used by view models and gives it creation
 * extras if it is invalid, and onDestroy clears that holder.
 */
package com.velnetro.broker.ui.activities;

import android.content.Context;
import android.os.Bundle;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

abstract class ComponentBaseActivity extends BaseNavActivity implements GeneratedComponentManager {
    /**
     * Volatile so that the double-checked locking in getComponentManager publishes a fully built
     * manager to other threads.
     */
    private volatile ActivityComponentManager componentManager;
    private final Object componentLock = new Object();
    /**
     * Set before the injector call, so a repeated context callback does not inject a second time.
     */
    private boolean injected = false;
    private SavedStateHandleHolder viewModelLifecycle;

    ComponentBaseActivity() {
        registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(
            new OnContextAvailableListener() {
              @Override
              public void onContextAvailable(Context context) {
                inject();
              }
            });
    }

    private void injectIfNeeded() {
        // If the application is not a generated component manager, the holder stays null and
        // onDestroy skips clearing it.
        if (!(getApplication() instanceof GeneratedComponentManager)) {
            return;
        }
        viewModelLifecycle = getComponentManager().getSavedStateHandleHolder();
        // Extras are only supplied when the holder reports itself invalid; a valid holder keeps
        // its current state.
        if (viewModelLifecycle.isInvalid()) {
            viewModelLifecycle.setExtras(getDefaultViewModelCreationExtras());
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the superclass factory so view models are built through the activity's component.
        return DefaultViewModelFactories.getActivityFactory(
            /*activity=*/ this, super.getDefaultViewModelProviderFactory());
    }

    public final ActivityComponentManager getComponentManager() {
        // The unlocked null check avoids locking on every call after creation, and the second
        // check under the lock stops two threads from each creating a manager.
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
        return new ActivityComponentManager(/*activity*/ this);
    }
    protected void inject() {
        if (!injected) {
            injected = true;
            ((SouvenirResponseGeneratedInjector) generatedComponent()).inject((SouvenirResponseActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        injectIfNeeded();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The holder is still null if injectIfNeeded returned early.
        if (viewModelLifecycle != null) {
            viewModelLifecycle.clear();
        }
    }
}

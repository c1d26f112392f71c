/*
 * Base activity that injects dependencies into SelectLanguageAct through a lazily created
 * ActivityComponentManager. The constructor registers a context listener that casts the generated
 * component to SelectLanguageActInjector and injects this instance once. onCreate then gets the
 * manager's SavedStateHandleHolder and gives it the default ViewModel creation extras if it is
 * invalid; onDestroy clears the holder. ViewModels are built through a factory that wraps the
 * superclass default.
 */
package com.velnetro.broker.ui.activities.lang;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.velnetro.broker.ui.activities.RalsaLia;

import locale.SelectLanguageActInjector;

public abstract class SelectLanguageBase extends RalsaLia implements GeneratedComponentManager {
    /**
     * Volatile so that the double-checked locking in getComponentManager hands other threads a
     * fully built manager.
     */
    private volatile ActivityComponentManager componentManager;

    private final Object componentLock = new Object();

    /**
     * Set before injecting, so a repeated context callback does not inject a second time.
     */
    private boolean injected = false;

    private SavedStateHandleHolder lifecycleHelper;

    SelectLanguageBase() {
        // Registered in the constructor so injection happens as soon as a context exists, ahead of
        // injectOnCreate in onCreate.
        addContextListener();
    }

    private void addContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                injectActivity();
            }
        });
    }

    private void injectOnCreate() {
        // When the application is not a component manager the holder stays null, and onDestroy
        // then skips clearing it.
        if (getApplication() instanceof GeneratedComponentManager) {
            lifecycleHelper = getComponentManager().getSavedStateHandleHolder();
            if (lifecycleHelper.isInvalid()) {
                lifecycleHelper.setExtras(getDefaultViewModelCreationExtras());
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

    protected void injectActivity() {
        if (!injected) {
            injected = true;
            ((SelectLanguageActInjector) generatedComponent()).injectSelectLanguageAct(
                    (SelectLanguageAct) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the superclass factory rather than replacing it.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        injectOnCreate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (lifecycleHelper != null) {
            lifecycleHelper.clear();
        }
    }
}

/*
 * Base activity that injects ContestsAct through the ContestsActInjector it gets from a lazily
 * created, double-checked ActivityComponentManager. A context-available listener added in the
 * constructor triggers injection, and a flag makes it run only once. After super.onCreate, the
 * manager's SavedStateHandleHolder is fetched and given the default ViewModel creation extras if
 * it is invalid; onDestroy clears it after super.onDestroy.
 */
package com.velnetro.broker.ui.contests;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import contest.ContestsActInjector;

public abstract class ContestsBase extends AppCompatActivity implements GeneratedComponentManager {

    private volatile ActivityComponentManager componentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;
    /**
     * Assigned only in injectOnCreate, and null if the application check there failed.
     */
    private SavedStateHandleHolder lifecycleHelper;


    ContestsBase() {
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
        if (getApplication() instanceof GeneratedComponentManager) {
            this.lifecycleHelper = getComponentManager().getSavedStateHandleHolder();
            // An invalid holder receives the activity's default ViewModel creation extras, and a
            // valid one is left as it is.
            if (this.lifecycleHelper.isInvalid()) {
                this.lifecycleHelper.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    public final ActivityComponentManager getComponentManager() {
        // The first check skips the lock once the manager exists; the second check, made under the
        // lock, stops two threads from both creating one.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // ViewModelProvider requests go through a factory built from this activity around the
        // superclass's default factory.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    protected void injectActivity() {
        // Example: if the context callback fires twice, the first call sets injected and injects,
        // and the second does nothing.
        if (!injected) {
            injected = true;
            ((ContestsActInjector) generatedComponent()).injectContestsAct((ContestsAct) UnsafeCasts.unsafeCast(this));
        }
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

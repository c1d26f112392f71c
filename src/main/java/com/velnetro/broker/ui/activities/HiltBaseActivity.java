/*
 * Base activity that links a Hilt activity component to the activity's lifecycle. The constructor
 * registers a context listener, so injectActivity runs once a context is available. injectActivity
 * gets the component through a lazily created ActivityComponentManager. onCreate fetches the
 * saved-state holder when the application is a component manager, and onDestroy clears it. View
 * models come from Hilt's activity factory, which wraps the superclass factory.
 */
package com.velnetro.broker.ui.activities;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

    public abstract class HiltBaseActivity extends BaseNavActivity implements GeneratedComponentManager<Object> {
        /**
         * Lock that guards the one-time creation of componentManager.
         */
        private final Object componentLock = new Object();
        /**
         * volatile, so the unlocked null check in getComponentManager sees a fully built manager.
         */
        private volatile ActivityComponentManager componentManager;
        /**
         * Set only in injectIfNeeded, so it stays null when the application is not a component
         * manager.
         */
        private SavedStateHandleHolder componentLifecycle;
        /**
         * Keeps injectActivity from injecting more than once.
         */
        private boolean injected;

        HiltBaseActivity() {
            super();
            this.injected = false;
            // Registered in the constructor so the listener is in place before any context is
            // attached.
            this.registerContextListener();
        }

        // Injects dependencies as soon as a context is attached to the activity.
        private void registerContextListener() {
            addOnContextAvailableListener(new OnContextAvailableListener() {

                @Override
                public void onContextAvailable(Context context) {

                    HiltBaseActivity.this.injectActivity();
                }
            });
        }

        private void injectIfNeeded() {
            // Only applications that expose a generated component get a holder.
            if (getApplication() instanceof GeneratedComponentManager) {
                this.componentLifecycle = getComponentManager().getSavedStateHandleHolder();
                // A valid holder needs nothing more; only an invalid one is given the default view
                // model creation extras.
                if (!componentLifecycle.isInvalid()) return;

                this.componentLifecycle.setExtras(getDefaultViewModelCreationExtras());
            }
        }

        @Override
        public final Object generatedComponent() {
            return getComponentManager().generatedComponent();
        }

        public final ActivityComponentManager getComponentManager() {
            // Double-checked locking: the second check inside the lock keeps two threads from each
            // creating a manager.
            if (componentManager == null) {
                Object lock = componentLock;
                synchronized (lock) {
                    if (componentManager == null) {
                        componentManager = createComponentManager();
                    }
                }
            }

            return componentManager;
        }

        /**
         * Subclasses can override this to supply another manager; getComponentManager calls it at
         * most once per instance.
         */
        protected ActivityComponentManager createComponentManager() {
            return new ActivityComponentManager(this);
        }

        @Override
        public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
            return DefaultViewModelFactories.getActivityFactory(
                    this,
                    super.getDefaultViewModelProviderFactory()
            );
        }

        protected void injectActivity() {
            // The flag is set before injecting, so a repeated context callback cannot inject
            // twice.
            if (!injected) {
                injected = true;
                ((SplashGeneratedInjector) generatedComponent()).inject(
                        UnsafeCasts.unsafeCast(this)
                );
            }
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Runs after super.onCreate has returned.
            this.injectIfNeeded();
        }

        @Override
        protected void onDestroy() {
            super.onDestroy();
            // Null when the application was not a component manager.
            if (componentLifecycle != null) {
                componentLifecycle.clear();
            }
        }
    }

/*
 * Base messaging service that injects dependencies from a lazily created Hilt service component
 * before the superclass onCreate runs. getComponentManager builds the manager once using
 * double-checked locking. The generated component is cast to FCMServiceInjector, which is then
 * handed this instance as an FCMService.
 */
package com.velnetro.broker.data.web;

import com.google.firebase.messaging.FirebaseMessagingService;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class InjectableFCMService extends FirebaseMessagingService implements GeneratedComponentManager {

    private volatile ServiceComponentManager componentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;

    InjectableFCMService() {
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public void onCreate() {
        // Injection runs first so injected fields are set before the superclass starts work.
        injectOnce();
        super.onCreate();
    }

    public final ServiceComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }

        return componentManager;
    }

    protected ServiceComponentManager createComponentManager() {
        return new ServiceComponentManager(this);
    }

    protected void injectOnce() {
        // The flag stops a repeated call from injecting a second time.
        if (!injected) {
            injected = true;

            // Throws ClassCastException if the generated component does not implement
            // FCMServiceInjector.
            FCMServiceInjector injector = (FCMServiceInjector) generatedComponent();
            injector.injectService((FCMService) UnsafeCasts.unsafeCast(this));
        }
    }

}

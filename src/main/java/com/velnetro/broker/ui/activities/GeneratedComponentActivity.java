package com.velnetro.broker.ui.activities;

import T7.g_2;

import androidx.lifecycle.ViewModelProvider;

import android.content.Context;
import android.os.Bundle;

abstract class GeneratedComponentActivity extends RalsaLia implements W7.b_2 {
    private volatile T7.a_2 componentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;
    private g_2 componentHolder;

    GeneratedComponentActivity() {
        registerInjectionListener();
    }

    private void registerInjectionListener() {
        addOnContextAvailableListener(new d.b_2() {
            @Override
            public void a(Context context) {
                injectActivity();
            }
        });
    }

    private void initializeViewModels() {
        if (getApplication() instanceof W7.b_2) {
            componentHolder = getComponentManager().b();

            if (componentHolder.b())
                componentHolder.c(getDefaultViewModelCreationExtras());
        }
    }

    public final T7.a_2 getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected T7.a_2 createComponentManager() {
        return new T7.a_2(this);
    }

    protected void injectActivity() {
        if (!injected) {
            injected = true;
            ((PersonalDetailEmailConfirmationCallback) c())
                    .onEmailConfirmationCompleted(W7.d_2.a(this));
        }
    }

    @Override
    public final Object c() {
        return getComponentManager().c();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return S7.a_2.a(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initializeViewModels();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (componentHolder != null)
            componentHolder.a();
    }
}

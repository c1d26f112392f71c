package com.velnetro.broker.ui.activities;

import T7.g_2;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

abstract class InternalTransferBaseActivity extends RalsaLia implements W7.b_2 {
    private volatile T7.a_2 componentManager;
    private final Object componentLock = new Object();
    private g_2 lifecycleHook;
    private boolean injected = false;

    InternalTransferBaseActivity() {
        registerInjector();
    }

    private void registerInjector() {
        addOnContextAvailableListener(new d.b_2() {
            @Override
            public void a(Context context) {
                inject();
            }
        });
    }

    private void injectIfNeeded() {
        Object application = getApplication();
        if (application instanceof W7.b_2) {
            lifecycleHook = getComponentManager().b();
            if (lifecycleHook.b()) {
                lifecycleHook.c(getDefaultViewModelCreationExtras());
            }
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

    protected void inject() {
        if (!injected) {
            injected = true;
            InternalTransferComponent injector =
                    (InternalTransferComponent) c();
            injector.injectInternalTransfer((InternalTransferActivity) W7.d_2.a(this));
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
        injectIfNeeded();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (lifecycleHook != null) {
            lifecycleHook.a();
        }
    }
}

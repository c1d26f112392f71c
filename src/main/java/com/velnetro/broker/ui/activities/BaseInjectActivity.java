package com.velnetro.broker.ui.activities;

import T7.g_2;

import android.content.Context;
import android.os.Bundle;

abstract class BaseInjectActivity extends RalsaLia implements W7.b_2 {

    private g_2 componentManager;
    private volatile T7.a_2 generatedComponentManager;
    private final Object lock = new Object();
    private boolean injected = false;

    BaseInjectActivity() {
        registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new d.b_2() {
            @Override
            public void a(Context context) {
                inject();
            }
        });
    }

    private void injectIfNeeded() {
        if (getApplication() instanceof W7.b_2) {
            componentManager = getComponentManager().b();
            if (componentManager.b()) {
                componentManager.c(getDefaultViewModelCreationExtras());
            }
        }
    }


    public final T7.a_2 getComponentManager() {
        if (generatedComponentManager == null) {
            synchronized (lock) {
                if (generatedComponentManager == null) {
                    generatedComponentManager = createComponentManager();
                }
            }
        }
        return generatedComponentManager;
    }

    protected T7.a_2 createComponentManager() {
        return new T7.a_2(this);
    }

    protected void inject() {
        if (!injected) {
            injected = true;
            ((TicketDetailGeneratedInjector) c()).inject((TicketDetailActivity) W7.d_2.a(this));
        }
    }

    @Override
    public final Object c() {
        return getComponentManager().c();
    }

    @Override
    public androidx.lifecycle.ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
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
        if (componentManager != null) {
            componentManager.a();
        }
    }

}

package com.velnetro.broker.ui.activities;

import android.content.Context;
import android.os.Bundle;

import T7.g_2;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

abstract class ComponentBaseActivity extends BaseNavActivity implements W7.b_2 {
    private volatile T7.a_2 componentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;
    private g_2 viewModelLifecycle;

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
        if (!(getApplication() instanceof W7.b_2)) {
            return;
        }
        viewModelLifecycle = getComponentManager().b();
        if (viewModelLifecycle.b()) {
            viewModelLifecycle.c(getDefaultViewModelCreationExtras());
        }
    }

    @Override
    public final Object c() {
        return getComponentManager().c();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return S7.a_2.a(
            /*activity=*/ this, super.getDefaultViewModelProviderFactory());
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
        return new T7.a_2(/*activity*/ this);
    }
    protected void inject() {
        if (!injected) {
            injected = true;
            ((SouvenirResponseGeneratedInjector) c()).inject((SouvenirResponseActivity) W7.d_2.a(this));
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
        if (viewModelLifecycle != null) {
            viewModelLifecycle.a();
        }
    }
}

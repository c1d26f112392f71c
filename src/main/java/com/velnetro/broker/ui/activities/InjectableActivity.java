package com.velnetro.broker.ui.activities;

import T7.a_2;
import T7.g_2;

import androidx.lifecycle.ViewModelProvider;

import android.content.Context;
import android.os.Bundle;

public abstract class InjectableActivity extends RalsaLia implements W7.b_2 {

    private volatile a_2 componentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;
    private g_2 viewModelHolder;

    InjectableActivity() {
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

    private void initViewModelHolder() {
        if (getApplication() instanceof W7.b_2 &&
                (viewModelHolder = this.getComponentManager().b()).b()
        ) {
            viewModelHolder.c(getDefaultViewModelCreationExtras());
        }
    }

    public final a_2 getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }

        return componentManager;
    }

    protected a_2 createComponentManager() {
        return new a_2(this);
    }

    protected void injectActivity() {
        if (!injected) {
            injected = true;
            Object unwrappedContext = W7.d_2.a(this);
            ((PromoCouponsGeneratedInjector) c())
                    .inject((PromoCouponsActivity) unwrappedContext);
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
        initViewModelHolder();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        g_2 holder = viewModelHolder;
        if (holder != null) {
            holder.a();
        }
    }

}

package com.velnetro.broker.ui.partnership;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.q_2;
import androidx.lifecycle.ViewModelProvider;

import app.partnership.injection.YourRefFragInjector;

abstract public class BaseHiltFragment extends q_2 implements W7.b_2 {
    private volatile T7.f_2 componentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;


    private ContextWrapper contextWrapper;

    private boolean wrapperDisabled;

    BaseHiltFragment(int contentLayoutId) {
        super(contentLayoutId);

    }

    @Override
    public final Object c() {
        return componentManager().c();
    }


    @Override
    public Context getContext() {
        if (super.getContext() == null && !wrapperDisabled) {
            return null;
        }
        initContextWrapper();
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return S7.a_2.b(
                this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        return inflater.cloneInContext(T7.f_2.d(inflater, this));
    }

    private void initContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = T7.f_2.b(super.getContext(), this);
            wrapperDisabled = P7.a_2.a(super.getContext());
        }
    }

    public final T7.f_2 componentManager() {
        if (componentManager == null) {
            synchronized (this.componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected T7.f_2 createComponentManager() {
        return new T7.f_2(this);
    }

    protected void inject() {
        if (!injected) {
            injected = true;
            YourRefFragInjector access = (YourRefFragInjector) c();
            YourRefFrag rootFragment = (YourRefFrag) W7.d_2.a(this);
            access.inject(rootFragment);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = contextWrapper;
        W7.c_2.c(
                wrapper == null || T7.f_2.e(wrapper) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");
        initContextWrapper();
        inject();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initContextWrapper();
        inject();
    }
}

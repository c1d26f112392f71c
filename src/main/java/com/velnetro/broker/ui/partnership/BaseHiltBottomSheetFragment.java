package com.velnetro.broker.ui.partnership;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.partnership.injection.PartnerFragInjector;

public abstract class BaseHiltBottomSheetFragment extends com.google.android.material.bottomsheet.BottomSheetDialogFragment implements W7.b_2 {
    private volatile T7.f_2 componentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;

    BaseHiltBottomSheetFragment(int contentLayoutId) {
        super(contentLayoutId);
    }

    private ContextWrapper contextWrapper;

    private boolean wrapperDisabled;

    private void initContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = T7.f_2.b(super.getContext(), this);
            wrapperDisabled = P7.a_2.a(super.getContext());
        }
    }

    public final T7.f_2 componentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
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
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        return inflater.cloneInContext(T7.f_2.d(inflater, this));
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return S7.a_2.b(
                this, super.getDefaultViewModelProviderFactory());
    }

    protected void inject() {
        if (!injected) {
            injected = true;
            PartnerFragInjector access = (PartnerFragInjector) c();
            ChartRenderer rootFragment = (ChartRenderer) W7.d_2.a(this);

            access.inject(rootFragment);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initContextWrapper();
        inject();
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
}

package com.velnetro.broker.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.fragments.BonusFragmentInjector;
import contextfix.ContextWrapperUtils;
import viewmodelfactory.ViewModelFactories;
import componentmanager.ComponentManager;
import hiltsupport.ActivityUnwrapper;
import hiltsupport.GeneratedComponentManager;
import hiltsupport.Preconditions;

abstract class HiltFragmentBase extends BaseFragment implements GeneratedComponentManager {

    private ContextWrapper componentContext;

    private boolean disableContextFix;

    private volatile ComponentManager componentManager;

    private final Object componentManagerLock = new Object();

    private boolean injected = false;

    /**
     * Returns the generated component.
     */
    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    // Returns the component context wrapper, or null while detached unless the context fix is disabled
    @Override
    public Context getContext() {
        if (super.getContext() == null && !disableContextFix) {
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }

    /**
     * Wraps the default ViewModelProvider.Factory.
     */
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return ViewModelFactories.getViewModelFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater parentInflater = super.onGetLayoutInflater(savedInstanceState);
        return parentInflater.cloneInContext(ComponentManager.createInflaterContext(parentInflater, this));
    }

    private void initializeComponentContext() {
        if (componentContext == null) {
            componentContext = ComponentManager.createContextWrapper(
                    super.getContext(), this);
            disableContextFix = ContextWrapperUtils.needsContextFix(super.getContext());
        }
    }

    /**
     * Returns the component manager, creating it once.
     */
    public final ComponentManager componentManager() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Creates the component manager.
     */
    protected ComponentManager createComponentManager() {
        return new ComponentManager(this);
    }

    /**
     * Injects this fragment's members once.
     */
    protected void inject() {
        if (!injected) {
            injected = true;
            ((BonusFragmentInjector) generatedComponent()).injectBonus((NoDepositFrag) ActivityUnwrapper.unwrap(this));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = componentContext;
        Preconditions.checkState(contextWrapper == null
                        || ComponentManager.unwrapContext(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        inject();
    }
}

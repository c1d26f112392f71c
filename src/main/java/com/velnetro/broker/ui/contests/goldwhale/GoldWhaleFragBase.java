/*
 * Base fragment that injects GoldWhaleFrag from a lazily created FragmentComponentManager and
 * exposes its context through a wrapper bound to that manager. Both onAttach overloads build the
 * wrapper and inject, and a flag keeps injection to a single run. getContext returns the wrapper
 * in place of the base context, and onGetLayoutInflater clones the inflater around a fresh wrapper
 * so that inflated views see it too. The Activity overload also rejects reattachment to a
 * different activity.
 */
package com.velnetro.broker.ui.contests.goldwhale;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import whale.GoldWhaleFragInjector;

public abstract class GoldWhaleFragBase extends Fragment implements GeneratedComponentManager {
    /**
     * Built once from the base context and reused for every later getContext call.
     */
    private ContextWrapper contextWrapper;

    /**
     * Holds whether FragmentGetContextFix is disabled; when it is true, getContext returns the
     * wrapper even while the fragment is detached.
     */
    private boolean contextChecked;

    private volatile FragmentComponentManager componentManager;

    private final Object componentLock = new Object();

    private boolean injected = false;

    GoldWhaleFragBase() {
    }

    private void ensureContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextChecked = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        // Example: a detached fragment returns null when the flag is false; when it is true, the
        // existing or a newly built wrapper is returned.
        if (super.getContext() == null && !contextChecked) {
            return null;
        }
        ensureContextWrapper();
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContextWrapper();
        injectFragment();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // The wrapper here is built fresh around the inflater's context rather than taken from the
        // cached field.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    public final FragmentComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    protected void injectFragment() {
        if (!injected) {
            injected = true;
            ((GoldWhaleFragInjector) generatedComponent()).injectGoldWhaleFrag(
                    (GoldWhaleFrag) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapperContext = contextWrapper;
        // Passes when no wrapper exists yet or when the wrapper's activity is the one now
        // attaching; otherwise checkState throws with this message.
        Preconditions.checkState((wrapperContext == null
                        || FragmentComponentManager.findActivity(wrapperContext) == activity),
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");
        ensureContextWrapper();
        // The Context overload may already have injected, and the injected flag turns this second
        // call into a no-op.
        injectFragment();
    }
}

/*
 * Base fragment that connects a subclass to a Hilt fragment component. On attach it wraps the host
 * context in a component-aware wrapper, then performs member injection once through
 * PushIconInjector. The component manager is created lazily under a lock, and both
 * generatedComponent and inject go through it. getContext and the layout inflater both hand out
 * component-aware wrappers, so code and inflated views resolve against this fragment's component.
 */
package com.velnetro.broker.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.fragments.PushIconInjector;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class HiltPushMessIconFragment extends Fragment implements GeneratedComponentManager {

    /**
     * Built once by initializeComponentContext and never cleared here, so it outlives a detach;
     * getContext returns it.
     */
    private ContextWrapper componentContext;
    /**
     * Read from the host context when the wrapper is built; while true, getContext keeps returning
     * the wrapper after detach instead of null.
     */
    private boolean disableContextFix;

    /**
     * Volatile so the unlocked first check in componentManager sees a fully constructed instance
     * published by another thread.
     */
    private volatile FragmentComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    /**
     * Both onAttach overloads call inject, so this flag keeps injection to a single run.
     */
    private boolean injected = false;

    HiltPushMessIconFragment() {}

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
        // Before the first attach disableContextFix is still false, so this returns null rather
        // than building a wrapper from a null host context.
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
        return DefaultViewModelFactories.getFragmentFactory(
                this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The wrapper is built before injection, so getContext already returns it while members
        // are being set.
        initializeComponentContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater parentInflater = super.onGetLayoutInflater(savedInstanceState);
        // Cloning the inflater with the wrapper gives every view inflated by this fragment the
        // component-aware context.
        return parentInflater.cloneInContext(
                FragmentComponentManager.createContextWrapper(parentInflater, this));
    }

    private void initializeComponentContext() {
        if (componentContext == null) {
            componentContext =
                    FragmentComponentManager.createContextWrapper(super.getContext(), /*fragment=*/ this);
            disableContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    /**
     * Returns the component manager, creating it once.
     */
    public final FragmentComponentManager componentManager() {
        // First caller finds null, takes the lock, rechecks and creates the manager; a racing
        // second caller rechecks inside the lock and reuses it; later calls skip the lock
        // entirely.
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
    protected FragmentComponentManager createComponentManager() {
        // Protected so a subclass can supply a different manager; componentManager calls it at
        // most once.
        return new FragmentComponentManager(this);
    }

    /**
     * Injects this fragment's members once.
     */
    protected void inject() {
        if (!injected) {
            // Set before injecting, so a reentrant call during injection does not inject a second
            // time.
            injected = true;
            PushIconInjector injectPushIcon = ((PushIconInjector) generatedComponent());
            // The component must implement PushIconInjector and this object must be a
            // PushMessIconFrag, otherwise these casts throw ClassCastException.
            injectPushIcon.injectPushIcon((PushMessIconFrag) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Guards against being re-attached to a different Activity.
        ContextWrapper contextWrapper = componentContext;
        // A first attach passes because no wrapper exists yet; a later attach passes only for the
        // same Activity, otherwise checkState throws with this message.
        Preconditions.checkState(
                contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not"
                        + " be retained."
        );
        initializeComponentContext();
        inject();
    }
}

/*
 * Base bottom-sheet dialog fragment that ties a Hilt fragment component to itself. A lazily
 * created FragmentComponentManager supplies the component. A cached ContextWrapper carrying that
 * component serves as this fragment's context and its inflater's context, and Hilt's factory wraps
 * the default view-model factory. Either onAttach overload builds the wrapper and then injects,
 * and a flag keeps injection to a single run. Subclasses pass a layout id that onCreateView
 * inflates.
 */
package com.velnetro.broker.ui.partnership;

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
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import app.partnership.injection.PartnershipInjector;

public abstract class BaseHiltBottomSheetFragment extends com.google.android.material.bottomsheet.BottomSheetDialogFragment implements GeneratedComponentManager {
    /**
     * Volatile so that the double-checked read in componentManager() sees a fully built manager.
     */
    private volatile FragmentComponentManager componentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;

    private final int contentLayoutId;

    /**
     * Package-private, so only subclasses in this package can extend it. Pass 0 to skip layout
     * inflation.
     */
    BaseHiltBottomSheetFragment(int contentLayoutId) {
        super();
        this.contentLayoutId = contentLayoutId;
    }

    // BottomSheetDialogFragment of material 1.4.0 takes no layout: inflate it here as Fragment(int) does.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With an id of 0, the superclass's own view creation is used instead.
        if (contentLayoutId != 0) {
            return inflater.inflate(contentLayoutId, container, false);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private ContextWrapper contextWrapper;

    private boolean wrapperDisabled;

    /**
     * Built only once, on first attach or on the first getContext call after a base context
     * exists. The fix flag is read from that same base context.
     */
    private void initContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            wrapperDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public final FragmentComponentManager componentManager() {
        if (componentManager == null) {
            // Double-checked locking: only the first caller creates the manager, and later calls
            // skip the lock.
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

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        // With no base context, null is returned unless the fix flag was found disabled. Otherwise
        // the cached wrapper is returned, built on demand.
        if (super.getContext() == null && !wrapperDisabled) {
            return null;
        }
        initContextWrapper();
        return contextWrapper;
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Cloning the inflater into a Hilt wrapper lets views inflated by this fragment reach the
        // component.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(
                this, super.getDefaultViewModelProviderFactory());
    }

    protected void inject() {
        if (!injected) {
            injected = true;
            // The component must implement PartnershipInjector and this instance must be a
            // FilterDialogFrag, or the casts fail at runtime.
            PartnershipInjector access = (PartnershipInjector) generatedComponent();
            FilterDialogFrag rootFragment = (FilterDialogFrag) UnsafeCasts.unsafeCast(this);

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
        // Rejects attaching to a different activity, because the cached wrapper would still point
        // at the first one.
        Preconditions.checkState(
                wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");
        initContextWrapper();
        inject();
    }
}

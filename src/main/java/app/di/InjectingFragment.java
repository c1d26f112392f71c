/*
 * Gives a fragment its Hilt component, a context wrapper tied to that component, and Hilt's
 * view-model factory. The component manager is created lazily on first use, and the context
 * wrapper on the first attach or getContext call. injectMembers runs on the first attach only.
 * Inflated views and getContext both see the wrapper, so code that reads the context finds the
 * fragment component rather than the bare activity.
 */
package app.di;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import androidx.lifecycle.ViewModelProvider;

/**
 * The Hilt part of a fragment: its component manager, context wrapper and view-model factory. Each fragment's own
 * Hilt base says in {@link #injectMembers()} which injector of the fragment component sets its fields; that runs
 * once, when the fragment is attached.
 */
public abstract class InjectingFragment extends Fragment implements GeneratedComponentManager {
    /**
     * Volatile so that the double-checked lock in componentManager hands a fully built manager to
     * other threads.
     */
    private volatile FragmentComponentManager componentManager;
    private final Object componentLock = new Object();
    /**
     * Set before injectMembers runs, so a later attach callback does not inject again.
     */
    private boolean injected = false;

    private ContextWrapper contextWrapper;

    /**
     * Read once, when the wrapper is made. While it is true, getContext keeps returning the
     * wrapper even after super.getContext() is null.
     */
    private boolean wrapperDisabled;

    protected InjectingFragment() {
    }

    protected InjectingFragment(int contentLayoutId) {
        super(contentLayoutId);
    }

    /** Injects this fragment's fields from {@link #generatedComponent()}. */
    protected abstract void injectMembers();

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        // Before attach, or after detach while the fix is enabled, there is no host context, so
        // null is returned instead of a wrapper.
        if (super.getContext() == null && !wrapperDisabled) {
            return null;
        }
        initContextWrapper();
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(
                this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated for this fragment get a context from which the fragment's component can
        // be found.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    private void initContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            wrapperDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public final FragmentComponentManager componentManager() {
        if (componentManager == null) {
            synchronized (this.componentLock) {
                // Checked again under the lock, so two threads racing here build only one manager.
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Overridable, so a subclass can supply its own manager.
     */
    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    protected void inject() {
        if (!injected) {
            injected = true;
            injectMembers();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = contextWrapper;
        // A fragment already wrapped for one activity fails this check when it is attached to a
        // different activity.
        Preconditions.checkState(
                wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");
        initContextWrapper();
        inject();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // When both attach overloads run for one attach, the injected flag limits injection to a
        // single run.
        initContextWrapper();
        inject();
    }
}

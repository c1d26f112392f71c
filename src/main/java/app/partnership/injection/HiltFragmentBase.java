package app.partnership.injection;

import W7.c_2;
import W7.d_2;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.q_2;
import androidx.lifecycle.ViewModelProvider;

public abstract class HiltFragmentBase extends q_2 implements W7.b_2 {
    private ContextWrapper contextWrapper;
    private boolean contextReady;

    private volatile T7.f_2 manager;
    private final Object lock = new Object();
    private boolean injected = false;

    HiltFragmentBase() {
    }

    private void initContext() {
        if (contextWrapper == null) {
            contextWrapper = T7.f_2.b(super.getContext(), this);
            contextReady = P7.a_2.a(super.getContext());
        }
    }

    @Override
    public final Object c() {
        return componentManager().c();
    }

    @Override
    public Context getContext() {
        if (super.getContext() == null && !contextReady) {
            return null;
        }
        initContext();
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return S7.a_2.b(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initContext();
        injectMembers();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        return inflater.cloneInContext(T7.f_2.d(inflater, this));
    }

    public final T7.f_2 componentManager() {
        if (manager == null) {
            synchronized (lock) {
                if (manager == null) {
                    manager = createComponentManager();
                }
            }
        }
        return manager;
    }

    protected T7.f_2 createComponentManager() {
        return new T7.f_2(this);
    }

    protected void injectMembers() {
        if (!injected) {
            injected = true;
            BaseFragmentInjector injector = (BaseFragmentInjector) c();
            FragmentHost fragment = (FragmentHost) d_2.a(this);
            injector.inject(fragment);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.contextWrapper;
        c_2.c(
                contextWrapper == null || T7.f_2.e(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");
        initContext();
        injectMembers();
    }
}

/*
 * Wraps this fragment's context in a Hilt component context and injects the live-chat fragment
 * when it is attached. Both onAttach overloads call ensureContext and then inject, and the
 * injected flag makes the later of the two calls a no-op. The component manager is created lazily
 * and shared by generatedComponent and inject. getContext and the layout inflater both return the
 * wrapped context, so views and callers see the component. The Activity overload also checks that
 * any reattachment goes to the same activity.
 */
package app.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.velnetro.broker.ui.fragments.RalsaLiaLiveChatFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base for {@link RalsaLiaLiveChatFragment}: wraps the context and injects the fragment
 * when it is attached.
 */
public abstract class BaseHiltFragment extends com.velnetro.broker.ui.fragments.BaseFragment implements GeneratedComponentManager {
  /**
   * Created once, on the first ensureContext call, and reused for the rest of the fragment's life.
   */
  private ContextWrapper componentContext;
  /**
   * When true, getContext keeps returning the cached wrapper even after the framework context has
   * become null.
   */
  private boolean disableGetContextFix;
  /**
   * Volatile so that the double-checked read in componentManager sees a fully built manager from
   * any thread.
   */
  private volatile FragmentComponentManager componentManager;
  private final Object componentManagerLock = new Object();
  /**
   * Guards against injecting twice, since both onAttach overloads call inject.
   */
  private boolean injected = false;

  private void ensureContext() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public Context getContext() {
    // Before attach or after detach the framework context is null, so this returns null unless the
    // fix flag is disabled.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    ensureContext();
    return componentContext;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the default factory so that view models can receive injected dependencies.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The wrapper must exist before inject asks the component manager for the component.
    ensureContext();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(savedInstanceState);
    // Cloning the inflater means views inflated by this fragment get the component-aware context.
    return onGetLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(onGetLayoutInflater, this));
  }

  /** Lazily creates the component manager, guarded by double-checked locking. */
  public final FragmentComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        // Checked again inside the lock because another thread may have created the manager while
        // this one waited.
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /** Creates the component manager. */
  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  /** Inject the Hilt generated component into this class. */
  protected void inject() {
    if (!injected) {
      // The flag is set before injecting so that a later onAttach call skips it. The component is
      // expected to implement LiveChatInjector, and this instance is expected to be a
      // RalsaLiaLiveChatFragment.
      injected = true;
      ((LiveChatInjector) generatedComponent()).injectLiveChat(((RalsaLiaLiveChatFragment) UnsafeCasts.unsafeCast(this)));
    }
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper contextWrapper = componentContext;
    // On the first attach componentContext is still null. On a later attach, its activity must be
    // the one passed in, otherwise checkState fails with this message.
    Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureContext();
    inject();
  }
}

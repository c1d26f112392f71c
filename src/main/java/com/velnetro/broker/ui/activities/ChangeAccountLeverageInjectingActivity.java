package com.velnetro.broker.ui.activities;

import T7.g_2;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

abstract class ChangeAccountLeverageInjectingActivity extends RalsaLia
    implements W7.b_2 {
  /**
   * The cached component manager for this activity.
   */
  private volatile T7.a_2 componentManager;

  /**
   * The lock for creating {@link #componentManager}.
   */
  private final Object componentLock = new Object();

  /**
   * Flag that indicates that this activity has already been injected.
   */
  private boolean injected = false;

  private g_2 lifecycleHandle;

  /**
   * Set up listener for setting up components at the appropriate time.
   */
  ChangeAccountLeverageInjectingActivity() {
    registerContextListener();
  }

  /**
   * Creates the context listener for setting up components at the appropriate time.
   */
  private void registerContextListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  private void injectIfNeeded() {
    if (getApplication() instanceof W7.b_2) {
      lifecycleHandle = getComponentManager().b();
      if (lifecycleHandle.b()) {
        lifecycleHandle.c(getDefaultViewModelCreationExtras());
      }
    }
  }

  /**
   * Returns this Activity's component manager, creating it on first use.
   */
  public final T7.a_2 getComponentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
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
  protected T7.a_2 createComponentManager() {
    return new T7.a_2(this);
  }

  /**
   * Injects this Activity if it wasn't injected yet.
   */
  protected void inject() {
    if (!injected) {
      injected = true;
      ((ChangeAccountLeverageGeneratedInjector) c()).inject((ChangeAccountLeverageActivity) W7.d_2.a(this));
    }
  }

  @Override
  public final Object c() {
    return getComponentManager().c();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return S7.a_2.a(
        this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  protected void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    injectIfNeeded();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (lifecycleHandle != null) {
      lifecycleHandle.a();
    }
  }
}

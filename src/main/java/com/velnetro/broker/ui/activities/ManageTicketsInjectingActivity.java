package com.velnetro.broker.ui.activities;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

/** Hilt base of {@link ManageTicketsActivity}: injects it through {@link ManageTicketsGeneratedInjector} once its context is available. */
abstract class ManageTicketsInjectingActivity extends RalsaLia
    implements GeneratedComponentManager {
  /**
   * The cached component manager for this activity.
   */
  private volatile ActivityComponentManager componentManager;

  /**
   * The lock for creating {@link #componentManager}.
   */
  private final Object componentLock = new Object();

  /**
   * Flag that indicates that this activity has already been injected.
   */
  private boolean injected = false;

  private SavedStateHandleHolder lifecycleHandle;

  /**
   * Set up listener for setting up components at the appropriate time.
   */
  ManageTicketsInjectingActivity() {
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
    if (getApplication() instanceof GeneratedComponentManager) {
      lifecycleHandle = getComponentManager().getSavedStateHandleHolder();
      if (lifecycleHandle.isInvalid()) {
        lifecycleHandle.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  /**
   * Returns this Activity's component manager, creating it on first use.
   */
  public final ActivityComponentManager getComponentManager() {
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
  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  /**
   * Injects this Activity if it wasn't injected yet.
   */
  protected void inject() {
    if (!injected) {
      injected = true;
      ((ManageTicketsGeneratedInjector) generatedComponent()).inject((ManageTicketsActivity) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(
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
      lifecycleHandle.clear();
    }
  }
}

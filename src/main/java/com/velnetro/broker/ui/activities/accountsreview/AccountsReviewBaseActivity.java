/*
 * Wires Dagger Hilt injection into an activity. A listener registered in the constructor injects
 * the instance once a context is available, using a component from a lazily created, shared
 * ActivityComponentManager. The same manager supplies a saved-state holder in onCreate, which is
 * given the default view-model creation extras when invalid and is cleared in onDestroy.
 */
package com.velnetro.broker.ui.activities.accountsreview;

import androidx.activity.contextaware.OnContextAvailableListener;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import listeners.ActivityInjector;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.velnetro.broker.ui.activities.RalsaLia;

abstract class AccountsReviewBaseActivity extends RalsaLia implements GeneratedComponentManager {
  private SavedStateHandleHolder savedStateHolder;
  /**
   * Volatile so the double-checked locking in getComponentManager publishes a fully built manager
   * to other threads.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentLock = new Object();

  /**
   * Guards injectActivity so repeated context-available callbacks inject only once.
   */
  private boolean injected = false;

  AccountsReviewBaseActivity() {
    super();

    registerInjectionListener();
  }

  private void registerInjectionListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        injectActivity();
      }
    });
  }

  private void initSavedState() {
    // When the application is not a component manager the holder stays null, so onDestroy skips
    // clearing it.
    if (getApplication() instanceof GeneratedComponentManager) {
      savedStateHolder = getComponentManager().getSavedStateHandleHolder();
      if (savedStateHolder.isInvalid()) {
        savedStateHolder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  public final ActivityComponentManager getComponentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        // Rechecked under the lock so two racing threads cannot each create a manager.
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  protected void injectActivity() {
    if (!injected) {
      injected = true;
      ((ActivityInjector) generatedComponent()).inject((AccountsReviewActivity) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    initSavedState();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

    if (savedStateHolder != null) {
      savedStateHolder.clear();
    }
  }
}

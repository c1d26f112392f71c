/*
 * Supplies DownloadCenterActivity with its dependencies through Hilt. When a context becomes
 * available, injectActivity asks a lazily built ActivityComponentManager for the activity
 * component and injects the activity at most once. In onCreate the activity's
 * SavedStateHandleHolder is stored, and onDestroy clears it. getDefaultViewModelProviderFactory
 * passes the superclass factory to Hilt's DefaultViewModelFactories.
 */
package com.velnetro.broker.ui.activities.download;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.velnetro.broker.ui.activities.RalsaLia;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import androidx.activity.contextaware.OnContextAvailableListener;
import downloadinjectors.DownloadCenterInjector;

/**
 * Base of {@link DownloadCenterActivity}.
 *
 * <ul>
 *   <li>Registers an {@link OnContextAvailableListener} in the constructor so
 *       {@link #injectActivity()} runs once a context is available.
 *   <li>After {@code super.onCreate(bundle)}, hands the default view-model creation
 *       extras to the component holder of the manager.
 * </ul>
 */
public abstract class DownloadCenterBase extends RalsaLia implements GeneratedComponentManager {

  /**
   * Built on first use by getComponentManager under double-checked locking. Being volatile means a
   * thread that reads it as non-null also sees a fully constructed manager.
   */
  private volatile ActivityComponentManager componentManager;
  private final Object componentLock = new Object();
  /**
   * Makes injectActivity a no-op after the first call, even if the context listener fires again.
   */
  private boolean injected = false;
  /**
   * Assigned only in injectIfNeeded, and stays null when the application is not a
   * GeneratedComponentManager, which is why onDestroy checks for null.
   */
  private SavedStateHandleHolder viewModelComponent;

  DownloadCenterBase() {
    registerContextListener();
  }

  private void registerContextListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        injectActivity();
      }
    });
  }

  /**
   * Only done when the application itself implements {@link GeneratedComponentManager}.
   */
  private void injectIfNeeded() {
    // The assignment inside the condition keeps the holder even when isInvalid() is false, so
    // onDestroy can still clear it.
    if (getApplication() instanceof GeneratedComponentManager
        && (viewModelComponent = getComponentManager().getSavedStateHandleHolder()).isInvalid()) {
      viewModelComponent.setExtras(getDefaultViewModelCreationExtras());
    }
  }

  public final ActivityComponentManager getComponentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          // Runs at most once per instance. Because createComponentManager is protected, a
          // subclass can return another manager.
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
      ((DownloadCenterInjector) generatedComponent()).inject((DownloadCenterActivity) UnsafeCasts.unsafeCast(this));
    }

  }

  @Override
  public final Object generatedComponent() {
    // Delegates to the component manager.
    return this.getComponentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The context-available listeners, and so injectActivity, are dispatched inside
    // super.onCreate, so injection is done before injectIfNeeded runs.
    super.onCreate(savedInstanceState);
    injectIfNeeded();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Null when the application is not a GeneratedComponentManager, because the holder was never
    // fetched.
    if (viewModelComponent != null) {
      viewModelComponent.clear();
    }
  }
}

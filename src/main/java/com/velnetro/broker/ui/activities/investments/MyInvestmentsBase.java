/*
 * Supplies MyInvestmentsAct with its dependencies through Hilt. A listener registered in the
 * constructor calls injectActivity once a context exists, and that call injects from the component
 * of a lazily created ActivityComponentManager. After super.onCreate, and only when the
 * application implements GeneratedComponentManager, the activity's SavedStateHandleHolder is kept
 * and receives the default view-model creation extras if it reports invalid. onDestroy clears that
 * holder.
 */
package com.velnetro.broker.ui.activities.investments;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import androidx.activity.contextaware.OnContextAvailableListener;
import investmentinjectors.MyInvestmentsInjector;

/**
 * Base of {@link MyInvestmentsAct}; extends {@link AppCompatActivity} directly
 * instead of {@code RalsaLia}.
 */
public abstract class MyInvestmentsBase extends AppCompatActivity implements GeneratedComponentManager {

  /**
   * Created lazily by getComponentManager. It is volatile so that the double-checked locking there
   * publishes a fully built manager.
   */
  private volatile ActivityComponentManager componentManager;
  private final Object componentLock = new Object();
  /**
   * Set before inject is called, so later calls to injectActivity do nothing.
   */
  private boolean injected = false;
  /**
   * Stays null unless injectIfNeeded finds a GeneratedComponentManager application.
   */
  private SavedStateHandleHolder viewModelComponent;

  MyInvestmentsBase() {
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
    // The holder is stored whether or not isInvalid() is true. Only the setting of extras depends
    // on it.
    if (getApplication() instanceof GeneratedComponentManager
        && (viewModelComponent = getComponentManager().getSavedStateHandleHolder()).isInvalid()) {
      viewModelComponent.setExtras(getDefaultViewModelCreationExtras());
    }
  }

  @Override
  public final Object generatedComponent() {
    // Delegates to the component manager.
    return this.getComponentManager().generatedComponent();
  }

  public final ActivityComponentManager getComponentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          // Runs once under componentLock. Later calls return the cached manager without locking.
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  protected void injectActivity() {
    if (!injected) {
      injected = true;
      ((MyInvestmentsInjector) generatedComponent()).inject((MyInvestmentsAct) UnsafeCasts.unsafeCast(this));
    }

  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Context listeners fire during super.onCreate, so the activity is already injected when
    // injectIfNeeded runs.
    super.onCreate(savedInstanceState);
    injectIfNeeded();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // The holder is cleared only if injectIfNeeded fetched it.
    if (viewModelComponent != null) {
      viewModelComponent.clear();
    }
  }
}

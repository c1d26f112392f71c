package com.velnetro.broker.ui.activities.accountsreview;

import T7.g_2;

import listeners.ActivityInjector;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.velnetro.broker.ui.activities.RalsaLia;

abstract class AccountsReviewBaseActivity extends RalsaLia implements W7.b_2 {
  private g_2 savedStateHolder;
  private volatile T7.a_2 componentManager;

  private final Object componentLock = new Object();

  private boolean injected = false;

  AccountsReviewBaseActivity() {
    super();

    registerInjectionListener();
  }

  private void registerInjectionListener() {
    addOnContextAvailableListener(new d.b_2() {
      @Override
      public void a(Context context) {
        injectActivity();
      }
    });
  }

  private void initSavedState() {
    if (getApplication() instanceof W7.b_2) {
      savedStateHolder = getComponentManager().b();
      if (savedStateHolder.b()) {
        savedStateHolder.c(getDefaultViewModelCreationExtras());
      }
    }
  }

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

  protected T7.a_2 createComponentManager() {
    return new T7.a_2(this);
  }

  protected void injectActivity() {
    if (!injected) {
      injected = true;
      ((ActivityInjector) c()).inject((AccountsReviewActivity) W7.d_2.a(this));
    }
  }

  @Override
  public final Object c() {
    return getComponentManager().c();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return S7.a_2.a(this, super.getDefaultViewModelProviderFactory());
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
      savedStateHolder.a();
    }
  }
}

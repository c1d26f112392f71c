package com.velnetro.broker.ui.activities;

import dagger.Lazy;

public abstract class SplashAct2MembersInjector {
  public static void injectCoroutineDispatchers(SplashActivity instance,
      Lazy dependency) {
    instance.dependency = dependency;
  }
}

/*
 * Stores the given Lazy in the activity's dependency field.
 */
package com.velnetro.broker.ui.activities;

import dagger.Lazy;

public abstract class SplashActivityMembersInjector {
  public static void injectCoroutineDispatchers(SplashActivity instance,
      Lazy dependency) {
    instance.dependency = dependency;
  }
}

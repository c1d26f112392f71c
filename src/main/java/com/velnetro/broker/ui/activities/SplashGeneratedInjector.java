/*
 * Declares injection of a SplashActivity instance.
 */
package com.velnetro.broker.ui.activities;

public interface SplashGeneratedInjector {
  void inject(SplashActivity splashActivity);
}

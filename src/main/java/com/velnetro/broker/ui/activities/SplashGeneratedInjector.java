package com.velnetro.broker.ui.activities;

public interface SplashGeneratedInjector {
  void inject(SplashAct2 splashAct2);
}

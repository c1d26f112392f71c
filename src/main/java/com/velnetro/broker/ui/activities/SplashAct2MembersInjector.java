package com.velnetro.broker.ui.activities;

public abstract class SplashAct2MembersInjector {
  public static void injectDependency(SplashAct2 instance,
      L7.a_2 dependency) {
    instance.dependency = dependency;
  }
}

/*
 * Declares one inject method that takes a MainActivity to fill in.
 */
package com.velnetro.broker.ui.activities;

public interface MainGeneratedInjector {
  void inject(MainActivity mainActivity);
}

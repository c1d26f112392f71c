/*
 * Declares one inject method that takes a SettingsActivity to fill in.
 */
package com.velnetro.broker.ui.activities;

public interface SettingsGeneratedInjector {
  void inject(SettingsActivity settingsActivity);
}

/*
 * Declares one inject method that takes a SouvenirsActivity to fill in.
 */
package com.velnetro.broker.ui.activities;

public interface SouvenirsGeneratedInjector {
  void inject(SouvenirsActivity souvenirsActivity);
}

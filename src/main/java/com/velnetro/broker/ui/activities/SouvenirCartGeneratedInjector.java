/*
 * Declares one inject method that takes a SouvenirCartActivity to fill in.
 */
package com.velnetro.broker.ui.activities;

public interface SouvenirCartGeneratedInjector {
  void inject(SouvenirCartActivity souvenirCartActivity);
}

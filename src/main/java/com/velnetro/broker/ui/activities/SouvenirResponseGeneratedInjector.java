/*
 * Declares one inject method that takes a SouvenirResponseActivity to fill in.
 */
package com.velnetro.broker.ui.activities;

public interface SouvenirResponseGeneratedInjector {
  void inject(SouvenirResponseActivity souvenirResponseActivity);
}

/*
 * Declares one inject method that takes a PromoCouponsActivity to fill in.
 */
package com.velnetro.broker.ui.activities;

public interface PromoCouponsGeneratedInjector {
  void inject(PromoCouponsActivity promoCouponsActivity);
}

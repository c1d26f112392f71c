/*
 * Declares one inject method that takes a CustomerSupportAct to fill in.
 */
package com.velnetro.broker.ui.activities;

public interface CustomerSupportGeneratedInjector {
  void inject(CustomerSupportAct customerSupportAct);
}

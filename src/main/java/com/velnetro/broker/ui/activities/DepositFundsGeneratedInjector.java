/*
 * Declares one inject method that takes a DepositFundsActivity to fill in.
 */
package com.velnetro.broker.ui.activities;

public interface DepositFundsGeneratedInjector {
  void inject(DepositFundsActivity depositFundsActivity);
}

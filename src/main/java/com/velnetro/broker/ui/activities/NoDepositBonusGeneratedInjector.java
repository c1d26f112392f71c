/*
 * Declares one inject method that takes a NoDepositBonusActivity2 to fill in.
 */
package com.velnetro.broker.ui.activities;

public interface NoDepositBonusGeneratedInjector {
  void inject(NoDepositBonusActivity2 noDepositBonusActivity2);
}

/*
 * Stores the given BonusPresenter in the lastNbdTime field of the passed NoDepositBonusActivity2
 * instance.
 */
package com.velnetro.broker.ui.activities;

import bonus.BonusPresenter;

public abstract class NoDepositBonusActivity2MembersInjector {
  public static void injectPrefs(NoDepositBonusActivity2 instance,
      BonusPresenter presenter) {
    instance.lastNbdTime = presenter;
  }
}

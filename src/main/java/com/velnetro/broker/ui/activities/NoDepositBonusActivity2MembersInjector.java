package com.velnetro.broker.ui.activities;

import presenters.BonusPresenter;

public abstract class NoDepositBonusActivity2MembersInjector {
  public static void injectPresenter(NoDepositBonusActivity2 instance,
      BonusPresenter presenter) {
    instance.lastNbdTime = presenter;
  }
}

/*
 * Fills the fragment's five row fields from the inflated view and clears them again on unbind.
 * findRequiredView throws if an id is missing, so the layout must contain every row, including the
 * no-deposit row that may stay hidden.
 */
package com.velnetro.broker.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnetro.broker.R;

public class BonusAndCreditFragment_ViewBinding implements Unbinder {
  private BonusAndCreditFragment target;

  public BonusAndCreditFragment_ViewBinding(BonusAndCreditFragment target, View source) {
    this.target = target;

    target.turnoverBonuses = Utils.findRequiredView(source, R.id.rl_turnover_bonuses, "field 'turnoverBonuses'");
    target.tradingCredits = Utils.findRequiredView(source, R.id.rl_trading_credits, "field 'tradingCredits'");
    target.welcomeBonus = Utils.findRequiredView(source, R.id.rl_welcome_bonus, "field 'welcomeBonus'");
    target.nodepositBonus = Utils.findRequiredView(source, R.id.rl_no_deposit_bonus, "field 'nodepositBonus'");
    target.souvenirs = Utils.findRequiredView(source, R.id.rl_souvenirs, "field 'souvenirs'");
  }

  @Override
  public void unbind() {
    BonusAndCreditFragment target = this.target;
    // A second unbind call fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.turnoverBonuses = null;
    target.tradingCredits = null;
    target.welcomeBonus = null;
    target.nodepositBonus = null;
    target.souvenirs = null;
  }
}

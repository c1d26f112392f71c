/*
 * Declares one inject method that takes a TradingCreditsActivity to fill in.
 */
package com.velnetro.broker.ui.activities;

public interface TradingCreditsGeneratedInjector {
  void inject(TradingCreditsActivity tradingCreditsActivity);
}

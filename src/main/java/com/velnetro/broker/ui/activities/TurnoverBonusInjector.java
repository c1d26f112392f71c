/*
 * Declares a single void method that receives a TurnoverBonusActivity; implementations decide what
 * to set on it.
 */
package com.velnetro.broker.ui.activities;

public interface TurnoverBonusInjector {
    void injectTurnoverBonus(TurnoverBonusActivity turnoverBonusActivity);
}

/*
 * Assigns the given BonusPresenter to the fragment's noDepositTimer field, replacing any previous
 * value.
 */
package com.velnetro.broker.ui.fragments;

import bonus.BonusPresenter;

public abstract class NoDepositFragBinder {
    public static void injectPrefs(NoDepositFrag fragment, BonusPresenter noDepositTimer) {
        fragment.noDepositTimer = noDepositTimer;
    }
}

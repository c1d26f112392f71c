/*
 * ResultCallback that unticks the given checkbox whenever any result arrives, whatever its status;
 * the fragment argument is never stored.
 */
package com.velnetro.broker.ui.fragments;

import android.widget.CheckBox;

import listeners.ResultCallback;

class UncheckCallback implements ResultCallback {
    private final CheckBox checkBox;

    UncheckCallback(DepositFundsFragment depositFundsFragment, CheckBox checkBox) {
        this.checkBox = checkBox;
    }

    @Override
    public void onResult(String status) {
        checkBox.setChecked(false);
    }
}

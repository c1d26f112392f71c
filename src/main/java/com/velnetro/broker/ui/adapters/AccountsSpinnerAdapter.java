package com.velnetro.broker.ui.adapters;

import android.content.Context;

import java.util.List;

import app.ui.adapters.AccountSpinnerAdapter2;

/** The accounts spinner with a hint item (the list's last entry), under the name the investment screens use. */
public class AccountsSpinnerAdapter extends AccountSpinnerAdapter2 {
    public AccountsSpinnerAdapter(Context context, List accounts, String hint) {
        super(context, accounts, hint);
    }
}

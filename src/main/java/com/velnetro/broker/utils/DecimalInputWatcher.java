package com.velnetro.broker.utils;

import android.widget.EditText;

/** Keeps an amount field to a number with at most the given decimal places (see AmountTextWatcher). */
public class DecimalInputWatcher extends AmountTextWatcher {
    public DecimalInputWatcher(EditText editText, int decimalPlaces) {
        super(editText, decimalPlaces);
    }
}

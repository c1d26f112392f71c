package com.velnetro.broker.utils;

import android.widget.EditText;

/** Keeps an amount field to a number with at most the given decimal places (see AmountTextWatcher). */
public class DecimalInputWatcher2 extends AmountTextWatcher {
    public DecimalInputWatcher2(EditText editText, int decimalPlaces) {
        super(editText, decimalPlaces);
    }
}

/*
 * beforeTextChanged saves the text that each edit starts from, and afterTextChanged restores that
 * text when the edited value fails the pattern.
 */
package com.velnetro.broker.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.regex.Pattern;

/** Keeps an amount field to a number with at most the given decimal places: a keystroke that breaks it is undone. */
public class DecimalInputWatcher2 implements TextWatcher {
    private final EditText editText;
    private final Pattern pattern;
    private String previous = "";

    public DecimalInputWatcher2(EditText editText, int decimalPlaces) {
        this.editText = editText;
        // With 2 places, "12", ".5", "12." and "" match, but "12.345" and "1.2.3" do not.
        this.pattern = Pattern.compile("^[0-9]*(\\.[0-9]{0," + decimalPlaces + "})?$");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        previous = s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // A comma counts as the decimal point, so typing "3,5" leaves "3.5" in the field.
        String value = s.toString().replace(',', '.');
        if (!pattern.matcher(value).matches()) {
            value = previous;
        }
        if (!value.equals(s.toString())) {
            // The watcher is detached while the text is replaced, so setText does not call back
            // into it; the cursor is then put at the end.
            editText.removeTextChangedListener(this);
            editText.setText(value);
            editText.setSelection(value.length());
            editText.addTextChangedListener(this);
        }
    }
}

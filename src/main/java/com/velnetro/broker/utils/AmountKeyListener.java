/*
 * Handles backspace key-down on an amount field by rewriting the text itself, so that deleting
 * never removes the decimal point and decimal digits deleted at the cursor are backfilled with a
 * trailing zero. The shared text watcher is detached for the whole key event and reattached on
 * every path before returning.
 */
package com.velnetro.broker.utils;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

public class AmountKeyListener implements View.OnKeyListener {

    private EditText editText;
    private int decimalPlaces;
    private AmountTextWatcher textWatcher;

    public AmountKeyListener(EditText editText, int decimalPlaces, AmountTextWatcher textWatcher) {
        this.editText = editText;
        this.decimalPlaces = decimalPlaces;
        this.textWatcher = textWatcher;
    }

    @Override
    public boolean onKey(View view, int i, KeyEvent keyEvent) {
        // Detached first because the setText below would otherwise fire the watcher on this
        // listener's own rewrite.
        editText.removeTextChangedListener(textWatcher);
        boolean handled = false;
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DEL && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            String text = editText.getText().toString();
            // With no point, the point position is taken as the end of the text, so every cursor
            // position counts as integer part.
            int pointIndex = text.indexOf(".");
            if (pointIndex == -1)
                pointIndex = text.length();
            int cursorIndexFrom = editText.getSelectionStart();
            int cursorIndexTo = editText.getSelectionEnd();
            int cursorIndex = 0;
            if (cursorIndexFrom < cursorIndexTo) {
                if (cursorIndexTo <= pointIndex) {
                    //Case: [|123|.000]    -> [CLICK BACKSPACE]
                    //Result: [|.000]
                    text = text.substring(0, cursorIndexFrom)
                            + text.substring(cursorIndexTo);
                } else if (cursorIndexFrom > pointIndex) {
                    //Case: [1.|123|]    -> [CLICK BACKSPACE]
                    //Result: [1.|0]
                    text = text.substring(0, cursorIndexFrom)
                            + "0" + text.substring(cursorIndexTo);
                    // Example with decimalPlaces 3: "1.123" with "123" selected becomes "1.0",
                    // then a second zero is appended, giving "1.00".
                    if (cursorIndexTo - cursorIndexFrom == decimalPlaces)
                        text += "0";
                    //Case: [|123.00|0] -> [CLICK BACKSPACE]
                    //     [|123.004|] -> [CLICK BACKSPACE]
                    //Result: [|.000]
                } else if (cursorIndexFrom <= pointIndex && cursorIndexTo > pointIndex) {
                    // The selection spans the point, so the point is kept and each selected
                    // decimal digit becomes a zero: "123.004" with "123.00" selected gives ".00"
                    // plus "4", then "0.004".
                    String prefix = text.substring(0, cursorIndexFrom) + ".";
                    for (int j = 0; j < cursorIndexTo - pointIndex - 1; j++)
                        prefix += "0";
                    text = prefix + text.substring(cursorIndexTo);
                } else {
                    //Case: .____     -> [CLICK BACKSPACE]
                    //Result: [|0]
                    text = "";
                }
                // An emptied integer part gets a leading 0 so the value never starts with the
                // point.
                if (text.indexOf(".") == 0)
                    text = "0" + text;
                cursorIndex = cursorIndexFrom;
            } else {
                if (cursorIndexFrom == 1 && pointIndex == 1) {
                    //Case: [5|.000]    -> [CLICK BACKSPACE]
                    //Result: [|0.000]
                    text = "0" + text.substring(1);
                    cursorIndex = 0;
                } else if (cursorIndexFrom > 0 && cursorIndexFrom <= pointIndex) {
                    //Case: 12|34|.000    -> [CLICK BACKSPACE]
                    //Result: 12|3.000
                    text = text.substring(0, cursorIndexFrom - 1)
                            + text.substring(cursorIndexFrom);
                    cursorIndex = cursorIndexFrom - 1;
                } else if (cursorIndexFrom == pointIndex + 1) {
                    //Case: 1|.|_____     -> [CLICK BACKSPACE]
                    //Result: 1|.______
                    cursorIndex = pointIndex;
                } else if (cursorIndexFrom <= pointIndex + 1) {
                    // Only a cursor at 0 reaches here; nothing precedes it, so text and cursor
                    // stay as they are.
                    cursorIndex = cursorIndexFrom;
                } else {
                    //Case: 22.12|3|     -> [CLICK BACKSPACE]
                    //Result: 22.12|0
                    text = text.substring(0, cursorIndexFrom - 1)
                            + text.substring(cursorIndexFrom) + "0";
                    // The appended zero keeps the decimal length: "22.123" with the cursor at 6
                    // becomes "22.120", cursor 5.
                    cursorIndex = cursorIndexFrom - 1;
                }
            }

            if (text.equals(""))
                text = "0";
            editText.setText(text);
            editText.setSelection(cursorIndex);
            editText.addTextChangedListener(textWatcher);
            // Returning true consumes the event, so the platform's own deletion does not run on
            // top of this rewrite.
            handled = true;
        } else
            editText.addTextChangedListener(textWatcher);
        return handled;
    }
}

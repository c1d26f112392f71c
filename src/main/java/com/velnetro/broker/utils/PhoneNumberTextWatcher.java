/*
 * Reformats phone input as the user types into groups of three, three and the rest, so 1234567890
 * becomes "123 456 7890". A key listener on the same field marks delete presses, and the next
 * change is then left as typed, letting the user remove the separating spaces. afterTextChanged
 * detaches the watcher while writing the formatted text back, so its own edit does not trigger it
 * again.
 */
package com.velnetro.broker.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

public class PhoneNumberTextWatcher implements TextWatcher {

    private static final String TAG = PhoneNumberTextWatcher.class.getSimpleName();
    private EditText edTxt;
    /**
     * Set by the key listener and cleared by the next afterTextChanged; it only sees deletes
     * delivered as key events to onKey.
     */
    private boolean isDelete;

    public PhoneNumberTextWatcher(EditText edTxt) {
        this.edTxt = edTxt;
        this.edTxt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    isDelete = true;
                }
                // Returning false lets the delete key still be handled normally.
                return false;
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (isDelete) {
            isDelete = false;
            return;
        }
        String text = editable.toString();

        if (text != null && text.length() > 0) {
            String rawPhone;
            String firstChars, secondChars, lastChars;
            firstChars = secondChars = lastChars = "";

            // Spaces are stripped first so separators inserted earlier are not counted; other
            // characters are kept as typed.
            text = text.replace(" ", "");

            rawPhone = text;

            // Splits into the first three, the next three and the remainder; for example 12345
            // gives "123" and "45", so the text becomes "123 45".
            if (rawPhone.length() >= 3) {
                firstChars = rawPhone.substring(0, 3);
            } else if (rawPhone.length() < 3) {
                firstChars = rawPhone.substring(0, rawPhone.length());
            }

            if (rawPhone.length() >= 6) {
                secondChars = rawPhone.substring(3, 6);
                lastChars = rawPhone.substring(6, rawPhone.length());
            } else if (rawPhone.length() > 3 && rawPhone.length() < 6) {
                secondChars = rawPhone.substring(3, rawPhone.length());
                lastChars = "";
            }

            StringBuffer inputTextBuffer = new StringBuffer();

            if (firstChars != null && firstChars.length() > 0) {
                inputTextBuffer.append(firstChars);

                // A space follows each complete group of three, so six characters become "123 456
                // " with a trailing space ready for the next digit.
                if (firstChars.length() == 3) {
                    inputTextBuffer.append(" ");
                }
            }

            if (secondChars != null && secondChars.length() > 0) {
                inputTextBuffer.append(secondChars);
                if (secondChars.length() == 3) {
                    inputTextBuffer.append(" ");
                }
            }

            if (lastChars != null && lastChars.length() > 0) {
                inputTextBuffer.append(lastChars);
            }

            // The watcher is detached during setText, otherwise this method would run again on its
            // own output; the cursor is then moved to the end, since rewriting the text does not
            // keep the old position.
            edTxt.removeTextChangedListener(this);
            edTxt.setText(inputTextBuffer.toString());
            edTxt.setSelection(edTxt.getText().toString().length());
            edTxt.addTextChangedListener(this);
        } else {
            // Empty text is rewritten as empty, again with the watcher detached.
            edTxt.removeTextChangedListener(this);
            edTxt.setText("");
            edTxt.addTextChangedListener(this);
        }
    }
}

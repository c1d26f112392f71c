/*
 * Keeps an EditText holding an unsigned decimal amount with at most decimalPlaces fraction digits,
 * rebuilding the text on every edit rather than letting the change stand as typed.
 * beforeTextChanged snapshots the text and records whether the edit shrinks it. onTextChanged then
 * detaches the watcher, derives a new value from that snapshot, writes it back with a chosen caret
 * position and reattaches the watcher. Deleted fraction digits are backfilled with zeros, deleting
 * the point only moves the caret, and an emptied integer part becomes "0". Typed fraction digits
 * overwrite instead of insert, commas become points, and minus signs and spaces are refused.
 */
package com.velnetro.broker.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.regex.Pattern;

/**
 * Both callbacks read and write the EditText given to the constructor instead of the sequences
 * passed in, so the watcher must be attached to that same field.
 */
public class AmountTextWatcher implements TextWatcher {

    private EditText editText;
    /**
     * Caps the fraction digits accepted by the validation pattern and drives the extra zero
     * padding when a whole fraction is cleared.
     */
    private int decimalPlaces;
    /**
     * Written by beforeTextChanged and read by the following onTextChanged, so it is only
     * meaningful between that pair of calls.
     */
    private boolean isBackSpacePressed;
    /**
     * Snapshot of the text before the edit; every value written back is built from this, not from
     * the changed text.
     */
    private String previous;

    public AmountTextWatcher(EditText editText, int decimalPlaces) {
        this.editText = editText;
        this.decimalPlaces = decimalPlaces;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Any edit that leaves fewer characters than it removes counts as a deletion, including a
        // selection replaced by shorter text, whose typed characters the deletion branch never
        // reads.
        if (after < count)
            isBackSpacePressed = true;
        else
            isBackSpacePressed = false;
        previous = editText.getText().toString();
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {

        // Detaching first stops the setText calls below from re-entering this method; every exit
        // path reattaches the watcher.
        editText.removeTextChangedListener(this);

        String value;
        //If back space pressed
        if (isBackSpacePressed) {
            value = previous;
            // Without a point the whole text is treated as the integer part, e.g. "123" gives
            // pointIndex 3.
            int pointIndex = value.indexOf(".");
            if (pointIndex == -1)
                pointIndex = value.length();
            // For a single-character delete the caret already sits before the removed character,
            // so +1 recovers its old position while selectionEnd stays put, leaving From greater
            // than To and routing to the single-character branch.
            int cursorIndexFrom = before > 1 ? start : editText.getSelectionStart() + 1;
            int cursorIndexTo = before > 1 ? start + before : editText.getSelectionEnd();
            int cursorIndex = cursorIndexFrom;
            if (cursorIndexFrom < cursorIndexTo) {
                if (cursorIndexTo <= pointIndex) {
                    //Case: [|123|.000]    -> [CLICK BACKSPACE]
                    //Result: [|.000]
                    value = value.substring(0, cursorIndexFrom)
                            + value.substring(cursorIndexTo);
                } else if (cursorIndexFrom > pointIndex) {
                    //Case: [1.|123|]    -> [CLICK BACKSPACE]
                    //Result: [1.|0]
                    value = value.substring(0, cursorIndexFrom)
                            + "0" + value.substring(cursorIndexTo);
                    // Example with decimalPlaces 3: deleting all of "123" in "1.123" gives "1.0",
                    // and because 3 characters went the result becomes "1.00".
                    if (cursorIndexTo - cursorIndexFrom == decimalPlaces)
                        value += "0";
                    //Case: [|123.00|0] -> [CLICK BACKSPACE]
                    //     [|123.004|] -> [CLICK BACKSPACE]
                    //Result: [|.000]
                } else if (cursorIndexFrom <= pointIndex && cursorIndexTo > pointIndex) {
                    // Keeps the fraction width: deleting indices 0 to 6 of "123.004" gives prefix
                    // ".", two zeros for the two removed fraction digits, then "4", so ".004",
                    // later "0.004".
                    String prefix = value.substring(0, cursorIndexFrom) + ".";
                    for (int j = 0; j < cursorIndexTo - pointIndex - 1; j++)
                        prefix += "0";
                    value = prefix + value.substring(cursorIndexTo);
                } else {
                    //Case: .____     -> [CLICK BACKSPACE]
                    //Result: [|0]
                    value = "";
                }
                // A range removed from the very start can leave a bare leading point, which is
                // given an integer zero.
                if (value.indexOf(".") == 0)
                    value = "0" + value;
            } else {
                // Deleting a lone integer digit replaces it with zero, so the integer part is
                // never empty.
                if (cursorIndexFrom == 1 && pointIndex == 1) {
                    //Case: [5|.000]    -> [CLICK BACKSPACE]
                    //Result: [|0.000]
                    value = "0" + value.substring(1);
                    cursorIndex = 0;
                } else if (cursorIndexFrom > 0 && cursorIndexFrom <= pointIndex) {
                    //Case: 12|34|.000    -> [CLICK BACKSPACE]
                    //Result: 12|3.000
                    value = value.substring(0, cursorIndexFrom - 1)
                            + value.substring(cursorIndexFrom);
                    cursorIndex = cursorIndexFrom - 1;
                } else if (cursorIndexFrom == pointIndex + 1) {
                    //Case: 1|.|_____     -> [CLICK BACKSPACE]
                    //Result: 1|.______
                    cursorIndex = pointIndex;
                } else if (cursorIndexFrom > pointIndex + 1) {
                    //Case: 22.12|3|     -> [CLICK BACKSPACE]
                    //Result: 22.12|0
                    value = value.substring(0, cursorIndexFrom - 1)
                            + value.substring(cursorIndexFrom) + "0";
                    cursorIndex = cursorIndexFrom - 1;
                }
            }

            // Text with no point emptied by a range delete falls back to "0".
            if (value.equals(""))
                value = "0";
            editText.setText(value);
            editText.setSelection(cursorIndex);
            editText.addTextChangedListener(this);
        } else {
            value = previous;
            int pointIndex = value.indexOf(".");
            if (pointIndex == -1)
                pointIndex = value.length();
            // After insertion the caret sits just past the typed character, so subtracting one
            // points at where it was inserted.
            int _start = editText.getSelectionStart() - 1;
            int _end = editText.getSelectionEnd() - 1;
            // The inserted text is taken from the changed sequence using the callback's own start
            // and count.
            String newValue = text.subSequence(start, start + count).toString();

            if (newValue.equals("-") || newValue.equals(" ")) { // Minus signs and spaces are rejected
                editText.setText(previous);
                editText.setSelection(_start);
                editText.addTextChangedListener(this);
                return;
            }

            // Typing at the last position leaves _start equal to length - 1, so appending at the
            // end is refused by the branch at the bottom.
            if (_start > -1 && _start < editText.getText().length() - 1) {
                if (newValue != null && newValue.length() > 0) {
                    // A comma is treated as the decimal separator.
                    if (newValue.equals(","))
                        newValue = ".";
                    // Only the first character is checked here; multi-character input is left to
                    // the pattern below.
                    if (Character.isDigit(newValue.charAt(0)) || newValue.equals(".")) {
                        if (_start < _end) {
                            value = "";
                            if (_end <= pointIndex) {
                                //Case: 111|1|.0000     -> [0]
                                //Result: 111|0.0000
                                value = previous.substring(0, _start) +
                                        newValue + previous.substring(_end);
                            } else if (_start > pointIndex) {
                                //Case: 1.0|00|     -> [3]
                                //Result: 1.030
                                value = previous.substring(0, _start) +
                                        newValue + previous.substring(_end);
                                // Pads one zero for each extra selected fraction digit so the
                                // fraction width is kept.
                                for (int j = 0; j < _end - _start - 1; j++)
                                    value += "0";
                            } else if (_start <= pointIndex && _end > pointIndex && !newValue.equals(".")) {
                                //Case: |1234.0000|     -> [35]
                                //Result: |35.00
                                value = previous.substring(0, _start)
                                        + newValue + ".";
                                // Adds a zero for each fraction digit lost in the selection before
                                // appending the tail after it.
                                for (int j = 0; j < _end - pointIndex - 1; j++)
                                    value += "0";
                                value += previous.substring(_end);
                            }
                        } else if ((decimalPlaces == 0 && previous.equals("0")) ||
                                previous.startsWith("0.") && _start == 0) {
                            if (newValue.equals(".")){
                                value = previous;
                                editText.setSelection(0);
                            } else
                                value = newValue + previous.substring(1);
                        } else if (_start > pointIndex && _start <= pointIndex + decimalPlaces) {
                            if (newValue.equals(".")) {
                                // With the point before the caret this rebuilds previous
                                // unchanged, so a second point is ignored and the caret is pulled
                                // back one.
                                if (editText.getSelectionStart() > previous.indexOf("."))
                                    //Case: 6.34|50|0     -> [CLICK .] -> [SET CURSOR BEFORE 4]
                                    //Result: 6.344|50
                                    value = previous.substring(0, _start)
                                            + previous.substring(_start);
                                else//Case: .3450|.|     -> [CLICK .] -> [SET CURSOR AFTER 3]
                                    //Result: .34.50|.|
                                    value = previous.substring(0, _start - 1) +
                                            newValue + previous.substring(_start);
                                editText.setSelection(_start - 1);
                            } else {
                                //Case: 20.12|3|     -> [4] -> [SET CURSOR AFTER 4]
                                //Result: 20.12|4.00
                                value = previous.substring(0, _start)
                                        + newValue + previous.substring(_start + 1);
                            }
                        } else {
                            if (newValue.equals(".")) {
                                // At index 0, or inside the integer part, the concatenation below
                                // yields previous unchanged.
                                if (editText.getSelectionStart() - 1 == 0) { //Case: .|0|.0000        -> [CLICK .]
                                    //Result: .|.|0000
                                    if (newValue.equals("."))
                                        value = previous.substring(0, 1) +
                                                previous.substring(_end + 1);
                                    else
                                        value = previous.substring(0, 1) +
                                                newValue + previous.substring(_end + 2);
                                } else if (_start > 0 && _start < previous.indexOf(".")) { //Case: 1|2|.0000    -> [CLICK .]
                                    //Result: 12|0.000
                                    value = previous.substring(0, _start + 1)
                                            + previous.substring(_end + 1);
                                    //Case => 11|.|000     -> [CLICK .]
                                    //Result => 11|0.00
                                } else {
                                    // Here the typed point replaces the character at _start, so
                                    // typing it just before the existing point keeps the text as
                                    // it was.
                                    value = previous.substring(0, _start)
                                            + newValue + previous.substring(_end + 1);
                                }
                            } else {
                                //Case: 1|2|.0123    -> [4]
                                //Result: 14|.0123
                                value = previous.substring(0, _start) +
                                        newValue + previous.substring(_end);
                            }
                            // A value ending in a point loses that point, leaving a plain integer.
                            if (value.substring(value.length() - 1)
                                    .equals(".")) //Case: 1234.6|7| -> [CLICK SYMBOL]
                                //Result: 1234|.|6
                                value = value.substring(0, value.length() - 1);
                        }
                        // Drops a redundant leading zero, e.g. inserting 0 at index 0 of "12.00"
                        // gives "012.00", then "12.00" with _start moved to -1.
                        if (value.substring(0, 1).equals("0") && !value.substring(0, 2).equals("0."))
                            //Case: |0|0.00   -> [3]
                            //Result: 3|0.00
                            //     0|0|.00   -> [.]
                            //Result: |0.|00
                            //     |0|0     -> [3]
                            //Result: 3|0
                            //     4|0|     -> [CLICK BACKSPACE] -> [CLICK 3]
                            //Result: 4|3
                            //     0|0.00    -> [2]
                            //Result: 2|0.00
                            //     |0.45|7    -> [3]
                            //Result: |3.45|7
                        {
                            value = value.substring(1);
                            _start--;
                        }
                        // Accepts one or more digits with an optional point followed by up to
                        // decimalPlaces digits; for 2 that is "12.3" but not "12.345" or "-1".
                        Pattern pattern = Pattern.compile("^[0-9]+(\\.[0-9]{0," + decimalPlaces + "})?$");
                        if (pattern.matcher(value).matches()) {
                            editText.setText(value);
                            // A digit puts the caret after itself; a point typed on the existing
                            // point steps over it, e.g. "11.000" at index 2 moves the caret to 3.
                            if (!newValue.equals(".") || (newValue.equals(".") && _start == previous.indexOf(".")))
                                _start++;
                            editText.setSelection(_start);

                        }
                        else if(newValue.equals(".")) {
                            //Case: 9.9|9|9  -> [.] ->[SET CURSOR AFTER 9]
                            //Result: 9.99|.9
                            editText.setSelection(_start + 1);
                        }
                        editText.addTextChangedListener(this);
                    } else {
                        editText.setText(previous);
                        editText.setSelection(_start);
                        editText.addTextChangedListener(this);
                    }
                } else {
                    editText.setText(previous);
                    editText.setSelection(_start);
                    editText.addTextChangedListener(this);
                }
            } else {
                // Restores the snapshot and, when the caret was past the end, places it at length
                // - 1, which for a single typed character is the end of the restored text.
                int cursorIndex = 0;
                int length = editText.getText().length();
                if (_start >= 0) {
                    if (_start <= length && _end >= length) {
                        cursorIndex = _start;
                    } else {
                        cursorIndex = length - 1;
                    }
                }
                editText.setText(previous);
                editText.setSelection(cursorIndex);
                editText.addTextChangedListener(this);
            }
        }
    }

    /**
     * Nothing is done here, since all rewriting happens in onTextChanged while the watcher is
     * detached.
     */
    @Override
    public void afterTextChanged(Editable s) {
    }
}

/*
 * Spinner that calls its item-selected listener even when the chosen position equals the current
 * one, which the stock spinner skips. Both setSelection overloads share this logic.
 */
package com.velnetro.broker.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSpinner;

/**
 * The spinner that will fire even if you set the selection to the same value twice
 */
public class NDSpinner extends AppCompatSpinner {
    public NDSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setSelection(int position, boolean animate) {
        // The comparison runs before super because super changes the selected position. For
        // example, with item 2 selected, setSelection(2) triggers the listener here with position
        // 2.
        boolean sameSelected = position == getSelectedItemPosition();
        super.setSelection(position, animate);
        if (sameSelected && getOnItemSelectedListener() != null) {
            getOnItemSelectedListener().onItemSelected(this, getSelectedView(), position, getSelectedItemId());
        }
    }

    @Override
    public void setSelection(int position) {
        boolean sameSelected = position == getSelectedItemPosition();
        super.setSelection(position);
        if (sameSelected && getOnItemSelectedListener() != null) {
            getOnItemSelectedListener().onItemSelected(this, getSelectedView(), position, getSelectedItemId());
        }
    }
}

/*
 * Input filter that rewrites every comma in inserted text to a dot, for decimal entry.
 */
package com.velnetro.broker.utils;

import android.text.InputFilter;
import android.text.Spanned;

public class CommaToDotFilter implements InputFilter {
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (source != null && source.toString().contains(","))
            return source.toString().replace(",", ".");

        // Null tells the framework to accept the inserted text unchanged.
        return null;
    }
}

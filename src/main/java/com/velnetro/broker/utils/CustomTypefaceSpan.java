package com.velnetro.broker.utils;

import android.graphics.Typeface;

/** The span that draws its text in a given typeface, under the name the older screens use (see TypefaceSpan). */
public class CustomTypefaceSpan extends TypefaceSpan {
    public CustomTypefaceSpan(Typeface typeface) {
        super(typeface);
    }
}

/*
 * Maps each of four font choices to one of the platform's built-in Typeface constants, fixed when
 * the enum loads.
 */
package com.gallaza.gallazaSdk.CoreSdkInitialization;

import android.graphics.Typeface;

public enum FontEnum {
    DEFAULT_BOLD(Typeface.DEFAULT_BOLD),
    SANS_SERIF(Typeface.SANS_SERIF),
    SERIF(Typeface.SERIF),
    DEFAULT(Typeface.DEFAULT);

    private Typeface typeface;

    FontEnum(Typeface typeface) {
        this.typeface = typeface;
    }

    public Typeface getTypeface() {
        return typeface;
    }
}

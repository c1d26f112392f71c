// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, served only by JitPack, which this project does not
// build from): the fund chart of the investment screens draws a plain line through its points, with only the members
// the app calls.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

/** Turns an axis value into its label. */
public abstract class ValueFormatter {
    /**
     * This stub returns String.valueOf directly. MPAndroidChart instead returns
     * getFormattedValue(value), so there, overriding getFormattedValue also changes axis labels.
     */
    public String getAxisLabel(float value, AxisBase axis) {
        return String.valueOf(value);
    }
}

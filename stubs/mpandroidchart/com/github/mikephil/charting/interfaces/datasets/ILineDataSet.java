// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, served only by JitPack, which this project does not
// build from): the fund chart of the investment screens draws a plain line through its points, with only the members
// the app calls.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

/** A line's points and look. */
public interface ILineDataSet {
    List<Entry> getEntries();
    String getLabel();
    int getColor();
    boolean isDrawFilledEnabled();
    int getFillColor();
}

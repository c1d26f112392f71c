package com.velnetro.broker.ui.activities.investments;

import android.content.Context;

import com.github.mikephil.charting.charts.LineChart;

import java.util.List;

/**
 * Fills a line chart with the given data.
 */
public interface ChartRenderer {

    void render(
            Context context,
            LineChart lineChart,
            List<FundDetailsViewModel.FundAmount> series
    );
}

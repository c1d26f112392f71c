// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, served only by JitPack, which this project does not
// build from): the fund chart of the investment screens draws a plain line through its points, with only the members
// the app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

/** A line chart: each data set is drawn as a line through its points, scaled to the view, with the x labels below. */
public class LineChart extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float[] extraOffsets = new float[4];
    private LineData data;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public XAxis getXAxis() { return xAxis; }
    public YAxis getAxisLeft() { return axisLeft; }
    public YAxis getAxisRight() { return axisRight; }
    public Description getDescription() { return description; }
    public Legend getLegend() { return legend; }

    public LineData getData() { return data; }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    /**
     * These offsets are stored as raw pixels here, whereas MPAndroidChart converts them from dp.
     */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraOffsets[0] = left;
        extraOffsets[1] = top;
        extraOffsets[2] = right;
        extraOffsets[3] = bottom;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) return;
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, minY = Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (ILineDataSet set : data.getDataSets()) {
            for (Entry e : set.getEntries()) {
                minX = Math.min(minX, e.getX());
                maxX = Math.max(maxX, e.getX());
                minY = Math.min(minY, e.getY());
                maxY = Math.max(maxY, e.getY());
            }
        }
        if (minX > maxX) return;
        float left = extraOffsets[0], top = extraOffsets[1];
        float width = getWidth() - left - extraOffsets[2];
        float height = getHeight() - top - extraOffsets[3] - xAxis.getTextSize() * 2;
        float spanX = maxX - minX == 0 ? 1 : maxX - minX;
        float spanY = maxY - minY == 0 ? 1 : maxY - minY;
        linePaint.setStyle(Paint.Style.STROKE);
        // Every line is 3 px wide here, whatever width the data set asks for, and no point circles
        // or value labels are drawn, where MPAndroidChart draws them by default.
        linePaint.setStrokeWidth(3f);
        for (ILineDataSet set : data.getDataSets()) {
            List<Entry> entries = set.getEntries();
            Path path = new Path();
            for (int i = 0; i < entries.size(); i++) {
                float x = left + (entries.get(i).getX() - minX) / spanX * width;
                float y = top + height - (entries.get(i).getY() - minY) / spanY * height;
                if (i == 0) path.moveTo(x, y); else path.lineTo(x, y);
            }
            linePaint.setColor(set.getColor());
            canvas.drawPath(path, linePaint);
        }
        // Only the first and last x labels are drawn, and grid lines, axis lines, y-axis labels,
        // the legend and the description never are, unlike MPAndroidChart.
        if (xAxis.isEnabled()) {
            textPaint.setTextSize(xAxis.getTextSize() * getResources().getDisplayMetrics().scaledDensity);
            textPaint.setColor(xAxis.getTextColor());
            canvas.drawText(xAxis.getFormattedLabel(minX), left, getHeight() - extraOffsets[3], textPaint);
            String last = xAxis.getFormattedLabel(maxX);
            canvas.drawText(last, left + width - textPaint.measureText(last), getHeight() - extraOffsets[3], textPaint);
        }
    }
}

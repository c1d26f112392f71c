/*
 * Draws a list of FundAmount points as one filled, smoothed line on an MPAndroidChart LineChart,
 * using each amount as the x value and each rate as the y value. render records the first and last
 * x values as start and end timestamps before it configures the chart, because
 * createXAxisFormatter reads them to choose the x label style. X values are read as epoch seconds
 * in UTC, and the left axis shows whole percentages.
 */
package com.velnetro.broker.ui.activities.investments

import android.content.Context
import androidx.appcompat.content.res.AppCompatResources
import com.velnetro.broker.R
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.time.format.TextStyle
import java.util.Locale

class InvestmentChartRenderer : ChartRenderer {

    /**
     * Each render call sets these from the first and last data points, and only
     * createXAxisFormatter reads them. Both stay null until the first render.
     */
    private var startTimestamp: Long? = null
    private var endTimestamp: Long? = null

    private class TimeAxisFormatter(val formatter: (LocalDateTime) -> String?) : ValueFormatter() {

        override fun getAxisLabel(value: Float, axis: AxisBase?): String? {
            // The float is taken as whole epoch seconds in UTC, so any fractional part is dropped
            // and labels show UTC time rather than device time.
            val myDate = LocalDateTime.ofEpochSecond(value.toLong(), 0, ZoneOffset.UTC)
            return formatter(myDate)
        }
    }

    private class PercentValueFormatter : ValueFormatter() {
        override fun getAxisLabel(value: Float, axis: AxisBase?): String {
            // toInt truncates toward zero, so 12.7 shows as 12% and -3.9 shows as -3%.
            return "${value.toInt()}%"
        }
    }

    private val percentFormatter = PercentValueFormatter()

    private fun createXAxisFormatter(): ValueFormatter? {

        // Equal ends, as with a single data point, give no formatter, so the axis keeps its
        // current one.
        if (startTimestamp == endTimestamp) return null

        val duration = endTimestamp!! - startTimestamp!!

        // Label style follows the span in seconds: up to a day, a week, 210 days, or longer
        val formatter: ((LocalDateTime) -> String)? = when {
            // A negative span means the last point's x is below the first's, and this case also
            // yields no formatter.
            duration < 0 -> {
                null
            }

            // Fields are not zero-padded, so 14:05 is labelled "14 : 5".
            duration < 86401L -> { lTime ->
                "${lTime.hour} : ${lTime.minute}"
            }

            duration < 604801L -> { lTime ->
                lTime.dayOfWeek.getDisplayName(
                    TextStyle.SHORT, Locale.getDefault()
                )
            }

            // Day and short month name run together, for example "5Mar" in an English locale.
            duration < 18144001L -> { lTime ->
                "${lTime.dayOfMonth}${lTime.month.getDisplayName(TextStyle.SHORT, Locale.getDefault())}"
            }

            else -> { lTime ->
                lTime.toLocalDate()
                    .format(DateTimeFormatter.ofLocalizedDate(FormatStyle.SHORT))
            }
        }

        return if (formatter == null) null
        else TimeAxisFormatter(formatter)
    }

    private fun toChartEntries(data: List<FundDetailsViewModel.FundAmount>): List<Entry> {
        return data.map { amount ->
            Entry(amount.amount.toFloat(), amount.rate)
        }
    }

    private fun configureChart(context: Context, chart: LineChart) {

        val xAxis = chart.xAxis
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.textSize = 10f
        xAxis.textColor = context.resources.getColor(R.color.purple_200)
        xAxis.labelRotationAngle = 30f
        xAxis.setDrawAxisLine(true)

        val xFormatter = createXAxisFormatter()
        // A null result leaves whatever formatter the axis already had, which may be one set by an
        // earlier render.
        if (xFormatter != null)
            xAxis.valueFormatter = xFormatter

        chart.description.isEnabled = false

        chart.axisLeft.setDrawGridLines(true)
        chart.axisLeft.valueFormatter = percentFormatter

        chart.axisRight.isEnabled = false
        chart.axisRight.setDrawGridLines(false)

        chart.legend.isEnabled = false

        chart.setExtraOffsets(0f, 0f, 0f, 13f)
    }

    private fun styleDataSet(context: Context, dataSet: LineDataSet): LineDataSet {

        dataSet.setDrawFilled(true)
        dataSet.setDrawCircles(false)
        dataSet.color = context.resources.getColor(R.color.red)
        dataSet.fillColor = context.resources.getColor(R.color.teal_700)
        dataSet.fillDrawable = AppCompatResources.getDrawable(context, R.drawable.chart_fill_gradient)
        dataSet.mode = LineDataSet.Mode.CUBIC_BEZIER

        return dataSet
    }

    override fun render(cntx: Context, lChart: LineChart, lData: List<FundDetailsViewModel.FundAmount>) {

        // lData must not be empty, since first() throws on an empty list. Both values must be set
        // before configureChart runs.
        startTimestamp = lData.first().amount.toLong()
        endTimestamp = lData.last().amount.toLong()

        val entries = toChartEntries(lData)

        val dataSets = arrayOf<ILineDataSet>(styleDataSet(cntx, LineDataSet(entries, "Return%")))

        val lineData = LineData(*dataSets).apply {
            setDrawValues(false)
        }

        configureChart(cntx, lChart)

        lChart.data = lineData

        lChart.invalidate()
    }
}

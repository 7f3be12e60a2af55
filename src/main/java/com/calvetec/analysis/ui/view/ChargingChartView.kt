/*
 * The chart of one charging session's metrics: each selected metric (power, level, temperature,
 * voltage) over the session's time, scaled to its own range and drawn in its timeline colour, with
 * a light grid, the first metric's range at the left edge and, along the bottom, a band for each
 * app used while charging. The Power tab feeds it the live session, a charging record's detail
 * the archived one.
 */
package com.calvetec.analysis.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import com.calvetec.analysis.model.ChargingSamplePoint
import com.calvetec.analysis.model.PowerDisplayUnit
import com.calvetec.analysis.timeline.presentation.BatteryTimelineView
import com.calvetec.analysis.ui.ChartMetric
import screen.ChargingAppEvent
import java.util.Locale

/**
 * Draws a charging session's samples as one line per selected metric. Each setter stores its input
 * and calls invalidate, so onDraw reads only the stored lists. onDraw places a grid within the
 * padding and reserves a strip along the bottom for app bands. It maps timestamps to x between the
 * first and the last sample. It then scales each metric's known values to that metric's own
 * minimum and maximum, so lines with different units share the plot height.
 */
class ChargingChartView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {
    /** The unit energy figures are given in (the Power tab's Wh / mAh switch). */
    private var unit = PowerDisplayUnit.WH

    private var points: List<ChargingSamplePoint> = emptyList()
    private var appEvents: List<ChargingAppEvent> = emptyList()
    var selectedMetrics: Set<ChartMetric> = ChartMetric.DEFAULT
        private set

    private val density = resources.displayMetrics.density
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 2f * density
        color = Color.parseColor("#2196F3")
    }
    private val gridPaint = Paint().apply {
        strokeWidth = 1f
        color = Color.parseColor("#3394a3b8")
    }
    private val eventPaint = Paint().apply { color = Color.parseColor("#664CAF50") }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = 10f * resources.displayMetrics.scaledDensity
        color = Color.parseColor("#94a3b8")
    }

    fun setDisplayUnit(unit: PowerDisplayUnit) {
        if (this.unit == unit) return
        this.unit = unit
        invalidate()
    }

    /** The session's samples, in time order. */
    fun setData(points: List<ChargingSamplePoint>) {
        // Sorting makes first and last the time span and keeps each path running left to right;
        // sortedBy returns a new list.
        this.points = points.sortedBy { it.timestamp }
        invalidate()
    }

    fun setAppEvents(events: List<ChargingAppEvent>) {
        appEvents = events
        invalidate()
    }

    fun setSelectedMetrics(metrics: Set<ChartMetric>) {
        selectedMetrics = metrics
        invalidate()
    }

    /** Empties the chart (the charging statistics were reset); it redraws blank. */
    fun clearData() {
        points = emptyList()
        appEvents = emptyList()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val left = paddingLeft.toFloat()
        val top = paddingTop.toFloat()
        val right = (width - paddingRight).toFloat()
        val bottom = (height - paddingBottom).toFloat()
        // When the padding leaves no area, nothing is drawn, not even the grid.
        if (right <= left || bottom <= top) return
        val bandHeight = 6f * density
        // The plot ends above the app band with a 2 dp gap.
        val plotBottom = bottom - bandHeight - 2f * density
        // Four lines lie at 0, 1/3, 2/3 and all of the plot height; they are drawn even without
        // data.
        for (i in 0..3) {
            val y = top + (plotBottom - top) * i / 3f
            canvas.drawLine(left, y, right, y, gridPaint)
        }
        // Fewer than two samples give no span, so only the grid stays.
        if (points.size < 2) return
        val t0 = points.first().timestamp
        // At least 1 ms, so samples that share a timestamp don't divide by zero.
        val span = (points.last().timestamp - t0).coerceAtLeast(1L).toFloat()
        // With left 0, right 300 and a span of 600000 ms, a time 150000 ms after t0 maps to x 75.
        // Times outside the session clamp to the edges.
        fun xOf(t: Long) = left + (right - left) * ((t - t0) / span).coerceIn(0f, 1f)

        appEvents.forEach { e ->
            if (e.endTime < t0 || e.startTime > points.last().timestamp) return@forEach
            // Each band is at least 1 px wide, so a very short event stays visible.
            canvas.drawRect(xOf(e.startTime), bottom - bandHeight, xOf(e.endTime).coerceAtLeast(xOf(e.startTime) + 1f), bottom, eventPaint)
        }

        // Metrics follow ChartMetric's declared order, not the set's order, and index counts only
        // the selected ones.
        ChartMetric.values().filter { it in selectedMetrics }.forEachIndexed { index, metric ->
            val values = points.map { valueOf(metric, it) }
            val known = values.filterNotNull()
            // A metric with no value in any sample draws nothing.
            if (known.isEmpty()) return@forEachIndexed
            val min = known.min()
            val max = known.max()
            // A flat series gets range 1, so all its points sit on plotBottom. With min 3.8 and
            // max 4.2, the value 4.0 lands halfway up.
            val range = (max - min).takeIf { it > 0f } ?: 1f
            val path = Path()
            var started = false
            points.forEachIndexed { i, p ->
                val v = values[i] ?: return@forEachIndexed
                val x = xOf(p.timestamp)
                val y = plotBottom - (plotBottom - top) * (v - min) / range
                if (started) path.lineTo(x, y) else path.moveTo(x, y)
                started = true
            }
            // Takes its colour from the timeline view, so each metric has the same colour in both
            // places.
            linePaint.color = BatteryTimelineView.colorOf(metric)
            canvas.drawPath(path, linePaint)
            if (index == 0) {
                // The first drawn metric labels its maximum at the top and its minimum just above
                // the plot's bottom.
                canvas.drawText(label(metric, max), left, top + textPaint.textSize, textPaint)
                canvas.drawText(label(metric, min), left, plotBottom - 2f * density, textPaint)
            }
        }
    }

    /**
     * level is converted from a number, so only the other metrics can be null.
     */
    private fun valueOf(metric: ChartMetric, p: ChargingSamplePoint): Float? = when (metric) {
        ChartMetric.POWER -> p.powerWatts
        ChartMetric.LEVEL -> p.level.toFloat()
        ChartMetric.TEMPERATURE -> p.temperature
        ChartMetric.VOLTAGE -> p.voltageVolts
    }

    /**
     * Uses the default locale, so the decimal mark can be a comma; 4.2 with VOLTAGE gives "4.20
     * V".
     */
    private fun label(metric: ChartMetric, v: Float): String = when (metric) {
        ChartMetric.POWER -> String.format(Locale.getDefault(), "%.1f W", v)
        ChartMetric.LEVEL -> String.format(Locale.getDefault(), "%.0f%%", v)
        ChartMetric.TEMPERATURE -> String.format(Locale.getDefault(), "%.1f °C", v)
        ChartMetric.VOLTAGE -> String.format(Locale.getDefault(), "%.2f V", v)
    }
}

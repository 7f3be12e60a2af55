/*
 * The battery-health trend chart of the history screen: the health (%) of the saved snapshots over
 * their capture time, a line through the readings oldest first, with the first and last date under
 * it and the highest and lowest health beside it. Readings without a positive health are left out,
 * as the decay statistics leave them out.
 */
package com.calvetec.analysis.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import com.calvetec.analysis.model.HealthTrendPoint
import com.calvetec.analysis.util.BatteryDecayAnalysis
import java.util.Locale
import kotlin.math.max

class HealthTrendChartView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    private val density = resources.displayMetrics.density
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#1E88E5"); strokeWidth = 2f * density; style = Paint.Style.STROKE
    }
    private val dotPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#1E88E5") }
    private val gridPaint = Paint().apply { color = Color.parseColor("#33888888"); strokeWidth = density }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#757575"); textSize = 11f * density }
    private var points: List<Pair<Long, HealthTrendPoint>> = emptyList()

    fun setPoints(readings: List<HealthTrendPoint>) {
        points = readings.filter { it.health > 0f }
            .map { BatteryDecayAnalysis.parseCaptureTimeMillis(it.id, it.captureTime) to it }
            .sortedBy { it.first }
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (points.isEmpty()) return
        // The left margin is the width of the widest label, "100.0%", plus 8 dp, so the health
        // labels drawn right-aligned at left - 4 dp fit inside the view.
        val left = textPaint.measureText("100.0%") + 8f * density
        val right = width - 8f * density
        val top = 8f * density + textPaint.textSize
        // Room is left below the plot for 1.5 text heights, because the dates are drawn on a
        // baseline at height - 4 dp.
        val bottom = height - 8f * density - textPaint.textSize * 1.5f
        val minHealth = points.minOf { it.second.health }
        val maxHealth = points.maxOf { it.second.health }
        // A flat trend gets a 1 % band around it so the line sits in the middle.
        val low = if (maxHealth > minHealth) minHealth else minHealth - 1f
        // For example, a single health of 85 gives low 84 and high 86, so y(85) falls halfway
        // between top and bottom.
        val high = if (maxHealth > minHealth) maxHealth else maxHealth + 1f
        val firstTime = points.first().first
        // When every reading has the same time, the span is kept at 1 ms so the division in x()
        // cannot be by zero.
        val span = max(1L, points.last().first - firstTime)
        // A lone point is centred. Otherwise, for readings at 0 and 1000 ms, t = 500 lands halfway
        // between left and right.
        fun x(t: Long) = if (points.size == 1) (left + right) / 2 else left + (t - firstTime).toFloat() / span * (right - left)
        // Health low maps to bottom and health high maps to top. With low 80 and high 90, a health
        // of 85 maps to the midpoint.
        fun y(h: Float) = bottom - (h - low) / (high - low) * (bottom - top)

        canvas.drawLine(left, y(maxHealth), right, y(maxHealth), gridPaint)
        canvas.drawLine(left, y(minHealth), right, y(minHealth), gridPaint)
        textPaint.textAlign = Paint.Align.RIGHT
        // Adding a third of the text size lowers the baseline, so the label sits roughly centred
        // on its grid line.
        canvas.drawText(percent(maxHealth), left - 4f * density, y(maxHealth) + textPaint.textSize / 3, textPaint)
        // When min equals max, both grid lines coincide, so the label is drawn only once.
        if (minHealth < maxHealth) canvas.drawText(percent(minHealth), left - 4f * density, y(minHealth) + textPaint.textSize / 3, textPaint)

        val path = Path()
        // The path and the dots are built in one pass. The line is stroked after the loop, so it
        // is painted over the dots.
        points.forEachIndexed { i, (t, p) ->
            if (i == 0) path.moveTo(x(t), y(p.health)) else path.lineTo(x(t), y(p.health))
            canvas.drawCircle(x(t), y(p.health), 3f * density, dotPaint)
        }
        canvas.drawPath(path, linePaint)

        val dateY = height - 4f * density
        textPaint.textAlign = Paint.Align.LEFT
        // The first ten characters of the oldest capture-time string go under the left edge.
        canvas.drawText(points.first().second.captureTime.take(10), left, dateY, textPaint)
        // With a single reading only the left date is drawn.
        if (points.size > 1) {
            textPaint.textAlign = Paint.Align.RIGHT
            canvas.drawText(points.last().second.captureTime.take(10), right, dateY, textPaint)
        }
    }

    private fun percent(h: Float) = String.format(Locale.getDefault(), "%.1f%%", h)
}

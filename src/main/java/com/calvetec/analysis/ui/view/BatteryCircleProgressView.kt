/*
 * A circular battery-level gauge: a grey ring with the level's share of it drawn in green.
 */
package com.calvetec.analysis.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * Shows a battery level as a ring. Setting level clamps it to 0..100 and redraws only when the
 * clamped value changes. onDraw fits the largest square inside the padding, centres it, and insets
 * it by half the stroke so the thick line stays inside the view. It then draws the full grey track
 * and, over it, the green arc for the level.
 */
class BatteryCircleProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    /** The battery level shown, 0 to 100. */
    var level: Int = 0
        set(value) {
            val v = value.coerceIn(0, 100)
            if (field == v) return
            field = v
            invalidate()
        }

    private val stroke = 10f * resources.displayMetrics.density
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE; strokeWidth = stroke; color = Color.parseColor("#3394a3b8")
    }
    private val levelPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE; strokeWidth = stroke; strokeCap = Paint.Cap.ROUND; color = Color.parseColor("#10b981")
    }
    private val oval = RectF()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val size = minOf(width - paddingLeft - paddingRight, height - paddingTop - paddingBottom).toFloat()
        // When the square is no wider than the stroke, there is no room for a ring, so nothing is
        // drawn.
        if (size <= stroke) return
        val l = paddingLeft + (width - paddingLeft - paddingRight - size) / 2f + stroke / 2f
        val t = paddingTop + (height - paddingTop - paddingBottom - size) / 2f + stroke / 2f
        oval.set(l, t, l + size - stroke, t + size - stroke)
        canvas.drawArc(oval, 0f, 360f, false, trackPaint)
        // -90 degrees is twelve o'clock and the sweep runs clockwise; for example, level 25 sweeps
        // 90 degrees, to three o'clock.
        canvas.drawArc(oval, -90f, 360f * level / 100f, false, levelPaint)
    }
}

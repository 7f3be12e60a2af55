/*
 * The frame of a tooltip popup: a rounded speech bubble with a small triangular arrow on its top
 * (UP) or bottom (DOWN) edge. The arrow side gets extra padding so the content never sits on the
 * arrow. maxBubbleHeight caps the measured height, so long content scrolls inside its child.
 */
package com.calvetec.analysis.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.calvetec.analysis.R

class BubbleTooltipLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    enum class ArrowDirection { UP, DOWN }

    /** Largest height the bubble may measure to, arrow included; Int.MAX_VALUE means no cap. */
    var maxBubbleHeight: Int = Int.MAX_VALUE
        set(value) {
            field = value
            requestLayout()
        }

    private val density = resources.displayMetrics.density
    private val arrowHeight = 8 * density
    private val arrowHalfWidth = 8 * density
    private val cornerRadius = 10 * density

    private var arrowDirection = ArrowDirection.DOWN
    // Arrow tip x inside this view; negative means the horizontal centre.
    private var arrowOffsetX = -1

    private val basePaddingTop = paddingTop
    private val basePaddingBottom = paddingBottom

    private val bubblePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = ContextCompat.getColor(context, R.color.bubble_tooltip_background)
    }
    private val bubblePath = Path()
    private val bodyRect = RectF()

    init {
        setWillNotDraw(false)
        applyArrowPadding()
    }

    fun setArrow(direction: ArrowDirection, offsetX: Int) {
        arrowDirection = direction
        arrowOffsetX = offsetX
        applyArrowPadding()
        invalidate()
    }

    private fun applyArrowPadding() {
        val arrow = arrowHeight.toInt()
        setPadding(
            paddingLeft,
            basePaddingTop + if (arrowDirection == ArrowDirection.UP) arrow else 0,
            paddingRight,
            basePaddingBottom + if (arrowDirection == ArrowDirection.DOWN) arrow else 0
        )
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var heightSpec = heightMeasureSpec
        if (maxBubbleHeight != Int.MAX_VALUE) {
            val mode = MeasureSpec.getMode(heightMeasureSpec)
            val size = MeasureSpec.getSize(heightMeasureSpec)
            heightSpec = if (mode == MeasureSpec.UNSPECIFIED) {
                MeasureSpec.makeMeasureSpec(maxBubbleHeight, MeasureSpec.AT_MOST)
            } else {
                MeasureSpec.makeMeasureSpec(minOf(size, maxBubbleHeight), mode)
            }
        }
        super.onMeasure(widthMeasureSpec, heightSpec)
    }

    override fun onDraw(canvas: Canvas) {
        val w = width.toFloat()
        val h = height.toFloat()
        val up = arrowDirection == ArrowDirection.UP
        bodyRect.set(0f, if (up) arrowHeight else 0f, w, if (up) h else h - arrowHeight)
        bubblePath.reset()
        bubblePath.addRoundRect(bodyRect, cornerRadius, cornerRadius, Path.Direction.CW)

        // Keep the arrow's base off the rounded corners.
        val minX = cornerRadius + arrowHalfWidth
        val maxX = (w - cornerRadius - arrowHalfWidth).coerceAtLeast(minX)
        val tipX = (if (arrowOffsetX < 0) w / 2 else arrowOffsetX.toFloat()).coerceIn(minX, maxX)
        val arrow = Path()
        if (up) {
            arrow.moveTo(tipX - arrowHalfWidth, bodyRect.top)
            arrow.lineTo(tipX, 0f)
            arrow.lineTo(tipX + arrowHalfWidth, bodyRect.top)
        } else {
            arrow.moveTo(tipX - arrowHalfWidth, bodyRect.bottom)
            arrow.lineTo(tipX, h)
            arrow.lineTo(tipX + arrowHalfWidth, bodyRect.bottom)
        }
        arrow.close()
        bubblePath.op(arrow, Path.Op.UNION)
        canvas.drawPath(bubblePath, bubblePaint)
        super.onDraw(canvas)
    }
}

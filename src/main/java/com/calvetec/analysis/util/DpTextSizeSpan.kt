/*
 * A text span that lowers the paint's text size by a fixed amount whenever text is measured or
 * drawn.
 */
package com.calvetec.analysis.util

import android.content.res.Resources
import android.text.TextPaint
import android.text.style.MetricAffectingSpan
import android.util.TypedValue

class DpTextSizeSpan(val sizeDp: Float) : MetricAffectingSpan() {
    // Shrinks the text by the given size, but never below 6sp
    fun applyTextSize(paint: TextPaint) {
        // Uses system display metrics, and sizeDp is converted as sp, so 2 at a scaled density of
        // 3 removes 6 px.
        val metrics = Resources.getSystem().displayMetrics
        val extraPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sizeDp, metrics)
        val minTextSizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 6f, metrics)
        paint.textSize = (paint.textSize - extraPx).coerceAtLeast(minTextSizePx)
    }
    /**
     * Applying the change in both calls keeps the measured size and the drawn size equal.
     */
    override fun updateDrawState(tp: TextPaint) = applyTextSize(tp)
    override fun updateMeasureState(textPaint: TextPaint) = applyTextSize(textPaint)
}

/*
 * The chart of one charging session's metrics. For now a plain view that a layout can hold; the
 * drawing comes with its callers.
 */
package com.calvetec.analysis.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.calvetec.analysis.model.PowerDisplayUnit

class ChargingChartView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {
    /** The unit energy figures are given in (the Power tab's Wh / mAh switch). */
    private var unit = PowerDisplayUnit.WH

    fun setDisplayUnit(unit: PowerDisplayUnit) {
        if (this.unit == unit) return
        this.unit = unit
        invalidate()
    }

    /** Empties the chart (the charging statistics were reset); it redraws blank. */
    fun clearData() {
        invalidate()
    }
}

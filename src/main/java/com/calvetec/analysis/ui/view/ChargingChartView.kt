/*
 * The chart of one charging session's metrics. For now a plain view that a layout can hold; the
 * drawing comes with its callers.
 */
package com.calvetec.analysis.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

class ChargingChartView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs)

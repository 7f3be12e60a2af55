/*
 * The battery timeline chart (power, level, temperature over time). For now a plain view that a
 * layout can hold; the drawing comes with its callers.
 */
package com.calvetec.analysis.timeline.presentation

import android.content.Context
import android.util.AttributeSet
import android.view.View

class BatteryTimelineView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs)

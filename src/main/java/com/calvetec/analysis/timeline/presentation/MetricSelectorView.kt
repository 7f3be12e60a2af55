/*
 * A horizontal row of metric labels above a timeline chart; tapping one toggles that metric (see
 * app.timeline.DispatchingClickListener). For now a plain row that a layout can hold; the labels
 * and selection come with its callers.
 */
package com.calvetec.analysis.timeline.presentation

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

class MetricSelectorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    init {
        orientation = HORIZONTAL
    }
}

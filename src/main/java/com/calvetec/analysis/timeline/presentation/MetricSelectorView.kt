/*
 * A horizontal row of metric labels above a timeline chart; tapping one toggles that metric (see
 * app.timeline.DispatchingClickListener) and the selection listener gets the new set. At least one
 * metric stays selected.
 */
package com.calvetec.analysis.timeline.presentation

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import app.timeline.DispatchingClickListener
import app.timeline.SelectionListener

class MetricSelectorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /** The metrics shown now; DispatchingClickListener changes it in place and then applies it. */
    val selectedMetrics: MutableSet<TimelineMetric> = TimelineMetric.DEFAULT.toMutableSet()
    var selectionListener: SelectionListener? = null

    private val labels = LinkedHashMap<TimelineMetric, TextView>()

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val pad = (8 * resources.displayMetrics.density).toInt()
        TimelineMetric.values().forEach { metric ->
            val tv = TextView(context).apply {
                text = context.getString(metric.labelRes)
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                setPadding(pad, pad / 2, pad, pad / 2)
                setOnClickListener(DispatchingClickListener(0, this@MetricSelectorView, metric))
            }
            labels[metric] = tv
            addView(tv)
        }
        refreshLabels()
    }

    fun setOnMetricsChangedListener(listener: (Set<TimelineMetric>) -> Unit) {
        selectionListener = SelectionListener { set ->
            @Suppress("UNCHECKED_CAST")
            listener(set as Set<TimelineMetric>)
        }
    }

    /** Takes a new selection; an empty one falls back to the default metrics. */
    fun applySelection(metrics: Set<TimelineMetric>) {
        val chosen = metrics.ifEmpty { TimelineMetric.DEFAULT }.toSet()
        selectedMetrics.clear()
        selectedMetrics.addAll(chosen)
    }

    /** Selected labels in the metric's colour and bold, the others dimmed. */
    fun refreshLabels() {
        labels.forEach { (metric, tv) ->
            val on = metric in selectedMetrics
            tv.setTextColor(if (on) BatteryTimelineView.colorOf(metric) else Color.parseColor("#94a3b8"))
            tv.setTypeface(null, if (on) Typeface.BOLD else Typeface.NORMAL)
            tv.alpha = if (on) 1f else 0.7f
        }
    }
}

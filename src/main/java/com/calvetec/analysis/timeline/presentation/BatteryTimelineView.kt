/*
 * The battery timeline chart: the selected metrics of the discharge trend points (power, level,
 * temperature, voltage) as lines over time, with the app segments as a strip along the bottom.
 * Pinch zooms the visible window (app.timeline.BatteryTimelineScaleListener), a drag pans it when
 * zoomed, a long press starts a cursor whose time goes to frameListener (onFrame while it moves,
 * onStop when the finger lifts), a tap on an app segment reports that segment to the energy click
 * listener and any other tap reports the touch position to the cursor-inspect listener.
 */
package com.calvetec.analysis.timeline.presentation

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.widget.OverScroller
import app.timeline.BatteryTimelineScaleListener
import app.timeline.FrameListener
import app.timeline.OnTouchPositionListener
import app.timeline.TimelineState
import com.calvetec.analysis.model.PowerDischargePoint
import com.calvetec.analysis.model.PowerDisplayUnit
import screen.ChargingAppEvent
import kotlin.math.max

class BatteryTimelineView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    /** The whole data range and the visible window of it (ms), with the zoom factor 1..32. */
    data class Viewport(val minTime: Long, val maxTime: Long, val viewStart: Long, val viewEnd: Long, val zoom: Float)

    var estimatorContext = Viewport(0L, 0L, 0L, 0L, 1f)
    val edgePadding: Float = 12f * resources.displayMetrics.density
    /** Focus x of the previous scale event; NaN when a gesture has none yet. */
    var lastFocusX = Float.NaN
    var scaling = false
    /** True while a cursor is shown and frameListener is being fed. */
    var frameActive = false
    var frameListener: FrameListener? = null

    private var state: TimelineState? = null
    private var displayUnit = PowerDisplayUnit.WH
    private var selected: Set<TimelineMetric> = TimelineMetric.DEFAULT
    private var energyClickListener: ((Any?, Long, Long) -> Unit)? = null
    private var cursorInspectListener: OnTouchPositionListener? = null
    private var visiblePoints: List<PowerDischargePoint> = emptyList()
    private val ranges = HashMap<TimelineMetric, Pair<Float, Float>>()
    private var cursorX = Float.NaN

    private val density = resources.displayMetrics.density
    private val stripHeight = 10f * density
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeWidth = 2f * density }
    private val gridPaint = Paint().apply { color = Color.parseColor("#33888888"); strokeWidth = density }
    private val stripPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val cursorPaint = Paint().apply { color = Color.parseColor("#2196F3"); strokeWidth = 1.5f * density }
    private val path = Path()
    private val scroller = OverScroller(context)

    private val scaleDetector = ScaleGestureDetector(context, BatteryTimelineScaleListener(this))
    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent): Boolean {
            cancelAnimation()
            return true
        }

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            val event = appEventAt(e.x, e.y)
            if (event != null) {
                energyClickListener?.invoke(event, event.startTime, event.endTime)
            } else if (width > 0 && height > 0) {
                cursorInspectListener?.onScroll(this@BatteryTimelineView, e.x, e.y)
            }
            return true
        }

        override fun onLongPress(e: MotionEvent) {
            if (state == null) return
            frameActive = true
            parent?.requestDisallowInterceptTouchEvent(true)
            moveCursor(e.x)
        }

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            if (estimatorContext.zoom <= 1f) return false
            parent?.requestDisallowInterceptTouchEvent(true)
            panBy(distanceX)
            return true
        }

        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            if (estimatorContext.zoom <= 1f) return false
            scroller.fling(0, 0, -velocityX.toInt(), 0, Int.MIN_VALUE, Int.MAX_VALUE, 0, 0)
            lastFlingX = 0
            postInvalidateOnAnimation()
            return true
        }
    })
    private var lastFlingX = 0

    fun setState(newState: TimelineState) {
        val first = newState.points.firstOrNull()?.timestamp ?: newState.startTime
        val last = newState.points.lastOrNull()?.timestamp ?: newState.endTime
        val minT = if (newState.startTime > 0L) minOf(newState.startTime, first) else first
        val maxT = max(minT, if (newState.endTime > 0L) max(newState.endTime, last) else last)
        val old = state
        state = newState
        selected = newState.selectedMetrics
        displayUnit = newState.displayUnit
        // The same data range keeps the zoomed window; new data shows in full.
        estimatorContext = if (old != null && estimatorContext.minTime == minT && estimatorContext.maxTime == maxT) {
            estimatorContext
        } else {
            Viewport(minT, maxT, minT, maxT, 1f)
        }
        updateWindow()
        refreshScale(false)
        invalidate()
    }

    fun setSelectedMetrics(metrics: Set<TimelineMetric?>) {
        selected = metrics.filterNotNull().toSet()
        refreshScale(false)
        invalidate()
    }

    fun setDisplayUnit(unit: PowerDisplayUnit) {
        displayUnit = unit
        invalidate()
    }

    fun setOnEnergyClickListener(listener: ((Any?, Long, Long) -> Unit)?) {
        energyClickListener = listener
    }

    fun setOnCursorInspectListener(listener: OnTouchPositionListener?) {
        cursorInspectListener = listener
    }

    /** Keeps the window inside the data and takes the points that fall in it. */
    fun updateWindow() {
        val c = estimatorContext
        val start = c.viewStart.coerceIn(c.minTime, c.maxTime)
        val end = c.viewEnd.coerceIn(start, c.maxTime)
        if (start != c.viewStart || end != c.viewEnd) estimatorContext = c.copy(viewStart = start, viewEnd = end)
        val pts = state?.points.orEmpty()
        // One point on each side of the window keeps the lines running to the edges.
        val from = (pts.indexOfFirst { it.timestamp >= start } - 1).coerceAtLeast(0)
        val lastIn = pts.indexOfLast { it.timestamp <= end }
        val to = if (lastIn < 0) -1 else (lastIn + 1).coerceAtMost(pts.size - 1)
        visiblePoints = if (pts.isEmpty() || to < from) emptyList() else pts.subList(from, to + 1)
    }

    /** Recomputes each selected metric's value range over the visible points. */
    fun refreshScale(animate: Boolean) {
        ranges.clear()
        for (metric in selected) {
            val values = visiblePoints.map { valueOf(metric, it) }
            if (values.isEmpty()) continue
            var lo = values.minOrNull() ?: 0f
            var hi = values.maxOrNull() ?: 0f
            if (metric == TimelineMetric.LEVEL) { lo = 0f; hi = 100f }
            if (hi - lo < 1e-3f) { hi += 1f; lo -= 1f }
            ranges[metric] = lo to hi
        }
    }

    fun cancelAnimation() {
        if (!scroller.isFinished) scroller.forceFinished(true)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        if (!scaling) gestureDetector.onTouchEvent(event)
        // GestureDetector sends no scrolls after a long press, so the cursor follows moves here.
        if (frameActive && event.actionMasked == MotionEvent.ACTION_MOVE) moveCursor(event.x)
        if (event.actionMasked == MotionEvent.ACTION_UP || event.actionMasked == MotionEvent.ACTION_CANCEL) {
            if (frameActive) {
                frameActive = false
                cursorX = Float.NaN
                frameListener?.onStop()
                invalidate()
            }
            parent?.requestDisallowInterceptTouchEvent(false)
        }
        return true
    }

    override fun computeScroll() {
        if (scroller.computeScrollOffset()) {
            val x = scroller.currX
            panBy((x - lastFlingX).toFloat())
            lastFlingX = x
            postInvalidateOnAnimation()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val left = edgePadding
        val right = width - edgePadding
        val top = edgePadding
        val bottom = height - edgePadding - stripHeight * 1.5f
        if (right <= left || bottom <= top) return
        for (i in 0..4) {
            val y = top + (bottom - top) * i / 4f
            canvas.drawLine(left, y, right, y, gridPaint)
        }
        for (metric in selected) {
            val (lo, hi) = ranges[metric] ?: continue
            linePaint.color = colorOf(metric)
            path.reset()
            visiblePoints.forEachIndexed { i, p ->
                val x = xOf(p.timestamp)
                val y = bottom - (valueOf(metric, p) - lo) / (hi - lo) * (bottom - top)
                if (i == 0) path.moveTo(x, y) else path.lineTo(x, y)
            }
            canvas.drawPath(path, linePaint)
        }
        val stripTop = height - edgePadding - stripHeight
        state?.appEvents?.forEachIndexed { i, e ->
            if (e.endTime < estimatorContext.viewStart || e.startTime > estimatorContext.viewEnd) return@forEachIndexed
            stripPaint.color = STRIP_COLORS[i % STRIP_COLORS.size]
            canvas.drawRect(xOf(e.startTime).coerceAtLeast(left), stripTop, xOf(e.endTime).coerceAtMost(right), stripTop + stripHeight, stripPaint)
        }
        if (frameActive && !cursorX.isNaN()) canvas.drawLine(cursorX, top, cursorX, bottom, cursorPaint)
    }

    /** The time under an x position of the view, clamped to the visible window. */
    fun timeAt(x: Float): Long {
        val c = estimatorContext
        val inner = max(1f, width - 2 * edgePadding)
        val ratio = ((x - edgePadding) / inner).coerceIn(0f, 1f)
        return c.viewStart + ((c.viewEnd - c.viewStart) * ratio).toLong()
    }

    private fun xOf(t: Long): Float {
        val c = estimatorContext
        val span = max(1L, c.viewEnd - c.viewStart)
        return edgePadding + (t - c.viewStart).toFloat() / span * (width - 2 * edgePadding)
    }

    private fun moveCursor(x: Float) {
        cursorX = x.coerceIn(edgePadding, width - edgePadding)
        frameListener?.onFrame(timeAt(cursorX))
        invalidate()
    }

    private fun panBy(dx: Float) {
        val c = estimatorContext
        val span = c.viewEnd - c.viewStart
        val inner = max(1f, width - 2 * edgePadding)
        var start = c.viewStart + (dx / inner * span).toLong()
        start = start.coerceIn(c.minTime, max(c.minTime, c.maxTime - span))
        estimatorContext = c.copy(viewStart = start, viewEnd = start + span)
        updateWindow()
        refreshScale(false)
        invalidate()
    }

    private fun appEventAt(x: Float, y: Float): ChargingAppEvent? {
        if (y < height - edgePadding - stripHeight * 2) return null
        val t = timeAt(x)
        return state?.appEvents?.firstOrNull { t in it.startTime..it.endTime }
    }

    companion object {
        private val STRIP_COLORS = intArrayOf(
            Color.parseColor("#60a5fa"), Color.parseColor("#34d399"), Color.parseColor("#fbbf24"), Color.parseColor("#f472b6")
        )

        fun colorOf(metric: TimelineMetric): Int = when (metric) {
            TimelineMetric.POWER -> Color.parseColor("#f59e0b")
            TimelineMetric.LEVEL -> Color.parseColor("#10b981")
            TimelineMetric.TEMPERATURE -> Color.parseColor("#ef4444")
            TimelineMetric.VOLTAGE -> Color.parseColor("#3b82f6")
        }

        fun valueOf(metric: TimelineMetric, p: PowerDischargePoint): Float = when (metric) {
            TimelineMetric.POWER -> p.powerWatts
            TimelineMetric.LEVEL -> p.batteryLevel.toFloat()
            TimelineMetric.TEMPERATURE -> p.temperatureCelsius
            TimelineMetric.VOLTAGE -> p.voltageVolts
        }
    }
}

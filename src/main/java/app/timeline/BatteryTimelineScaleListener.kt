/*
 * Turns pinch gestures on a BatteryTimelineView into changes of its visible time window.
 * onScaleBegin marks the view as scaling, stores the focus x, cancels animation and stops an
 * active frame. Each onScale divides the span by the scale factor, keeps the time under the focus
 * fixed, pans by how far the focus moved, clamps the window to the data range and stores a new
 * estimatorContext. onScaleEnd resets the stored focus so the next gesture starts without a pan
 * jump.
 */
package app.timeline

import android.view.ScaleGestureDetector
import com.calvetec.analysis.timeline.presentation.BatteryTimelineView
import kotlin.math.max
import kotlin.math.min

internal class BatteryTimelineScaleListener(
    private val timelineView: BatteryTimelineView
) : ScaleGestureDetector.SimpleOnScaleGestureListener() {

    override fun onScale(detector: ScaleGestureDetector): Boolean {
        val scaleFactor = detector.scaleFactor
        // Returning false for a degenerate factor tells the detector the event was not consumed.
        if (scaleFactor.isNaN() || scaleFactor <= 0.001f || scaleFactor.isInfinite()) {
            return false
        }

        // 焦点相对上一次的位移：缩放的同时让视图跟随焦点平移
        val rawDx = if (timelineView.lastFocusX.isNaN()) 0f else detector.focusX - timelineView.lastFocusX
        // The focus is stored on every event, so rawDx is the movement since the last event only.
        // NaN means there is no previous focus.
        timelineView.lastFocusX = detector.focusX

        val focusPx = detector.focusX
        val width = timelineView.width.toFloat()
        // The width is zero before layout, and no window can be computed from it then.
        if (width <= 0f || scaleFactor.isNaN() || scaleFactor <= 0.001f || scaleFactor.isInfinite()) {
            return true
        }

        val ctx = timelineView.estimatorContext
        val leftPx = timelineView.edgePadding
        val rightPx = width - timelineView.edgePadding
        val innerWidth = max(1f, rightPx - leftPx)

        val startMs = ctx.viewStart
        val endMs = ctx.viewEnd
        val currentSpan = (endMs - startMs).coerceAtLeast(1000L)

        // Min and max zoom limits
        val maxZoomSpan = (ctx.maxTime - ctx.minTime).coerceAtLeast(1000L)
        // The lower limit is 30,000 or the whole range, whichever is smaller, so a short range is
        // never forced wider than it is.
        val minZoomSpan = min(30_000L, maxZoomSpan)

        // Divide current span by the scale factor so pinch-out shrinks this span
        val newSpan = (currentSpan / scaleFactor).toLong().coerceIn(minZoomSpan, maxZoomSpan)

        // 焦点在内容区域内的相对位置，缩放前后该位置对应的时间保持不变
        val fixedX = ((focusPx - leftPx) / innerWidth).coerceIn(0f, 1f)
        // The anchor is the time under the focus. For example, with fixedX 0.25, currentSpan 400
        // and newSpan 200, the anchor is start+100 and the new start is start+50, so that time
        // stays at 25% of the width.
        val anchorTime = startMs + (fixedX * currentSpan).toLong()

        val anchorOffset = (fixedX * newSpan).toLong()

        var newStartMs = anchorTime - anchorOffset

        // 根据焦点位移平移时间窗口
        val panThreshold = 0.1f // 只有超过 0.1 个像素才应用平移
        // Sub-pixel focus jitter is ignored, so a pure pinch does not drift.
        if (Math.abs(rawDx) > panThreshold) {
            // 将焦点在屏幕上的像素位移折算成时间轴的毫秒偏移量
            val totalPanTime = (-rawDx / innerWidth) * newSpan
            newStartMs += totalPanTime.toLong()
        }

        var newEndMs = newStartMs + newSpan

        // 越过时间轴左端/右端时，锁定在对应端点，不越界
        if (newStartMs < ctx.minTime) {
            // The start is locked to minTime, and the end keeps the span unless that would pass
            // maxTime.
            newStartMs = ctx.minTime
            newEndMs = min(ctx.maxTime, newStartMs + newSpan)
        }

        // This check runs after the left clamp. If the span exceeds the whole range, both ends end
        // up on the limits.
        if (newEndMs > ctx.maxTime) {
            newEndMs = ctx.maxTime
            newStartMs = max(ctx.minTime, newEndMs - newSpan)
        }

        // 根据新的可视跨度计算缩放倍数（1 到 32）
        val effectiveZoom = (maxZoomSpan.toFloat() / (newEndMs - newStartMs).coerceAtLeast(1L).toFloat()).coerceIn(1f, 32f)

        // The context is replaced, not mutated. Then the window is applied, the scale is refreshed
        // and the view is redrawn, in that order.
        timelineView.estimatorContext = ctx.copy(
            viewStart = newStartMs,
            viewEnd = newEndMs,
            zoom = effectiveZoom
        )

        timelineView.updateWindow()
        timelineView.refreshScale(false)
        timelineView.invalidate()
        return true
    }

    override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
        timelineView.scaling = true
        timelineView.lastFocusX = detector.focusX
        timelineView.cancelAnimation()
        // The frame listener is told to stop only when a frame was active, so onStop is not sent
        // twice.
        if (timelineView.frameActive) {
            timelineView.frameActive = false
            timelineView.frameListener?.onStop()
            timelineView.invalidate()
        }
        // This keeps the parent from taking over the pinch as a scroll gesture.
        timelineView.parent?.requestDisallowInterceptTouchEvent(true)
        return true
    }

    override fun onScaleEnd(detector: ScaleGestureDetector) {
        timelineView.scaling = false
        // NaN makes the first onScale of the next gesture use zero pan.
        timelineView.lastFocusX = Float.NaN
        timelineView.updateWindow()
        timelineView.refreshScale(false)
        timelineView.invalidate()
    }
}

/*
 * A SwipeRefreshLayout that leaves horizontal drags to a ViewPager2 inside it: once a drag moves
 * further sideways than down, it stops intercepting until the next finger down.
 */
package com.calvetec.analysis.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import kotlin.math.abs

class ViewPagerSwipeRefreshLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : SwipeRefreshLayout(context, attrs) {

    /**
     * The touchSlop is the platform's scaled distance a finger must travel before a move counts as
     * a drag.
     */
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var startX = 0f
    private var startY = 0f
    private var horizontalDrag = false

    /**
     * Returning false leaves the event to the children, while super still decides whether a
     * vertical pull starts a refresh.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                startX = ev.x
                startY = ev.y
                horizontalDrag = false
            }
            MotionEvent.ACTION_MOVE -> {
                // Once a gesture is judged horizontal, it stays so until the next down, even if
                // later moves are mostly vertical.
                if (horizontalDrag) return false
                val dx = abs(ev.x - startX)
                val dy = abs(ev.y - startY)
                // If the slop were 16 px, a move of dx 30 and dy 10 would count as horizontal, but
                // dx 30 and dy 40 would not.
                if (dx > touchSlop && dx > dy) {
                    horizontalDrag = true
                    return false
                }
            }
            // Resetting here keeps the flag from carrying into the next gesture.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> horizontalDrag = false
        }
        return super.onInterceptTouchEvent(ev)
    }
}

/*
 * Repeats an action while a view stays pressed: the press runs it once, sets the shared
 * isRepeating flag and schedules repeatRunnable. Release or cancel clears the flag and removes any
 * pending run.
 */
package com.calvetec.analysis.ui

import android.os.Handler
import android.view.MotionEvent
import android.view.View
import kotlin.jvm.internal.Ref

class RepeatTouchListener : View.OnTouchListener {
    val action: () -> Unit
    val isRepeating: Ref.BooleanRef
    val handler: Handler
    val repeatRunnable: HandlerTask

    constructor(
        action: () -> Unit,
        isRepeating: Ref.BooleanRef,
        handler: Handler,
        repeatRunnable: HandlerTask
    ) {
        this.action = action
        this.isRepeating = isRepeating
        this.handler = handler
        this.repeatRunnable = repeatRunnable
    }

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                action()
                isRepeating.element = true
                // The first repeat waits 350 ms after the press.
                handler.postDelayed(repeatRunnable, 350)
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                isRepeating.element = false
                handler.removeCallbacks(repeatRunnable)
                return true
            }
        }
        // Other events such as moves are not consumed.
        return false
    }
}

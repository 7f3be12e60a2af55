/*
 * Keeps a floating window's vertical position in step with a seek bar dragged by the user. The
 * position never goes below a floor that is read from the provider on every change. Progress
 * changes made from code are ignored, and the touch start and stop callbacks do nothing.
 */
package com.calvetec.analysis.ui

import android.content.Context
import android.widget.SeekBar
import com.calvetec.analysis.manager.FloatingWindowManager

/**
 * Seek bar listener for adjusting floating window Y position.
 *
 * @param minHeightProvider lambda returning the minimum allowed position
 * @param context Android context passed to the floating window manager
 * @param positionCallback called with the new position once it is applied
 */
class FloatingPositionSeekListener(
    private val minHeightProvider: () -> Int,
    private val context: Context,
    private val positionCallback: (Int) -> Unit
) : SeekBar.OnSeekBarChangeListener {

    override fun onProgressChanged(s: SeekBar?, progress: Int, fromUser: Boolean) {
        if (!fromUser) return
        val minH = minHeightProvider()
        val validatedProgress = if (progress < minH) minH else progress
        // A value below the floor is raised to the floor and the bar is snapped back to it. That
        // snap-back reports fromUser as false, so it is ignored. Example: with a floor of 50,
        // dragging to 30 moves the bar to 50 and stores and applies the position 50.
        if (validatedProgress != progress) s?.progress = validatedProgress
        // The window is refreshed only after the new position has been stored and reported
        // through the callback.
        FloatingWindowManager.setPosY(context, validatedProgress)
        positionCallback(validatedProgress)
        FloatingWindowManager.updatePositionAndAppearance(context)
    }

    override fun onStartTrackingTouch(s: SeekBar?) {}
    override fun onStopTrackingTouch(s: SeekBar?) {}
}

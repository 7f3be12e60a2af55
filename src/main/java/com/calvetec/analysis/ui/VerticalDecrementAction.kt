/*
 * Lowers the vertical SeekBar by one step, stores the value as the Y position, refreshes its label
 * and repositions the floating window.
 */
package com.calvetec.analysis.ui

import android.content.Context
import android.widget.SeekBar

import com.calvetec.analysis.manager.FloatingWindowManager

internal class VerticalDecrementAction(
    private val getMinY: () -> Int,
    private val seekVertical: SeekBar,
    private val ctx: Context,
    private val updateVerticalText: (Int) -> Unit
) : () -> Unit {
    override fun invoke() {
        // The lower bound is fetched on every call rather than captured once, so it follows the
        // provider's current state.
        val minY = getMinY()
        val newProgress = (seekVertical.progress - 1).coerceAtLeast(minY)
        if (newProgress != seekVertical.progress) {
            seekVertical.progress = newProgress
            FloatingWindowManager.setPosY(ctx, newProgress)
            updateVerticalText(newProgress)
            FloatingWindowManager.updatePositionAndAppearance(ctx)
        }
    }
}

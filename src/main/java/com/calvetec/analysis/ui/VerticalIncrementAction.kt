/*
 * Raises the vertical SeekBar by one step up to its max, then saves the value as the Y position,
 * updates the label and repositions the window. At max nothing is saved or redrawn.
 */
package com.calvetec.analysis.ui

import android.content.Context
import android.widget.SeekBar

import com.calvetec.analysis.manager.FloatingWindowManager

internal class VerticalIncrementAction(
    private val seekVertical: SeekBar,
    private val ctx: Context,
    private val updateVerticalText: (Int) -> Unit
) : () -> Unit {
    override fun invoke() {
        val newProgress = (seekVertical.progress + 1).coerceAtMost(seekVertical.max)
        if (newProgress != seekVertical.progress) {
            seekVertical.progress = newProgress
            FloatingWindowManager.setPosY(ctx, newProgress)
            updateVerticalText(newProgress)
            FloatingWindowManager.updatePositionAndAppearance(ctx)
        }
    }
}

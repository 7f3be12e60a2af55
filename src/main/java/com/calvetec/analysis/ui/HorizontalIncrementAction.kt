/*
 * Steps the horizontal SeekBar one unit right and saves the new position as an X offset from
 * centerProgress, then syncs the align capsules and repositions the floating window.
 */
package com.calvetec.analysis.ui

import android.content.Context
import android.widget.SeekBar

import com.calvetec.analysis.manager.FloatingWindowManager

internal class HorizontalIncrementAction(
    private val centerProgress: Int,
    private val ctx: Context,
    private val seekHorizontal: SeekBar,
    private val updateHorizontalCapsules: (Int) -> Unit
) : () -> Unit {
    override fun invoke() {
        val progress = seekHorizontal.progress
        val newProgress = (progress + 1).coerceAtMost(seekHorizontal.max)
        // Nothing is saved or redrawn once progress already equals max. Example: with
        // centerProgress 50 and progress 50, the offset becomes 1, so mode 3 is stored.
        if (newProgress != seekHorizontal.progress) {
            seekHorizontal.progress = newProgress
            val offset = newProgress - centerProgress
            FloatingWindowManager.setOffsetX(ctx, offset)
            val modeToSave = if (offset == 0) 1 else 3 // 3 = CUSTOM
            FloatingWindowManager.setHorizontalAlign(ctx, modeToSave)
            updateHorizontalCapsules(modeToSave)
            FloatingWindowManager.updatePositionAndAppearance(ctx)
        }
    }
}

/*
 * Mirrors the increment action: it steps the horizontal SeekBar one unit left, clamped at 0, then
 * saves the offset from centerProgress and the matching align mode.
 */
package com.calvetec.analysis.ui

import android.content.Context
import android.widget.SeekBar

import com.calvetec.analysis.manager.FloatingWindowManager

internal class HorizontalDecrementAction(
    private val centerProgress: Int,
    private val ctx: Context,
    private val seekHorizontal: SeekBar,
    private val updateHorizontalCapsules: (Int) -> Unit
) : () -> Unit {
    override fun invoke() {
        val progress = seekHorizontal.progress
        val newProgress = (progress - 1).coerceAtLeast(0)
        if (newProgress != seekHorizontal.progress) {
            seekHorizontal.progress = newProgress
            val offset = newProgress - centerProgress
            FloatingWindowManager.setOffsetX(ctx, offset)
            // Only an offset of exactly 0 stores mode 1. Example: with centerProgress 50, progress
            // 51 steps to 50, giving offset 0 and mode 1.
            val modeToSave = if (offset == 0) 1 else 3 // 3 = CUSTOM
            FloatingWindowManager.setHorizontalAlign(ctx, modeToSave)
            updateHorizontalCapsules(modeToSave)
            FloatingWindowManager.updatePositionAndAppearance(ctx)
        }
    }
}

/*
 * Lowers the saved font size by one sp and keeps the SeekBar and its label in step, where progress
 * 0 stands for minFontSize.
 */
package com.calvetec.analysis.ui

import android.content.Context
import android.widget.SeekBar
import android.widget.TextView

import com.calvetec.analysis.manager.FloatingWindowManager

internal class FontSizeDecrementAction(
    private val seekFontSize: SeekBar,
    private val tvFontSizeValue: TextView,
    private val ctx: Context
) : () -> Unit {
    private val minFontSize = 5

    override fun invoke() {
        // Example: progress 3 means 8 sp, so currentVal is 7 and the new progress is 2. At
        // progress 0 the clamp returns 5 sp, so nothing changes.
        val currentVal = seekFontSize.progress + minFontSize - 1
        val newFontSize = currentVal.coerceAtLeast(minFontSize)
        val newProgress = newFontSize - minFontSize
        if (newProgress != seekFontSize.progress) {
            seekFontSize.progress = newProgress
            tvFontSizeValue.text = "$newFontSize sp"
            FloatingWindowManager.setFontSize(ctx, newFontSize)
        }
    }
}

/*
 * Raises the saved font size by one sp, capped at maxFontSize. SeekBar progress is offset by
 * minFontSize, and the label and stored size update together.
 */
package com.calvetec.analysis.ui

import android.content.Context
import android.widget.SeekBar
import android.widget.TextView

import com.calvetec.analysis.manager.FloatingWindowManager

internal class FontSizeIncrementAction(
    private val seekFontSize: SeekBar,
    private val tvFontSizeValue: TextView,
    private val ctx: Context
) : () -> Unit {
    private val minFontSize = 5
    private val maxFontSize = 20

    override fun invoke() {
        val currentVal = seekFontSize.progress + minFontSize + 1
        // At progress 15 (20 sp) the candidate 21 clamps back to 20, so the new progress equals
        // the old one and nothing is written.
        val newFontSize = currentVal.coerceAtMost(maxFontSize)
        val newProgress = newFontSize - minFontSize
        if (newProgress != seekFontSize.progress) {
            seekFontSize.progress = newProgress
            tvFontSizeValue.text = "$newFontSize sp"
            FloatingWindowManager.setFontSize(ctx, newFontSize)
        }
    }
}

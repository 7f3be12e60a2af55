/*
 * Maps seek bar progress to the floating window's font size or opacity, chosen by modeIndex. The
 * label always updates, but the value is saved only for user-driven changes.
 */
package com.calvetec.analysis.ui

import android.content.Context
import android.widget.SeekBar
import android.widget.TextView

import com.calvetec.analysis.manager.FloatingWindowManager

class ProgressBarListener(
    private val valueView: TextView,
    private val context: Context,
    private val modeIndex: Int
) : SeekBar.OnSeekBarChangeListener {

    override fun onProgressChanged(bar: SeekBar, progress: Int, fromUser: Boolean) {
        when (modeIndex) {
            0 -> {
                // Progress is offset by 5, so progress 0 shows 5 sp and progress 10 shows 15 sp.
                val fontSize = progress + 5
                valueView.text = "$fontSize sp"
                if (fromUser) FloatingWindowManager.setFontSize(context, fontSize)
            }
            else -> {
                // The value is clamped to 20–100, so progress 5 both shows and stores 20%.
                val safeProgress = progress.coerceIn(20, 100)
                valueView.text = "$safeProgress%"
                if (fromUser) FloatingWindowManager.setOpacity(context, safeProgress)
            }
        }
    }

    override fun onStartTrackingTouch(bar: SeekBar) {}

    override fun onStopTrackingTouch(bar: SeekBar) {}
}

/*
 * Responds to the align-with-status-bar switch. It saves the choice and, when alignment is turned
 * off, keeps the vertical slider at or above minPosY. It then reports the slider value to the
 * label callback and repositions the floating window.
 */
package com.calvetec.analysis.ui

import android.content.Context
import android.widget.CompoundButton
import android.widget.SeekBar

class StatusBarAlignListener(val minPosY: Int, val context: Context, val seekBar: SeekBar, val verticalTextCallback: (Int) -> Unit) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        com.calvetec.analysis.manager.FloatingWindowManager.setAlignStatusBar(context, isChecked)
        if (isChecked) {
            // 打开时：显示数字改为当前进度
            verticalTextCallback(seekBar.getProgress())
        } else {
            // Example: with minPosY 40 and progress 10, the slider and the stored posY both become
            // 40 before the label updates.
            if (seekBar.getProgress() < minPosY) {
                seekBar.setProgress(minPosY)
                com.calvetec.analysis.manager.FloatingWindowManager.setPosY(context, minPosY)
            }
            verticalTextCallback(seekBar.getProgress())
        }
        com.calvetec.analysis.manager.FloatingWindowManager.updatePositionAndAppearance(context)
    }
}

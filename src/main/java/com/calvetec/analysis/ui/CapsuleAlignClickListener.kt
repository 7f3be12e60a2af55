/*
 * Applies a capsule alignment to the floating window. It saves the align value (1 for mode 0, 2
 * otherwise), sets the seek bar to the given progress, reports the align to the callback and then
 * refreshes the window.
 */
package com.calvetec.analysis.ui

import android.content.Context
import android.view.View
import android.widget.SeekBar
import com.calvetec.analysis.manager.FloatingWindowManager

/** mode 0=对齐方式 1 并重置横向偏移, 其他=对齐方式 2 */
class CapsuleAlignClickListener(
    private val context: Context,
    private val seekBar: SeekBar,
    private val progress: Int,
    private val updateCallback: (Int) -> Unit,
    private val mode: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                FloatingWindowManager.setHorizontalAlign(context, 1)
                // Only the align-1 branch resets the horizontal offset to 0; align 2 keeps the
                // saved offset.
                FloatingWindowManager.setOffsetX(context, 0)
                seekBar.progress = progress
                updateCallback.invoke(1)
                // Refresh runs last so it picks up the align and offset just saved.
                FloatingWindowManager.updatePositionAndAppearance(context)
            }
            else -> {
                FloatingWindowManager.setHorizontalAlign(context, 2)
                seekBar.progress = progress
                updateCallback.invoke(2)
                FloatingWindowManager.updatePositionAndAppearance(context)
            }
        }
    }
}

/*
 * Handles the floating-window dialog buttons. Mode 0 runs the fragment's confirm handler, other
 * modes uncheck the floating-window switch, and both then dismiss the dialog.
 */
package com.calvetec.analysis.ui

import android.view.View
import androidx.appcompat.app.AlertDialog

/** mode 0=确认, 其他=取消并关闭悬浮窗开关 */
class SettingsDialogClickListener(private val fragment: SettingsFragment, private val dialog: AlertDialog, private val mode: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (mode) {
            0 -> { fragment.onFloatingWindowDialogConfirmed(); dialog.dismiss() }
            else -> { val b = fragment.binding!!; b.switchFloatingWindow.isChecked = false; dialog.dismiss() }
        }
    }
}

/*
 * Removes a dismissed dialog from its owner's activeDialogs collection. The kind value picks the
 * owner's type: 0 for PowerHistoryDetailActivity, 1 for PowerUsageFragment, anything else for
 * SettingsFragment. If owner is a different type, the cast throws ClassCastException.
 */
package com.calvetec.analysis.ui

import android.content.DialogInterface
import androidx.appcompat.app.AppCompatDialog

class DialogDismissListener(
    private val owner: Any,
    private val dialog: AppCompatDialog,
    private val kind: Int,
) : DialogInterface.OnDismissListener {
    override fun onDismiss(di: DialogInterface?) {
        when (kind) {
            0 -> {
                val target = owner as PowerHistoryDetailActivity
                target.activeDialogs.remove(dialog)
            }

            1 -> {
                val target = owner as PowerUsageFragment
                target.activeDialogs.remove(dialog)
            }

            else -> {
                val target = owner as SettingsFragment
                target.activeDialogs.remove(dialog)
            }
        }
    }
}

/*
 * When the dialog is cancelled, kind 0 runs target as a no-argument function. Any other kind
 * treats target as a SettingsFragment and turns its floating-window switch off, and throws if its
 * binding is null.
 */
package com.calvetec.analysis.ui

import android.content.DialogInterface

class SettingsCancelListener(val kind: Int, val target: Any) : DialogInterface.OnCancelListener {
    override fun onCancel(d: DialogInterface?) {
        when (kind) {
            0 -> (target as () -> Unit).invoke()
            else -> {
                val settingsFragment = target as SettingsFragment
                settingsFragment.binding!!.switchFloatingWindow.isChecked = false
            }
        }
    }
}

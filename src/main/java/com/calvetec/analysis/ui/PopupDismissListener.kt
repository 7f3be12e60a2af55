/*
 * Removes a dismissed popup from the owner's popups collection. The owner is cast according to
 * kind, so a kind that doesn't match the owner's type throws ClassCastException.
 */
package com.calvetec.analysis.ui

import android.widget.PopupWindow

// kind selects which owner type tracks the dismissed popup
class PopupDismissListener(val owner: Any, val popup: PopupWindow, val kind: Int) : PopupWindow.OnDismissListener {
    override fun onDismiss() {
        when (kind) {
            0 -> (owner as PowerHistoryDetailActivity).popups.remove(popup)
            1 -> (owner as PowerUsageFragment).popups.remove(popup)
            else -> (owner as SettingsFragment).popups.remove(popup)
        }
    }
}

/*
 * Stores the selected theme mode through FloatingWindowManager, reports it to the caller's
 * callback, then asks the manager to refresh the floating window. The three steps always run in
 * that order, and only the stored number differs between branches.
 */
package com.calvetec.analysis.ui

import android.content.Context
import android.view.View
import com.calvetec.analysis.manager.FloatingWindowManager

// Applies the theme mode chosen by this listener and refreshes the floating window.
class ThemeModeClickListener(val mode: Int, val context: Context, val themeCapsuleCallback: (Int) -> Unit) : View.OnClickListener {
    override fun onClick(v: View) {
        // Any mode other than 0 or 1 lands in the else branch and is stored as 2, so a listener
        // built with mode 7 behaves exactly like one built with mode 2.
        when (mode) {
            0 -> {
                FloatingWindowManager.setThemeMode(context, 0)
                themeCapsuleCallback.invoke(0)
                FloatingWindowManager.updatePositionAndAppearance(context)
            }
            1 -> {
                FloatingWindowManager.setThemeMode(context, 1)
                themeCapsuleCallback.invoke(1)
                FloatingWindowManager.updatePositionAndAppearance(context)
            }
            else -> {
                FloatingWindowManager.setThemeMode(context, 2)
                themeCapsuleCallback.invoke(2)
                FloatingWindowManager.updatePositionAndAppearance(context)
            }
        }
    }
}

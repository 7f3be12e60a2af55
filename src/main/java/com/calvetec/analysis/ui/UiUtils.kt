/*
 * Shows a custom-view dialog at a share of the screen width on a transparent window background,
 * so the inflated layout draws its own card; marks the chosen one of a row of filter buttons.
 */
package com.calvetec.analysis.ui

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog

object UiUtils {
    /** Shows the dialog if it is not showing yet, then sizes it; for example 0.92 of 1080 px is 993 px. */
    fun showDialogWithWidth(dialog: AlertDialog, view: View, widthRatio: Double) {
        if (!dialog.isShowing) dialog.show()
        dialog.window?.apply {
            setBackgroundDrawableResource(android.R.color.transparent)
            setLayout((view.resources.displayMetrics.widthPixels * widthRatio).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    /** The button of the chosen filter is selected and opaque, the others dimmed; null chooses none. */
    fun <T> showChosenFilter(buttons: List<Pair<View, T>>, chosen: T?) {
        buttons.forEach { (button, type) ->
            val on = type == chosen
            button.isSelected = on
            button.alpha = if (on) 1f else 0.6f
        }
    }
}

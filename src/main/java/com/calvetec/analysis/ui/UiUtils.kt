/*
 * Shows a custom-view dialog at a share of the screen width on a transparent window background,
 * so the inflated layout draws its own card.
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
}

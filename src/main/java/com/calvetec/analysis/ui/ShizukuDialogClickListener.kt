/*
 * Handles a button click in a Shizuku dialog on MainActivity. It dismisses the dialog, then either
 * revokes Shizuku authorization (action 0) or opens the Shizuku app (any other action).
 */
package com.calvetec.analysis.ui

import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import com.calvetec.analysis.MainActivity
import com.calvetec.analysis.manager.ShizukuManager

class ShizukuDialogClickListener(
    private val dialog: AlertDialog,
    private val activity: MainActivity,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The dialog is dismissed before either action runs, so it never stays open behind the
        // follow-up.
        dialog.dismiss()
        when (action) {
            0 -> ShizukuManager.revokeAuthorization(activity, activity.lifecycleScope, null)
            else -> ShizukuManager.openShizukuApp(activity)
        }
    }
}

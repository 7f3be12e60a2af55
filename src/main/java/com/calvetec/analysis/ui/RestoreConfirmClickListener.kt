/*
 * The restore dialog's confirm button: restores the previewed backup, overwriting or merging the
 * records as the radio buttons say and the settings when the box is ticked, then reports through
 * RestoreConfirmResultAction.
 */
package com.calvetec.analysis.ui

import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.RadioButton
import androidx.appcompat.app.AlertDialog
import com.calvetec.analysis.model.BackupData

class RestoreConfirmClickListener(
    private val rbOverwrite: RadioButton,
    private val cbSettings: CheckBox,
    private val fragment: SettingsFragment,
    private val ctx: Context,
    private val data: BackupData,
    private val dialog: AlertDialog
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val overwrite = rbOverwrite.isChecked
        val restoreSettings = cbSettings.isChecked
        fragment.viewModel.restoreBackup(ctx, data, overwrite, restoreSettings,
            RestoreConfirmResultAction(restoreSettings, fragment, overwrite, ctx, dialog))
    }
}

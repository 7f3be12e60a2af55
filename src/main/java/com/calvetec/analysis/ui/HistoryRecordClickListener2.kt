/*
 * Handles the two buttons of a history record dialog in HistoryActivity. Which constructor is used
 * decides the mode. Activity first gives mode 0, which deletes the record through the view model,
 * shows a toast and closes the dialog. Dialog first gives mode 1, which closes the dialog and
 * sends the record back to the caller as a result.
 */
package com.calvetec.analysis.ui

import android.content.Intent
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.calvetec.analysis.R
import com.calvetec.analysis.model.HistoryRecord

class HistoryRecordClickListener2 : View.OnClickListener {
    private val activity: HistoryActivity
    private val record: HistoryRecord
    private val dialog: AlertDialog
    private val mode: Int

    /**
     * Parameter order (dialog, activity, record) selects mode 1, which loads the record.
     */
    constructor(
        dialog: AlertDialog,
        activity: HistoryActivity,
        record: HistoryRecord,
    ) {
        mode = 1
        this.dialog = dialog
        this.activity = activity
        this.record = record
    }

    /**
     * Parameter order (activity, record, dialog) selects mode 0, which deletes the record.
     */
    constructor(
        activity: HistoryActivity,
        record: HistoryRecord,
        dialog: AlertDialog,
    ) {
        mode = 0
        this.activity = activity
        this.record = record
        this.dialog = dialog
    }

    override fun onClick(view: View?) {
        when (mode) {
            0 -> {
                // Deletes by record.id, so only the id needs to match a stored record.
                activity.viewModel.deleteHistoryRecord(activity, record.id)
                Toast.makeText(
                    activity,
                    activity.getString(R.string.toast_delete_success),
                    Toast.LENGTH_SHORT
                ).show()
                dialog.dismiss()
            }

            else -> {
                dialog.dismiss()
                // The record is put under "extra_load_record"; the receiver has to read it with
                // that same key.
                val data = Intent().apply {
                    putExtra("extra_load_record", record)
                }
                // Result code telling the caller to load the selected record
                activity.setResult(2001, data)
                // Finishing the activity sends the result set just above back to the caller.
                activity.finish()
            }
        }
    }
}

/*
 * Turns a backup export result into a long toast. On success the toast gives the history, charging
 * and power-usage record counts from the summary; on failure it gives the exception message.
 */
package com.calvetec.analysis.ui

import android.content.Context
import android.widget.Toast
import com.calvetec.analysis.R
import com.calvetec.analysis.model.BackupRestoreSummary

internal class ExportBackupResultHandler(
    private val ctx: Context,
) : (Result<BackupRestoreSummary>) -> Unit {
    override fun invoke(result: Result<BackupRestoreSummary>) {
        result.onSuccess { summary: BackupRestoreSummary ->
            val toastMsg =
                ctx.getString(
                    R.string.toast_backup_success,
                    summary.historyCount, summary.chargingCount, summary.powerUsageCount,
                )
            Toast.makeText(ctx, toastMsg, Toast.LENGTH_LONG).show()
        }
        // A null exception message becomes an empty string, so the format argument is never null.
        result.onFailure { e: Throwable ->
            Toast.makeText(
                ctx,
                ctx.getString(R.string.toast_backup_failed, e.message ?: ""),
                Toast.LENGTH_LONG,
            ).show()
        }
    }
}

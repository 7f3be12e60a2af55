/*
 * Main-thread end of batch delete: leaves multi-select mode, reloads the list, dismisses the
 * dialog and toasts the count.
 */
package com.calvetec.analysis.ui

import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.calvetec.analysis.R

// 批量删除完成后在主线程退出多选、刷新列表并提示删除数量
internal fun ChargingHistoryActivity.batchDeleteMainCoroutine(dialog: AlertDialog, selectedIds: Set<Long>) {
    exitSelectionMode()
    loadHistory(true)
    dialog.dismiss()
    // The count shown is the size of the requested id set, not a count reported by the database.
    Toast.makeText(this, getString(R.string.toast_deleted_count, selectedIds.size), Toast.LENGTH_SHORT).show()
}

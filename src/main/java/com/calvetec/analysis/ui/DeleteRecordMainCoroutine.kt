/*
 * Main-thread end of single delete: reloads the list, then dismisses the confirmation dialog.
 */
package com.calvetec.analysis.ui

import androidx.appcompat.app.AlertDialog

// 删除单条充电记录完成后在主线程刷新列表并关闭弹窗
internal fun ChargingHistoryActivity.deleteRecordMainCoroutine(dialog: AlertDialog) {
    loadHistory(true)
    dialog.dismiss()
}

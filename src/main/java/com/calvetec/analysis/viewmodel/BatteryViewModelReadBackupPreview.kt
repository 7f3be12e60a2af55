/*
 * Reads a backup preview from the URI in the calling coroutine's context, then passes the Result,
 * whether success or failure, to onResult on the main dispatcher.
 */
package com.calvetec.analysis.viewmodel

import android.content.Context
import android.net.Uri
import com.calvetec.analysis.manager.BackupManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun BatteryViewModel.runReadBackupPreview(
    appCtx: Context,
    uri: Uri,
    onResult: (Result<Any?>) -> Unit
) {
    val payload = BackupManager.getInstance().importBackupPreview(appCtx, uri)
    withContext(Dispatchers.Main) {
        onResult(payload)
    }
}

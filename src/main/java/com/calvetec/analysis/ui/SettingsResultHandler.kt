/*
 * Handles the results of three settings-page launches, chosen by mode. Mode 0 takes the Uri picked
 * for exporting a backup, and mode 1 takes the Uri of a backup to restore; both go to the
 * fragment's view model, whose callback hands the outcome back to the fragment. Any other mode
 * handles the return from the overlay permission screen, keeping the stored floating setting, the
 * fragment's floatingEnabled flag and its toggle in step.
 */
package com.calvetec.analysis.ui

import android.net.Uri
import android.widget.Toast
import androidx.activity.result.ActivityResultCallback
import com.calvetec.analysis.R
import com.calvetec.analysis.manager.FloatingWindowManager

/**
 * 设置页的 ActivityResultCallback：按 mode 处理导出备份、选择待恢复的备份文件以及悬浮窗权限请求的返回结果
 */
class SettingsResultHandler(
    val fragment: SettingsFragment,
    val mode: Int
) : ActivityResultCallback<Any?> {
    override fun onActivityResult(result: Any?) {
        when (mode) {
            0 -> {
                val uri = result as Uri?
                if (uri != null) {
                    val context = fragment.context
                    if (context != null) {
                        fragment.viewModel.exportBackup(context, uri) { exportResult ->
                            fragment.onExportBackupResult(context, exportResult)
                        }
                    }
                }
            }
            1 -> {
                val uri = result as Uri?
                if (uri != null) {
                    val context = fragment.context
                    if (context != null) {
                        fragment.viewModel.readBackupPreview(context, uri) { preview ->
                            fragment.onRestoreBackupPreviewRead(context, preview)
                        }
                    }
                }
            }
            else -> {
                val context = fragment.context ?: return
                // The result value is ignored here, and the outcome depends only on whether
                // overlay drawing is allowed now.
                if (FloatingWindowManager.canDrawOverlays(context)) {
                    FloatingWindowManager.setFloatingEnabled(context, true)
                    fragment.floatingEnabled = true
                    fragment.updateFloatingToggle()
                    Toast.makeText(context, fragment.getString(R.string.toast_floating_window_enabled), Toast.LENGTH_SHORT).show()
                } else {
                    // When the permission is still missing, the flag is cleared and the toggle
                    // redrawn so the switch does not show on; the stored setting is not written.
                    fragment.floatingEnabled = false
                    fragment.updateFloatingToggle()
                }
            }
        }
    }
}

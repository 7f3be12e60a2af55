/*
 * Builds a progress callback for bugreport parsing that posts each update to the main thread.
 */
package com.calvetec.analysis.viewmodel

import android.content.Context

import androidx.lifecycle.viewModelScope

import com.calvetec.analysis.R

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** 进度监听器：解析进行中时更新进度与状态文案（状态用 bugreport_status_parsing 格式化当前进度）。 */
internal fun BatteryViewModel.importProgressListener(appCtx: Context): (Int) -> Unit = { progress ->
    viewModelScope.launch(Dispatchers.Main) {
        // Updates that arrive after parsing has stopped are dropped, so a late value changes
        // neither progress nor status.
        if (!_isParsingBugreport.value) return@launch
        _bugreportProgress.value = progress
        _bugreportStatus.value = appCtx.getString(R.string.bugreport_status_parsing, progress)
    }
}

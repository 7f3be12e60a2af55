/*
 * The Detection screen's shared state, owned by MainActivity and read by its pages: the Shizuku
 * status line and whether Shizuku is granted, and the battery readings through the system API and
 * through Shizuku with their refresh flags.
 */
package com.calvetec.analysis.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class BatteryViewModel : ViewModel() {

    internal val _shizukuStatus = MutableStateFlow("")
    val shizukuStatus: StateFlow<String> = _shizukuStatus

    internal val _isShizukuGranted = MutableStateFlow(false)
    val isShizukuGranted: StateFlow<Boolean> = _isShizukuGranted

    internal val _isNormalRefreshing = MutableStateFlow(false)
    internal val _isShizukuRefreshing = MutableStateFlow(false)

    /** Publishes the status text MainActivity worked out and whether Shizuku may be used. */
    fun updateShizukuStatus(status: String, granted: Boolean) {
        _shizukuStatus.value = status
        _isShizukuGranted.value = granted
    }

    fun refreshNormalApi(context: Context) {
    }

    fun refreshShizuku(context: Context) {
    }
}

/*
 * Clears the Shizuku refresh flag, always setting it to false.
 */
package com.calvetec.analysis.viewmodel

internal suspend fun BatteryViewModel.setShizukuRefreshing() {
    _isShizukuRefreshing.value = false
}

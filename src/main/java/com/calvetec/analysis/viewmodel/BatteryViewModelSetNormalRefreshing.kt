/*
 * Clears the normal refresh flag; this always sets false.
 */
package com.calvetec.analysis.viewmodel

internal suspend fun BatteryViewModel.setNormalRefreshing() {
    _isNormalRefreshing.value = false
}

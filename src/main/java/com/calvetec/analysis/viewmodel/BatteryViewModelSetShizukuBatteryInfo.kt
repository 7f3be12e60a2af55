/*
 * Publishes Shizuku battery info and also keeps it in the companion-level cache.
 */
package com.calvetec.analysis.viewmodel

import com.calvetec.analysis.model.BatteryInfo

internal suspend fun BatteryViewModel.setShizukuBatteryInfo(shizuku: BatteryInfo) {
    _shizukuBatteryInfo.value = shizuku
    BatteryViewModel.cachedShizukuBatteryInfo = shizuku
}

/*
 * Publishes the normal battery info without touching any companion cache.
 */
package com.calvetec.analysis.viewmodel

import com.calvetec.analysis.model.BatteryInfo

internal suspend fun BatteryViewModel.setNormalBatteryInfo(normal: BatteryInfo) {
    _normalBatteryInfo.value = normal
}

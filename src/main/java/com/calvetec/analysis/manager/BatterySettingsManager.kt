/*
 * Stores the battery's rated capacity in mAh, which the calibration dialog doubles or halves
 * when dual-cell mode changes. Until one is saved it is the design capacity the system reports.
 */
package com.calvetec.analysis.manager

import android.content.Context
import com.calvetec.analysis.provider.NormalApiProvider

object BatterySettingsManager {
    private const val PREFS_NAME = "battery_settings_prefs"
    private const val KEY_RATED_CAPACITY = "pref_rated_capacity_mah"

    fun getRatedCapacity(context: Context): Int {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        if (prefs.contains(KEY_RATED_CAPACITY)) return prefs.getInt(KEY_RATED_CAPACITY, 0)
        return NormalApiProvider.getDesignCapacity(context)?.toInt() ?: 0
    }

    fun saveRatedCapacity(context: Context, capacityMah: Int) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
            .putInt(KEY_RATED_CAPACITY, capacityMah).apply()
    }
}

/*
 * One app's row in the power usage list: its package and name, icon, foreground and background
 * time, the energy attributed to it and its temperatures. The companion recognises the two
 * synthetic package names the app uses: the system UI standby entry and apps that were uninstalled.
 */
package com.calvetec.analysis.model

import android.graphics.drawable.Drawable
import com.calvetec.analysis.util.DurationFormatter
import com.calvetec.analysis.util.EnergyFormatter
import java.util.Locale

data class AppPowerUsageItem(
    val packageName: String,
    val appName: String,
    val icon: Drawable? = null,
    val foregroundTimeMs: Long = 0L,
    val backgroundTimeMs: Long = 0L,
    val energyWh: Float = 0f,
    val avgTemperature: Float = 0f,
    val maxTemperature: Float = 0f
) {
    val isUninstalledApp: Boolean
        get() = isUninstalledPackage(packageName)

    /** The energy the Power tab ranks and shares out: energyWh, booked on the app's foreground slices. */
    val foregroundEnergyValue: Float get() = energyWh

    fun hasEffectiveEnergy(): Boolean = energyWh > 0f

    /** Average power over the foreground time, e.g. 0.5 Wh in 30 min is "1.00W"; "--" without either. */
    val formattedForegroundAvgWatts: String get() = watts(foregroundTimeMs)

    /** Average power over foreground and background time together. */
    val formattedCombinedAvgWatts: String get() = watts(foregroundTimeMs + backgroundTimeMs)

    val formattedDuration: String get() = DurationFormatter.formatDuration(foregroundTimeMs)
    val formattedBackgroundDuration: String get() = DurationFormatter.formatDuration(backgroundTimeMs)

    /** The energy in the chosen unit, or "--" when none was booked. */
    fun getFormattedDisplayEnergy(unit: PowerDisplayUnit): String =
        if (energyWh > 0f) EnergyFormatter.formatEnergy(energyWh, unit) else "--"

    private fun watts(ms: Long): String =
        if (energyWh > 0f && ms > 0L) String.format(Locale.getDefault(), "%.2fW", energyWh * 3_600_000f / ms) else "--"

    companion object {
        /** Screen-off and lock-screen time is attributed to the system UI package. */
        const val SYSTEM_UI_STANDBY_PACKAGE = "com.android.systemui"

        /** Apps gone from the device are kept under "uninstalled_uid_<uid>". */
        const val UNINSTALLED_PACKAGE_PREFIX = "uninstalled_uid_"

        @JvmStatic
        fun isSystemUiStandbyPackage(packageName: String): Boolean = packageName == SYSTEM_UI_STANDBY_PACKAGE

        @JvmStatic
        fun isUninstalledPackage(packageName: String): Boolean = packageName.startsWith(UNINSTALLED_PACKAGE_PREFIX)
    }
}

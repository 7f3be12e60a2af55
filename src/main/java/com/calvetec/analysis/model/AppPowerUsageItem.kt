/*
 * One app's row in the power usage list: its package and name, icon, foreground and background
 * time, the energy attributed to it and its temperatures. The companion recognises the two
 * synthetic package names the app uses: the system UI standby entry and apps that were uninstalled.
 */
package com.calvetec.analysis.model

import android.graphics.drawable.Drawable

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

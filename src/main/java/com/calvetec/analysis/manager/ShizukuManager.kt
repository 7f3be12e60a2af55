/*
 * Keeps the user's "Shizuku disabled" choice. While it is set, the app reports Shizuku as
 * unauthorized whatever the Shizuku server says; a granted permission clears it.
 */
package com.calvetec.analysis.manager

import android.content.Context

object ShizukuManager {
    private const val PREFS_NAME = "shizuku_prefs"
    private const val KEY_USER_DISABLED = "user_disabled"

    fun isUserDisabled(context: Context): Boolean =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .getBoolean(KEY_USER_DISABLED, false)

    fun setUserDisabled(context: Context, disabled: Boolean) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .edit()
            .putBoolean(KEY_USER_DISABLED, disabled)
            .apply()
    }
}

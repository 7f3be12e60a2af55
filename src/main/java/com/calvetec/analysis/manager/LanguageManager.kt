/*
 * Applies the app language saved in "battery_app_settings": 0 follows the system, 1 is Chinese,
 * 2 is English.
 */
package com.calvetec.analysis.manager

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import com.calvetec.analysis.R
import java.util.Locale

object LanguageManager {
    private const val PREFS_NAME = "battery_app_settings"
    private const val KEY_LANGUAGE_MODE = "language_mode"

    fun getLanguageMode(context: Context): Int =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .getInt(KEY_LANGUAGE_MODE, 0)

    /**
     * Sets the saved language on the activity's and the application's resources (before the
     * activity inflates its views); following the system puts the system's language back.
     */
    @Suppress("DEPRECATION")
    fun initLanguage(activity: Activity) {
        val locale = when (getLanguageMode(activity)) {
            1 -> Locale.SIMPLIFIED_CHINESE
            2 -> Locale.ENGLISH
            else -> Resources.getSystem().configuration.locales[0]
        }
        Locale.setDefault(locale)
        for (res in listOf(activity.resources, activity.applicationContext.resources)) {
            val config = Configuration(res.configuration)
            config.setLocale(locale)
            res.updateConfiguration(config, res.displayMetrics)
        }
    }

    /** Saves the language; the caller recreates the activity so it takes effect. */
    fun setLanguageMode(context: Context, mode: Int) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putInt(KEY_LANGUAGE_MODE, mode).apply()
    }

    /** The name of a language mode as the settings row shows it. */
    fun getLanguageTitle(context: Context, mode: Int): String = when (mode) {
        1 -> context.getString(R.string.lbl_chinese)
        2 -> context.getString(R.string.lbl_english)
        else -> context.getString(R.string.lbl_follow_system)
    }
}

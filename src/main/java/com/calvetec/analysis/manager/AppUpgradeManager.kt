/*
 * Runs the one-off work after the app was upgraded or reinstalled: it compares the installed
 * version code with the one saved at the last start and, when they differ, deletes leftover
 * upgrade packages (see ApkFileFilter) and saves the new version.
 */
package com.calvetec.analysis.manager

import android.content.Context
import android.os.Build
import java.io.File

class AppUpgradeManager private constructor(context: Context) {
    private val appContext = context.applicationContext
    private val prefs = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /** Returns true when a migration ran (first start after an install or upgrade). */
    fun checkAndPerformMigration(): Boolean {
        val current = currentVersionCode()
        if (prefs.getLong(KEY_LAST_VERSION_CODE, -1L) == current) return false
        for (dir in listOfNotNull(appContext.cacheDir, appContext.getExternalFilesDir(null))) {
            dir.listFiles(ApkFileFilter())?.forEach { it.delete() }
        }
        prefs.edit().putLong(KEY_LAST_VERSION_CODE, current).apply()
        return true
    }

    @Suppress("DEPRECATION")
    private fun currentVersionCode(): Long {
        val info = appContext.packageManager.getPackageInfo(appContext.packageName, 0)
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) info.longVersionCode else info.versionCode.toLong()
    }

    companion object {
        private const val PREFS_NAME = "app_upgrade_prefs"
        private const val KEY_LAST_VERSION_CODE = "last_version_code"

        private var instance: AppUpgradeManager? = null

        /** One instance per application (a new Application, as in tests, gets a new one). */
        fun getInstance(context: Context): AppUpgradeManager = synchronized(this) {
            instance?.takeIf { it.appContext === context.applicationContext }
                ?: AppUpgradeManager(context).also { instance = it }
        }

        /** An upgrade file is a downloaded app package: a regular file named *.apk. */
        @JvmStatic
        fun isUpgradeFile(file: File): Boolean =
            file.isFile && file.name.endsWith(".apk", ignoreCase = true)
    }
}

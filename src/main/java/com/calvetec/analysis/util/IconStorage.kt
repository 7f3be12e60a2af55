/*
 * Keeps app icons on disk so they can still be shown after the app is uninstalled. Each icon is a
 * PNG under files/app_icons named after its package. When an installed app's icon is stored, its
 * uid is also recorded, so the icon can later be found for an "uninstalled_uid_<uid>" entry.
 * Built-in icons (such as the system UI standby default) have no installed package behind them and
 * are written only once. Every failure is swallowed and reads as "no icon".
 */
package com.calvetec.analysis.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File

object IconStorage {
    private const val DIR_NAME = "app_icons"
    private const val UID_INDEX_PREFS = "app_icon_uids"

    private fun iconFile(context: Context, packageName: String): File =
        File(File(context.filesDir, DIR_NAME), packageName.replace('/', '_') + ".png")

    fun storeIcon(context: Context, packageName: String, bitmap: Bitmap, isBuiltIn: Boolean) {
        try {
            val file = iconFile(context, packageName)
            if (isBuiltIn && file.exists()) return
            file.parentFile?.mkdirs()
            val tmp = File(file.path + ".tmp")
            tmp.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            if (!tmp.renameTo(file)) tmp.delete()
            if (!isBuiltIn) {
                val uid = context.packageManager.getApplicationInfo(packageName, 0).uid
                context.getSharedPreferences(UID_INDEX_PREFS, Context.MODE_PRIVATE).edit()
                    .putString(uid.toString(), packageName).apply()
            }
        } catch (_: Exception) {
        }
    }

    fun loadIcon(context: Context, packageName: String): Bitmap? = try {
        val file = iconFile(context, packageName)
        if (file.exists()) BitmapFactory.decodeFile(file.path) else null
    } catch (_: Exception) {
        null
    }

    /** Looks up the package last stored for this uid and loads its icon. */
    fun loadIconForUid(context: Context, uid: Int): Bitmap? {
        val packageName = context.getSharedPreferences(UID_INDEX_PREFS, Context.MODE_PRIVATE)
            .getString(uid.toString(), null) ?: return null
        return loadIcon(context, packageName)
    }
}

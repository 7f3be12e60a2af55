/*
 * Keeps the user's "Shizuku disabled" choice. While it is set, the app reports Shizuku as
 * unauthorized whatever the Shizuku server says; a granted permission clears it.
 */
package com.calvetec.analysis.manager

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.widget.Toast
import com.calvetec.analysis.MainActivity
import com.calvetec.analysis.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import rikka.shizuku.Shizuku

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

    private const val SHIZUKU_PACKAGE = "moe.shizuku.privileged.api"

    /**
     * Clears the user's "disabled" choice and asks the Shizuku server for permission; the answer
     * reaches MainActivity's permission listener. With Shizuku not running, opens the Shizuku app.
     */
    fun requestAuthorization(activity: Activity, requestCode: Int) {
        setUserDisabled(activity, false)
        if (!Shizuku.pingBinder()) {
            openShizukuApp(activity)
        } else if (Shizuku.checkSelfPermission() == PackageManager.PERMISSION_GRANTED) {
            (activity as? MainActivity)?.refreshShizukuStatus()
        } else {
            Shizuku.requestPermission(requestCode)
        }
    }

    /** Stops using Shizuku: the app reports it unauthorized until the user authorises it again. */
    fun revokeAuthorization(activity: Activity, scope: CoroutineScope, callback: (() -> Unit)?) {
        setUserDisabled(activity, true)
        scope.launch {
            (activity as? MainActivity)?.refreshShizukuStatus()
            callback?.invoke()
        }
    }

    /** Opens the Shizuku app, where the user starts the server or manages authorisations. */
    fun openShizukuApp(context: Context) {
        val intent = context.packageManager.getLaunchIntentForPackage(SHIZUKU_PACKAGE)
        if (intent != null) {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } else {
            Toast.makeText(context, context.getString(R.string.toast_shizuku_not_installed_tip), Toast.LENGTH_SHORT).show()
        }
    }
}

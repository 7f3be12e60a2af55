/*
 * Registered by MainActivity while it lives, for the charger being plugged in or unplugged. Each
 * such broadcast posts UnplugCallbackRunner to the main thread, which runs the callback a screen
 * has set in unplugCallback (if any).
 */
package com.calvetec.analysis.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper

class BatteryUnplugReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            Intent.ACTION_POWER_CONNECTED, Intent.ACTION_POWER_DISCONNECTED ->
                Handler(Looper.getMainLooper()).post(UnplugCallbackRunner())
        }
    }

    companion object {
        /** Set by the screen that wants to refresh on plug changes; cleared when it goes away. */
        @JvmField
        var unplugCallback: (() -> Unit)? = null
    }
}

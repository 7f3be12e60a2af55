/*
 * Starts the background monitoring after the phone boots, when boot auto-start is on and a
 * feature needs the service (BatteryServiceController decides both).
 */
package com.calvetec.analysis.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.calvetec.analysis.service.BatteryServiceController

class BootCompletedReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != Intent.ACTION_BOOT_COMPLETED) return
        if (!BatteryServiceController.isBootAutoStartEnabled(context)) return
        BatteryServiceController.startBatteryService(context)
    }
}

/*
 * Receives the 15-minute heartbeat alarm armed by BatteryServiceController: while monitoring
 * should run, it (re)starts BatteryMonitorService and arms the next heartbeat.
 */
package com.calvetec.analysis.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.calvetec.analysis.service.BatteryServiceController

class HeartbeatAlarmReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != ACTION_HEARTBEAT_ALARM) return
        if (!BatteryServiceController.shouldKeepServiceRunning(context)) return
        BatteryServiceController.startBatteryService(context)
        BatteryServiceController.scheduleHeartbeatAlarm(context)
    }

    companion object {
        const val ACTION_HEARTBEAT_ALARM = "com.calvetec.analysis.action.HEARTBEAT_ALARM"
    }
}

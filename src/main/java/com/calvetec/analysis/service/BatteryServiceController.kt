/*
 * Stores the background battery-monitoring settings in one private SharedPreferences file, and
 * starts, stops or refreshes BatteryMonitorService based on them. The getters read flags and
 * sampling intervals, each with its own default, and the setters write them asynchronously with
 * apply. startBatteryService launches only when shouldKeepServiceRunning agrees, and
 * stopBatteryService clears the flag and cancels the heartbeat alarm. createHeartbeatIntent
 * rebuilds an identical PendingIntent for both scheduling and cancelling, so both calls refer to
 * the same alarm. The four screen-off checkpoint values are always saved or removed as one group.
 */
package com.calvetec.analysis.service

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.SystemClock
import androidx.core.content.ContextCompat
import com.calvetec.analysis.manager.FloatingWindowManager
import com.calvetec.analysis.receiver.HeartbeatAlarmReceiver

/**
 * 统一管理后台充放电统计服务的开启与关闭入口。
 */
object BatteryServiceController {

    /**
     * Every setting and checkpoint key lives in this one file, so renaming the file or a key
     * leaves the values already stored on devices unread.
     */
    private const val PREFS_NAME = "battery_service_prefs"
    private const val PREF_SERVICE_ENABLED = "pref_battery_service_enabled"
    private const val PREF_BOOT_AUTO_START = "pref_battery_boot_auto_start"
    private const val PREF_CHARGE_DISCHARGE_STATS_ENABLED = "pref_charge_discharge_stats_enabled"
    private const val PREF_NOTIFICATION_DISPLAY_ENABLED = "pref_notification_display_enabled"
    private const val PREF_SCREEN_OFF_INTERVAL_MS = "pref_screen_off_interval_ms"
    private const val PREF_SCREEN_ON_INTERVAL_MS = "pref_screen_on_interval_ms"
    private const val PREF_LAST_SCREEN_OFF_REALTIME = "pref_last_screen_off_realtime"
    private const val PREF_LAST_SCREEN_OFF_UPTIME = "pref_last_screen_off_uptime"
    private const val PREF_LAST_SCREEN_OFF_COUNTER = "pref_last_screen_off_counter_uah"
    private const val PREF_LAST_SCREEN_OFF_VOLTAGE = "pref_last_screen_off_voltage"

    /**
     * Used as the default for both sampling intervals when nothing has been stored, which means
     * one sample per second.
     */
    private const val DEFAULT_INTERVAL_MS = 1000L
    /**
     * 15 × 60 × 1000 = 900000 ms, which is added to elapsed realtime when the next heartbeat is
     * armed.
     */
    private const val HEARTBEAT_INTERVAL_MS = 900000L
    /**
     * This request code and the receiver intent together identify the heartbeat PendingIntent, so
     * scheduling and cancelling must both use it.
     */
    private const val HEARTBEAT_REQUEST_CODE = 20001
    private const val ACTION_HEARTBEAT_ALARM = "com.calvetec.analysis.action.HEARTBEAT_ALARM"
    private const val ACTION_UPDATE_NOTIFICATION_DISPLAY = "com.calvetec.analysis.action.UPDATE_NOTIFICATION_DISPLAY"

    /**
     * 判断后台服务持久化开关是否打开。
     */
    fun isBatteryServiceEnabled(context: Context): Boolean {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        // Defaults to true, so a device that has never written this key counts as enabled.
        return prefs.getBoolean(PREF_SERVICE_ENABLED, true)
    }

    /**
     * 判断开机是否自动启动后台统计服务。
     */
    fun isBootAutoStartEnabled(context: Context): Boolean {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        return prefs.getBoolean(PREF_BOOT_AUTO_START, true)
    }

    /**
     * 判断充放电统计是否已开启（后台统计开关）。
     */
    fun isChargeDischargeStatsEnabled(context: Context): Boolean {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        // Unlike the other flags, this one defaults to false until it is explicitly stored.
        return prefs.getBoolean(PREF_CHARGE_DISCHARGE_STATS_ENABLED, false)
    }

    /**
     * 判断通知显示开关是否开启。
     */
    fun isNotificationDisplayEnabled(context: Context): Boolean {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        return prefs.getBoolean(PREF_NOTIFICATION_DISPLAY_ENABLED, true)
    }

    /**
     * 获取亮屏采样间隔（ms）。-1 表示亮屏不记录。
     */
    fun getScreenOnIntervalMs(context: Context): Long {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        // shouldKeepServiceRunning treats the value -1 as a sentinel, and every other value is
        // returned without any range check.
        return prefs.getLong(PREF_SCREEN_ON_INTERVAL_MS, DEFAULT_INTERVAL_MS)
    }

    /**
     * 获取息屏采样间隔（ms）。-1 表示息屏不记录。
     */
    fun getScreenOffIntervalMs(context: Context): Long {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        return prefs.getLong(PREF_SCREEN_OFF_INTERVAL_MS, DEFAULT_INTERVAL_MS)
    }

    /**
     * 设置亮屏采样间隔（ms）。
     */
    fun setScreenOnIntervalMs(context: Context, intervalMs: Long) {
        // apply updates the in-memory value at once and writes to disk later, so a read that
        // follows straight away already sees the new interval.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .edit()
            .putLong(PREF_SCREEN_ON_INTERVAL_MS, intervalMs)
            .apply()
    }

    /**
     * 设置息屏采样间隔（ms）。
     */
    fun setScreenOffIntervalMs(context: Context, intervalMs: Long) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .edit()
            .putLong(PREF_SCREEN_OFF_INTERVAL_MS, intervalMs)
            .apply()
    }

    /**
     * 保存息屏时的断点状态（时间、累计电量计数与电压）。
     */
    fun saveLastScreenOffState(
        context: Context,
        realtimeMs: Long,
        uptimeMs: Long,
        counterUah: Int,
        voltage: Float
    ) {
        // All four values go through one editor, so one save either stores the whole checkpoint or
        // none of it, and the types (Long, Int, Float) must match the reads.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .edit()
            .putLong(PREF_LAST_SCREEN_OFF_REALTIME, realtimeMs)
            .putLong(PREF_LAST_SCREEN_OFF_UPTIME, uptimeMs)
            .putInt(PREF_LAST_SCREEN_OFF_COUNTER, counterUah)
            .putFloat(PREF_LAST_SCREEN_OFF_VOLTAGE, voltage)
            .apply()
    }

    /**
     * 清除息屏断点记录。
     */
    fun clearLastScreenOffState(context: Context) {
        // Removes the same four keys that saveLastScreenOffState writes, so no partial checkpoint
        // is left behind.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .edit()
            .remove(PREF_LAST_SCREEN_OFF_REALTIME)
            .remove(PREF_LAST_SCREEN_OFF_UPTIME)
            .remove(PREF_LAST_SCREEN_OFF_COUNTER)
            .remove(PREF_LAST_SCREEN_OFF_VOLTAGE)
            .apply()
    }

    /**
     * 是否需要保持服务运行（悬浮窗或后台统计任一开启即可）。
     */
    fun shouldKeepServiceRunning(context: Context): Boolean {
        // Checks run in order: overlay enabled and permitted, then the persisted service flag,
        // then stats enabled with at least one screen state sampling. Example: with stats on, an
        // on-interval of -1 and an off-interval of 1000, the result is true, and with both
        // intervals at -1 the last branch gives false.
        if (FloatingWindowManager.isFloatingEnabled(context) &&
            FloatingWindowManager.canDrawOverlays(context)
        ) {
            return true
        }
        if (isBatteryServiceEnabled(context)) {
            return true
        }
        return isChargeDischargeStatsEnabled(context) &&
            !(getScreenOnIntervalMs(context) == -1L && getScreenOffIntervalMs(context) == -1L)
    }

    /**
     * 启动后台充放电统计服务。
     */
    fun startBatteryService(context: Context) {
        // When no feature needs the service, nothing is started and the enabled flag is left
        // unchanged.
        if (!shouldKeepServiceRunning(context)) {
            return
        }
        val intent = Intent(context, BatteryMonitorService::class.java)
        try {
            // On API 26 and above the launch goes through startForegroundService, and older releases use plain
            // startService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ContextCompat.startForegroundService(context, intent)
            } else {
                context.startService(intent)
            }
            // This runs only when the launch call did not throw, so a failed start never sets the
            // flag.
            setBatteryServiceEnabled(context, true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 停止后台充放电统计服务。
     */
    fun stopBatteryService(context: Context) {
        val intent = Intent(context, BatteryMonitorService::class.java)
        context.stopService(intent)
        // The flag is cleared even when no service was running.
        setBatteryServiceEnabled(context, false)
        try {
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as? AlarmManager
            if (alarmManager == null) {
                return
            }
            // The cancel matches the alarm armed by scheduleHeartbeatAlarm because the same
            // receiver, action, request code and flags are rebuilt here.
            val pendingIntent = createHeartbeatIntent(context)
            if (pendingIntent != null) {
                alarmManager.cancel(pendingIntent)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 设置后台服务持久化开关。
     */
    fun setBatteryServiceEnabled(context: Context, enabled: Boolean) {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        prefs.edit().putBoolean(PREF_SERVICE_ENABLED, enabled).apply()
    }

    /**
     * 通知服务刷新通知显示。
     */
    fun refreshNotificationDisplay(context: Context) {
        // When the running instance can still be reached, it is told to refresh directly, which
        // avoids sending a start command.
        val activeService = BatteryMonitorService.serviceRef?.get()
        if (activeService != null) {
            activeService.refreshNotification(true)
            return
        }
        // Otherwise a start command tagged with the update action is sent, and any failure is
        // swallowed.
        val intent = Intent(context, BatteryMonitorService::class.java).apply {
            action = ACTION_UPDATE_NOTIFICATION_DISPLAY
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ContextCompat.startForegroundService(context, intent)
            } else {
                context.startService(intent)
            }
        } catch (e: Exception) {
            // 启动失败时忽略
        }
    }

    /**
     * Returns null instead of throwing, so callers skip scheduling or cancelling. FLAG_IMMUTABLE
     * is given because Android 12 and later require an explicit mutability flag.
     */
    private fun createHeartbeatIntent(context: Context): PendingIntent? {
        return try {
            val intent = Intent(context, HeartbeatAlarmReceiver::class.java).apply {
                action = ACTION_HEARTBEAT_ALARM
            }
            PendingIntent.getBroadcast(
                context,
                HEARTBEAT_REQUEST_CODE,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * 安排下一次心跳闹钟（15 分钟后唤醒）。
     */
    fun scheduleHeartbeatAlarm(context: Context) {
        // Arms a single one-shot alarm, and nothing here repeats it, so each following beat needs
        // another call.
        try {
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as? AlarmManager
            if (alarmManager == null) {
                return
            }
            val pendingIntent = createHeartbeatIntent(context) ?: return
            // Example: with elapsedRealtime at 1,000,000 ms, the alarm fires at 1,900,000 ms, and
            // elapsed realtime keeps counting through deep sleep.
            val triggerAt = SystemClock.elapsedRealtime() + HEARTBEAT_INTERVAL_MS
            // The WAKEUP type combined with allow-while-idle lets the alarm wake the device and
            // fire even when it is idle.
            alarmManager.setExactAndAllowWhileIdle(
                AlarmManager.ELAPSED_REALTIME_WAKEUP,
                triggerAt,
                pendingIntent
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

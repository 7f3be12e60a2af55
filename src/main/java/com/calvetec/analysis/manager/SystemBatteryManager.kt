/*
 * Reads the live battery current and voltage through the Android API and applies the saved
 * current calibration, so every screen shows the same calibrated figures.
 */
package com.calvetec.analysis.manager

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.SystemClock

object SystemBatteryManager {
    /**
     * otherRawCurrentA is BATTERY_PROPERTY_CURRENT_NOW taken as microamps, before calibration;
     * currentA is the calibrated current (positive while charging), powerW = currentA × voltageV.
     */
    data class CurrentDetails(
        val otherRawCurrentA: Float,
        val currentA: Float,
        val voltageV: Float,
        val powerW: Float
    ) {
        val currentMa: Float
            get() = currentA * 1000f
    }

    private var lastCounterUah: Long = Long.MIN_VALUE
    private var lastCounterTimeMs: Long = 0L
    private var lastCounterCurrentA: Float = 0f

    fun getCurrentDetails(context: Context): CurrentDetails {
        val bm = context.getSystemService(Context.BATTERY_SERVICE) as? BatteryManager
        val rawUa = bm?.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW) ?: 0
        val rawA = if (rawUa == Int.MIN_VALUE) 0f else rawUa / 1_000_000f
        var currentA = CurrentCalibrationManager.calibrate(context, rawA)
        if (rawA == 0f && CurrentCalibrationManager.isCoulombFallbackEnabled(context)) {
            val counter = bm?.getLongProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER) ?: Long.MIN_VALUE
            currentA = coulombCurrentA(counter, SystemClock.elapsedRealtime())
        }
        val battery = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        val voltageV = (battery?.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0) ?: 0) / 1000f
        return CurrentDetails(rawA, currentA, voltageV, currentA * voltageV)
    }

    /** Current from the change of the charge counter (µAh) since the previous call. */
    @Synchronized
    internal fun coulombCurrentA(counterUah: Long, nowMs: Long): Float {
        if (counterUah == Long.MIN_VALUE || counterUah <= 0L) return 0f
        if (lastCounterUah != Long.MIN_VALUE && nowMs > lastCounterTimeMs && counterUah != lastCounterUah) {
            val hours = (nowMs - lastCounterTimeMs) / 3_600_000f
            lastCounterCurrentA = (counterUah - lastCounterUah) / 1_000_000f / hours
        }
        if (counterUah != lastCounterUah) {
            lastCounterUah = counterUah
            lastCounterTimeMs = nowMs
        }
        return lastCounterCurrentA
    }
}

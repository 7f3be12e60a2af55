/*
 * Reads battery data through the ordinary Android API, without Shizuku: the design capacity, and
 * the battery snapshot the Detection tab's System API page shows.
 */
package com.calvetec.analysis.provider

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import com.calvetec.analysis.model.BatteryInfo

object NormalApiProvider {
    /**
     * The design capacity in mAh from the framework's power profile (the value the system's own
     * battery usage screen uses), or null when the device does not publish a positive one.
     */
    fun getDesignCapacity(context: Context): Float? {
        return try {
            val powerProfile = Class.forName("com.android.internal.os.PowerProfile")
                .getConstructor(Context::class.java)
                .newInstance(context)
            val capacity = powerProfile.javaClass.getMethod("getBatteryCapacity").invoke(powerProfile) as Double
            if (capacity > 0.0) capacity.toFloat() else null
        } catch (_: Throwable) {
            null
        }
    }

    /** The category the system-API readings are saved under. */
    const val CATEGORY = "系统api"

    /**
     * The battery as the sticky ACTION_BATTERY_CHANGED intent and BatteryManager report it, with
     * the design capacity above. The full capacity is estimated from the charge counter and the
     * level (charge counter ÷ level fraction).
     */
    fun readBatteryInfo(context: Context): BatteryInfo {
        val intent = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        val manager = context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager
        val fields = HashMap<String, String>()
        fun put(key: String, value: Int) {
            if (value != Int.MIN_VALUE) fields[key] = value.toString()
        }
        if (intent != null) {
            put("level", intent.getIntExtra(BatteryManager.EXTRA_LEVEL, Int.MIN_VALUE))
            put("scale", intent.getIntExtra(BatteryManager.EXTRA_SCALE, Int.MIN_VALUE))
            put("status", intent.getIntExtra(BatteryManager.EXTRA_STATUS, Int.MIN_VALUE))
            put("health", intent.getIntExtra(BatteryManager.EXTRA_HEALTH, Int.MIN_VALUE))
            put("voltage", intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, Int.MIN_VALUE))
            put("temperature", intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, Int.MIN_VALUE))
            put("cycle count", intent.getIntExtra("android.os.extra.CYCLE_COUNT", Int.MIN_VALUE))
            intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY)?.takeIf { it.isNotEmpty() }?.let { fields["technology"] = it }
        }
        put("current now", manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW))
        val chargeCounter = manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER)
        if (chargeCounter > 0) {
            put("charge counter", chargeCounter)
            val level = fields["level"]?.toIntOrNull()
            val scale = fields["scale"]?.toIntOrNull()?.takeIf { it > 0 } ?: 100
            if (level != null && level > 0) fields["full charge"] = (chargeCounter.toLong() * scale / level).toString()
        }
        return BatteryDumpParser.toBatteryInfo(
            context, fields, CATEGORY, BatteryDumpParser.formatCaptureTime(System.currentTimeMillis()),
            getDesignCapacity(context)
        )
    }
}

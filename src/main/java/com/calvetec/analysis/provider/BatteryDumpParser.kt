/*
 * Reads the battery fields that `dumpsys battery`, the health HAL dump and `dumpsys batterystats`
 * print as "key: value" lines (the same lines a bug report holds), and turns them into a
 * BatteryInfo. Keys are matched in lower case. Units are those the dumps use: voltage in mV,
 * temperature in tenths of a degree, charge counter and full charge in µAh, current in µA, learned
 * and estimated capacities in mAh.
 */
package com.calvetec.analysis.provider

import android.content.Context
import android.os.BatteryManager
import com.calvetec.analysis.R
import com.calvetec.analysis.model.BatteryInfo
import com.calvetec.analysis.util.BatteryUnitNormalizer
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.sign

object BatteryDumpParser {

    /** The keys whose values make up a battery snapshot. */
    val BATTERY_KEYS = setOf(
        "level", "scale", "status", "health", "voltage", "temperature", "temp", "technology",
        "charge counter", "current now", "cycle count", "full charge", "full charge design",
        "estimated battery capacity", "last learned battery capacity"
    )

    /** The capture-time format the history and the decay statistics read. */
    fun formatCaptureTime(timeMs: Long): String =
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date(timeMs))

    /** Splits a "key: value" line; null for a line without a battery key. The first colon splits. */
    fun parseLine(line: String): Pair<String, String>? {
        val colon = line.indexOf(':')
        if (colon <= 0) return null
        val key = line.substring(0, colon).trim().lowercase(Locale.US)
        val value = line.substring(colon + 1).trim()
        return if (key in BATTERY_KEYS && value.isNotEmpty()) key to value else null
    }

    /** The battery fields of the given lines; a key seen twice keeps its first value. */
    fun parseFields(lines: Sequence<String>): Map<String, String> {
        val fields = LinkedHashMap<String, String>()
        for (line in lines) {
            val (key, value) = parseLine(line) ?: continue
            fields.putIfAbsent(key, value)
        }
        return fields
    }

    /** The leading number of a value such as "4321 mAh" or "-350000". */
    private fun number(value: String?): Double? =
        value?.trim()?.split(' ', '\t')?.firstOrNull()?.toDoubleOrNull()

    fun toBatteryInfo(
        context: Context,
        fields: Map<String, String>,
        source: String,
        captureTime: String?,
        designCapacityFallback: Float?
    ): BatteryInfo {
        val rawLevel = number(fields["level"])
        val scale = number(fields["scale"])
        val level = rawLevel?.let { if (scale != null && scale > 0) (it * 100 / scale).toInt() else it.toInt() }
        val voltageVolts = number(fields["voltage"])?.let { (it / 1000.0).toFloat() }
        val temperature = number(fields["temperature"] ?: fields["temp"])?.let { (it / 10.0).toFloat() }
        val currentMa = number(fields["current now"])?.toLong()?.let {
            BatteryUnitNormalizer.normalizeCurrent(it) * it.sign
        }
        val chargeMah = number(fields["charge counter"])?.toLong()
            ?.let { BatteryUnitNormalizer.normalizeCapacity(it) }?.takeIf { it > 0f }
        val fullMah = number(fields["last learned battery capacity"])?.toFloat()?.takeIf { it > 0f }
            ?: number(fields["full charge"])?.toLong()?.let { BatteryUnitNormalizer.normalizeCapacity(it) }?.takeIf { it > 0f }
        val designMah = number(fields["full charge design"])?.toLong()
            ?.let { BatteryUnitNormalizer.normalizeCapacity(it) }?.takeIf { it > 0f }
            ?: number(fields["estimated battery capacity"])?.toFloat()?.takeIf { it > 0f }
            ?: designCapacityFallback
        val power = if (voltageVolts != null && currentMa != null) {
            BatteryUnitNormalizer.computeEnergy(voltageVolts, currentMa)
        } else null
        return BatteryInfo(
            source = source,
            captureTime = captureTime,
            level = level,
            status = number(fields["status"])?.let { statusText(context, it.toInt()) },
            healthStatus = number(fields["health"])?.let { healthText(context, it.toInt()) },
            technology = fields["technology"],
            voltageVolts = voltageVolts,
            temperatureCelsius = temperature,
            currentMa = currentMa,
            powerWatts = power,
            designCapacityMah = designMah,
            fullCapacityMah = fullMah,
            currentCapacityMah = chargeMah,
            healthPercent = if (fullMah != null && designMah != null && designMah > 0f) fullMah / designMah * 100f else null,
            cycleCount = number(fields["cycle count"])?.toInt()
        )
    }

    /** BatteryManager.BATTERY_STATUS_* as text. */
    fun statusText(context: Context, status: Int): String = context.getString(
        when (status) {
            BatteryManager.BATTERY_STATUS_CHARGING -> R.string.battery_status_charging
            BatteryManager.BATTERY_STATUS_DISCHARGING -> R.string.battery_status_discharging
            BatteryManager.BATTERY_STATUS_NOT_CHARGING -> R.string.battery_status_not_charging
            BatteryManager.BATTERY_STATUS_FULL -> R.string.battery_status_full
            else -> R.string.battery_status_unknown
        }
    )

    /** BatteryManager.BATTERY_HEALTH_* as text. */
    fun healthText(context: Context, health: Int): String = context.getString(
        when (health) {
            BatteryManager.BATTERY_HEALTH_GOOD -> R.string.battery_health_good
            BatteryManager.BATTERY_HEALTH_OVERHEAT -> R.string.battery_health_overheat
            BatteryManager.BATTERY_HEALTH_DEAD -> R.string.battery_health_dead
            BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE -> R.string.battery_health_over_voltage
            BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE -> R.string.battery_health_failure
            BatteryManager.BATTERY_HEALTH_COLD -> R.string.battery_health_cold
            else -> R.string.battery_status_unknown
        }
    )
}

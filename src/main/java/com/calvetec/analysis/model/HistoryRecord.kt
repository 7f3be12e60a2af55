/*
 * One saved battery snapshot in the detection history: its database id, the category it was
 * saved under ("系统api", "Shizuku", "错误报告"), when it was captured, and the snapshot itself.
 * toBatteryInfo turns it back into a snapshot shown under a given label; formatFullDetails lists
 * every known value, one "label: value" line each.
 */
package com.calvetec.analysis.model

import android.content.Context
import com.calvetec.analysis.R
import java.io.Serializable
import java.util.Locale

data class HistoryRecord(
    val id: Long,
    val category: String,
    val captureTime: String?,
    val info: BatteryInfo
) : Serializable {

    fun toBatteryInfo(label: String): BatteryInfo = info.copy(source = label, captureTime = captureTime)

    fun formatFullDetails(context: Context): String {
        val lines = mutableListOf<String>()
        fun add(labelRes: Int, value: String?) {
            if (value != null) lines.add(context.getString(labelRes) + ": " + value)
        }
        add(R.string.battery_param_capture_time, captureTime)
        add(R.string.battery_param_level, info.level?.let { "$it%" })
        add(R.string.battery_param_status, info.status)
        add(R.string.battery_param_health_status, info.healthStatus)
        add(R.string.battery_param_technology, info.technology)
        add(R.string.battery_param_voltage, info.voltageVolts?.let { fmt("%.3f V", it) })
        add(R.string.battery_param_temperature, info.temperatureCelsius?.let { fmt("%.1f °C", it) })
        add(R.string.battery_param_current, info.currentMa?.let { fmt("%.0f mA", it) })
        add(R.string.battery_param_power, info.powerWatts?.let { fmt("%.2f W", it) })
        add(R.string.battery_param_design_capacity, info.designCapacityMah?.let { fmt("%.0f mAh", it) })
        add(R.string.battery_param_full_capacity, info.fullCapacityMah?.let { fmt("%.0f mAh", it) })
        add(R.string.battery_param_current_capacity, info.currentCapacityMah?.let { fmt("%.0f mAh", it) })
        add(R.string.battery_param_health_percent, info.healthPercent?.let { fmt("%.1f%%", it) })
        add(R.string.battery_param_cycle_count, info.cycleCount?.toString())
        add(R.string.battery_param_dual_cell, info.isDualCell?.let { context.getString(if (it) R.string.battery_param_yes else R.string.battery_param_no) })
        return lines.joinToString("\n")
    }

    private fun fmt(pattern: String, value: Float): String = String.format(Locale.getDefault(), pattern, value)

    companion object {
        /** A record not yet stored; the database assigns its id. */
        @JvmStatic
        fun fromBatteryInfo(info: BatteryInfo, category: String): HistoryRecord =
            HistoryRecord(0L, category, info.captureTime, info)
    }
}

/*
 * Aggregates a list of charging history records into totals, averages and peaks, and formats them
 * for display. The companion's calculate walks every record once. It sums durations, energies and
 * level gains, both overall and split into screen-on and screen-off parts, and tracks the highest
 * power and temperature. Once all records are summed, it divides each total by its duration in
 * hours to get watts and percent per hour. The Context overload only finds a battery capacity in
 * Wh through PowerUsageManager and then delegates. The formatted properties read the stored fields
 * and show "--" whenever a value is null or a duration is not positive.
 */
package com.calvetec.analysis.model

import android.content.Context
import com.calvetec.analysis.manager.PowerUsageManager
import com.calvetec.analysis.util.EnergyFormatter
import java.util.Locale
import kotlin.math.max

/**
 * The all-default instance is the empty summary. Averages, rates and maximums stay null when no
 * record supplied the positive values they need.
 */
data class ChargingHistorySummary(
    val recordCount: Int = 0,
    val totalDurationMs: Long = 0L,
    val screenOnDurationMs: Long = 0L,
    val screenOffDurationMs: Long = 0L,
    val totalEnergyWh: Double = 0.0,
    val screenOnEnergyWh: Double = 0.0,
    val screenOffEnergyWh: Double = 0.0,
    val totalLevelGainPercent: Int = 0,
    val screenOnLevelGainPercent: Int = 0,
    val screenOffLevelGainPercent: Int = 0,
    val avgPowerWatts: Float? = null,
    val screenOnPowerWatts: Float? = null,
    val screenOffPowerWatts: Float? = null,
    val globalChargingRate: Float? = null,
    val screenOnChargingRate: Float? = null,
    val screenOffChargingRate: Float? = null,
    val maxPowerWatts: Float? = null,
    val maxTemperature: Float? = null,
    val batteryCapacityWh: Float? = null
) {
    /**
     * "%.1f%%/h" prints one decimal and then a literal percent sign, so a rate of 42.35 becomes
     * "42.4%/h". The decimal separator follows the default locale.
     */
    val formattedGlobalChargingRate: String
        get() = globalChargingRate?.let { rate ->
            String.format(Locale.getDefault(), "%.1f%%/h", rate)
        } ?: "--"

    val formattedScreenOnChargingRate: String
        get() = screenOnChargingRate?.let { rate ->
            String.format(Locale.getDefault(), "%.1f%%/h", rate)
        } ?: "--"

    /**
     * A duration of zero or less shows "--" here instead of formatDuration's "00s".
     */
    val formattedScreenOnDuration: String
        get() = if (screenOnDurationMs <= 0) "--" else formatDuration(screenOnDurationMs)

    val formattedTotalDuration: String
        get() = if (totalDurationMs <= 0) "--" else formatDuration(totalDurationMs)

    val formattedAvgPower: String
        get() = avgPowerWatts?.let { power -> String.format(Locale.getDefault(), "%.2f W", power) } ?: "--"

    val formattedScreenOnPower: String
        get() = screenOnPowerWatts?.let { power -> String.format(Locale.getDefault(), "%.2f W", power) } ?: "--"

    val formattedScreenOffPower: String
        get() = screenOffPowerWatts?.let { power -> String.format(Locale.getDefault(), "%.2f W", power) } ?: "--"

    val formattedScreenOffDuration: String
        get() = if (screenOffDurationMs <= 0) "--" else formatDuration(screenOffDurationMs)

    val formattedScreenOffChargingRate: String
        get() = screenOffChargingRate?.let { rate ->
            String.format(Locale.getDefault(), "%.1f%%/h", rate)
        } ?: "--"

    /**
     * Only the two largest non-zero units are kept. For example, 90,061,000 ms is 90,061 s, which
     * is 1 day, 1 hour, 1 minute and 1 second, and prints as "1d01h". Likewise 125,000 ms prints
     * as "02m05s" and 120,000 ms as "02m". Positive values under one second truncate to 0 s and
     * print "00s".
     */
    fun formatDuration(durationMs: Long): String {
        if (durationMs <= 0) {
            return "00s"
        }
        val totalSeconds = durationMs / 1000L
        val days = totalSeconds / 86400L
        val hours = (totalSeconds % 86400L) / 3600L
        // The modulo uses 3600 because whole hours have already been taken out, which leaves only
        // the minutes within the current hour.
        val minutes = (totalSeconds % 3600L) / 60L
        val seconds = totalSeconds % 60L

        return when {
            days > 0 -> String.format(Locale.getDefault(), "%dd%02dh", days, hours)
            hours > 0 -> String.format(Locale.getDefault(), "%02dh%02dm", hours, minutes)
            minutes > 0 -> {
                if (seconds > 0) {
                    String.format(Locale.getDefault(), "%02dm%02ds", minutes, seconds)
                } else {
                    String.format(Locale.getDefault(), "%02dm", minutes)
                }
            }
            else -> String.format(Locale.getDefault(), "%02ds", seconds)
        }
    }

    /**
     * Dividing Wh times 1000 by volts gives mAh, so 3.85 Wh at 3.85 V is 1000 mAh. A voltage of
     * zero or less falls back to 3.85 to avoid dividing by zero or getting a negative result.
     */
    fun convertEnergyWhToMah(energyWh: Double, nominalVoltageVolts: Float = 3.85f): Float {
        if (energyWh <= 0.0) return 0f
        val volts = if (nominalVoltageVolts > 0f) nominalVoltageVolts else 3.85f
        return ((energyWh * 1000.0) / volts).toFloat()
    }

    companion object {
        /**
         * An empty list returns the defaults without calling PowerUsageManager, so
         * batteryCapacityWh is null here. The other overload keeps the capacity it was given
         * instead.
         */
        fun calculate(records: List<ChargingHistoryRecord>, context: Context): ChargingHistorySummary {
            if (records.isEmpty()) {
                return ChargingHistorySummary()
            }
            val totalEnergyInfo = PowerUsageManager.getInstance(context).totalEnergyInfo
            // Fall back to the device capacity converted at the nominal voltage
            return calculate(
                records,
                totalEnergyInfo?.totalWh
                    ?: EnergyFormatter.mahToWh(PowerUsageManager.getInstance(context).effectiveDeviceCapacityMah, 3.85f)
            )
        }

        fun calculate(
            records: List<ChargingHistoryRecord>,
            totalCapacityWh: Float? = null
        ): ChargingHistorySummary {
            // Even with no records, the summary still carries the capacity that was passed in.
            if (records.isEmpty()) {
                return ChargingHistorySummary(batteryCapacityWh = totalCapacityWh)
            }

            var totalDuration = 0L
            var screenOnDuration = 0L
            var screenOffDuration = 0L

            var totalEnergyWh = 0.0
            var screenOnEnergyWh = 0.0
            var screenOffEnergyWh = 0.0

            var totalLevelGain = 0
            var screenOnLevelGain = 0
            var screenOffLevelGain = 0

            var maxPowerMeasured: Float? = null
            var maxTemperatureMeasured: Float? = null

            records.forEach { record ->
                val duration = record.durationMs.coerceAtLeast(0L)
                val offDuration = record.screenOffDurationMs.coerceAtLeast(0L)
                val onDuration = record.screenOnDurationMs.coerceAtLeast(0L)

                // Only positive values are added, so a zero or negative field in one record can
                // never lower a total.
                if (duration > 0) {
                    totalDuration += duration
                }
                if (onDuration > 0) {
                    screenOnDuration += onDuration
                }
                if (offDuration > 0) {
                    screenOffDuration += offDuration
                }

                // A recorded chargedEnergyWh takes priority. Otherwise energy is estimated from
                // average power and duration: 5 W over 1,800,000 ms, which is 0.5 h, gives 2.5 Wh.
                // A record with neither contributes 0.
                val totalEnergy = when {
                    record.chargedEnergyWh > 0f -> record.chargedEnergyWh.toDouble()
                    record.avgPowerWatts > 0f && duration > 0 -> {
                        val hours = duration.toDouble() / 3.6E6
                        hours * record.avgPowerWatts.toDouble()
                    }
                    else -> 0.0
                }
                totalEnergyWh += totalEnergy

                // Screen-off energy comes only from the record's own field and is never estimated
                // from power.
                val offEnergy = if (record.screenOffEnergyWh > 0f) {
                    record.screenOffEnergyWh.toDouble()
                } else {
                    0.0
                }
                screenOffEnergyWh += offEnergy

                // Screen-on energy is not stored per record. It is this record's total energy
                // minus its screen-off part, floored at 0.0. This value
                // is independent of the record's screen-on duration fields.
                val screenOnEnergy = (totalEnergy - offEnergy).coerceAtLeast(0.0)
                screenOnEnergyWh += screenOnEnergy

                if (record.levelGain > 0) {
                    totalLevelGain += record.levelGain
                }
                if (record.screenOffLevelGain > 0) {
                    screenOffLevelGain += record.screenOffLevelGain
                }
                if (record.screenOnLevelGain > 0) {
                    screenOnLevelGain += record.screenOnLevelGain
                }

                // Update maximums
                if (record.maxPowerWatts > 0f) {
                    // The first positive reading is compared against 0f. If no record has a
                    // positive maximum, the value stays null.
                    maxPowerMeasured = max(maxPowerMeasured ?: 0f, record.maxPowerWatts)
                }
                if (record.maxTemperature > 0f) {
                    maxTemperatureMeasured = max(maxTemperatureMeasured ?: 0f, record.maxTemperature)
                }
            }

            // Power is energy divided by hours: 10 Wh over 7,200,000 ms, which is 2 h, gives 5.0
            // W. Both the duration and the energy must be positive, otherwise the result is null.
            val avgPower = if (totalDuration > 0 && totalEnergyWh > 0.0) {
                val hours = totalDuration.toDouble() / 3.6E6
                (totalEnergyWh / hours).toFloat()
            } else {
                null
            }

            // The screen-on and screen-off averages pair each split energy with its own split
            // duration. Because those durations come from separate record fields, they need not
            // add up to totalDuration.
            val screenOnPower = if (screenOnDuration > 0 && screenOnEnergyWh > 0.0) {
                val hours = screenOnDuration.toDouble() / 3.6E6
                (screenOnEnergyWh / hours).toFloat()
            } else {
                null
            }

            val screenOffPower = if (screenOffDuration > 0 && screenOffEnergyWh > 0.0) {
                val hours = screenOffDuration.toDouble() / 3.6E6
                (screenOffEnergyWh / hours).toFloat()
            } else {
                null
            }

            // The rate is percent gained per hour: 60 points over 5,400,000 ms, which is 1.5 h,
            // gives 40.0 %/h. Dividing the Int gain by a Double gives floating-point division, so
            // the fraction is kept.
            val globalChargingRate = if (totalDuration > 0 && totalLevelGain > 0) {
                val hours = totalDuration.toDouble() / 3.6E6
                (totalLevelGain / hours).toFloat()
            } else {
                null
            }

            val screenOnChargingRate = if (screenOnDuration > 0 && screenOnLevelGain > 0) {
                val hours = screenOnDuration.toDouble() / 3.6E6
                (screenOnLevelGain / hours).toFloat()
            } else {
                null
            }

            val screenOffChargingRate = if (screenOffDuration > 0 && screenOffLevelGain > 0) {
                val hours = screenOffDuration.toDouble() / 3.6E6
                (screenOffLevelGain / hours).toFloat()
            } else {
                null
            }

            // recordCount counts every input record, including those that added nothing to any
            // total.
            return ChargingHistorySummary(
                recordCount = records.size,
                totalDurationMs = totalDuration,
                screenOnDurationMs = screenOnDuration,
                screenOffDurationMs = screenOffDuration,
                totalEnergyWh = totalEnergyWh,
                screenOnEnergyWh = screenOnEnergyWh,
                screenOffEnergyWh = screenOffEnergyWh,
                totalLevelGainPercent = totalLevelGain,
                screenOnLevelGainPercent = screenOnLevelGain,
                screenOffLevelGainPercent = screenOffLevelGain,
                avgPowerWatts = avgPower,
                screenOnPowerWatts = screenOnPower,
                screenOffPowerWatts = screenOffPower,
                globalChargingRate = globalChargingRate,
                screenOnChargingRate = screenOnChargingRate,
                screenOffChargingRate = screenOffChargingRate,
                maxPowerWatts = maxPowerMeasured,
                maxTemperature = maxTemperatureMeasured,
                batteryCapacityWh = totalCapacityWh
            )
        }
    }
}

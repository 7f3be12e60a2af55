/*
 * Aggregates a list of PowerUsageRecord into one immutable summary of durations, energy, average
 * power and discharge rates, split into screen-on and screen-off phases. The companion's calculate
 * builds the summary: the Context overload first works out battery capacity in Wh, then hands off
 * to the list-only overload, which does all the arithmetic in one pass over the records. The
 * derived averages and rates stay null whenever their inputs are zero or missing. The instance
 * methods only read the stored fields and turn them into display strings, using "--" when a value
 * is unavailable.
 */
package com.calvetec.analysis.model

import android.content.Context
import com.calvetec.analysis.manager.PowerUsageManager
import com.calvetec.analysis.util.EnergyFormatter
import java.util.Locale

/**
 * Modello dati per il riepilogo statistiche della cronologia del consumo.
 *
 * Fornisce statistiche aggregate per tutte le rilevazioni (PowerUsageRecord),
 * separate per fasi Screen On e Screen Off.
 *
 * **Metriche disponibili:**
 * - Durata totale, durata Schermo Acceso/Spento
 * - Consumo totale (Watt-ora, mAh), broken down
 * - Potenza media (Watt): totale, Schermo Acceso, Schermo Spento
 * - Velocità di scarico media (%/h): globale, Screen On, Screen Off, rispetto alla capacità della batteria
 */
data class PowerHistorySummary(

    val recordCount: Int = 0,

    // ========== DURATE ==========
    val totalDurationMs: Long = 0,

    val screenOnDurationMs: Long = 0,

    val screenOffDurationMs: Long = 0,

    // ========== CONSUMI ENERGETICI ==========
    val totalEnergyWh: Double = 0.0,

    val screenOnEnergyWh: Double = 0.0,

    val screenOffEnergyWh: Double = 0.0,

    val totalLevelDropPercent: Int = 0,

    // ========== POTENZA MEDIA ==========
    val avgPowerWatts: Float? = null,

    val screenOnPowerWatts: Float? = null,

    val screenOffPowerWatts: Float? = null,

    // ========== CONSUMI ELETTRICI DA SOC DELTA ==========
    val batteryCapacityWh: Float? = null,

    val globalDischargeRate: Float? = null,

    val screenOnDischargeRate: Float? = null,

    val screenOffDischargeRate: Float? = null
) {
    companion object {
        /**
         * Reads capacity from the PowerUsageManager singleton, preferring totalEnergyInfo.totalWh,
         * and then delegates to the overload below with that capacity.
         */
        fun calculate(
            records: List<PowerUsageRecord>,
            context: Context
        ): PowerHistorySummary {
            // Returning early on an empty list means the manager singleton is never looked up, and
            // the result is the all-default summary: zeros, with every nullable metric null.
            if (records.isEmpty()) return PowerHistorySummary()
            val powerManager = PowerUsageManager.getInstance(context)
            val totalEnergyInfo = powerManager.totalEnergyInfo
            // Senza info energetiche si stima la capacità in Wh dai mAh a 3.85 V
            val capacityWh: Float? = totalEnergyInfo?.totalWh
                ?: EnergyFormatter.mahToWh(
                    powerManager.effectiveDeviceCapacityMah,
                    3.85f
                )
            return calculate(records, capacityWh)
        }

        fun calculate(
            records: List<PowerUsageRecord>,
            totalCapacityWh: Float? = null
        ): PowerHistorySummary {
            // With no records, any capacity passed in is dropped, so batteryCapacityWh is also
            // null in the result.
            if (records.isEmpty()) return PowerHistorySummary()

            var totalDuration = 0L
            var screenOnDuration = 0L
            var screenOffDuration = 0L
            var totalLevelDrop = 0

            var calculatedTotalEnergyWh = 0.0
            var calculatedScreenOnEnergyWh = 0.0
            var calculatedScreenOffEnergyWh = 0.0

            records.forEach { rec ->
                val recTotalDuration = rec.durationMs
                val recScreenOn = rec.screenOnDurationMs
                val recScreenOff = rec.screenOffDurationMs

                // Only positive durations are added, so a zero or negative value in a record is
                // skipped rather than lowering the total.
                if (recTotalDuration > 0) totalDuration += recTotalDuration
                if (recScreenOn > 0) screenOnDuration += recScreenOn
                if (recScreenOff > 0) screenOffDuration += recScreenOff

                // A stored energy value wins; otherwise energy is average power times hours. For
                // example, 2 W over 1,800,000 ms gives 2 × 0.5 = 1 Wh. Records with neither
                // contribute nothing.
                calculatedTotalEnergyWh += if (rec.totalEnergyWh > 0) {
                    rec.totalEnergyWh.toDouble()
                } else if (rec.avgPowerWatts > 0 && recTotalDuration > 0) {
                    (rec.avgPowerWatts * (recTotalDuration / 3_600_000.0))
                } else {
                    0.0
                }

                // The screen-on and screen-off energies are built independently of the total, so
                // their sum need not equal calculatedTotalEnergyWh.
                calculatedScreenOnEnergyWh += if (rec.screenOnEnergyWh > 0) {
                    rec.screenOnEnergyWh.toDouble()
                } else if (rec.screenOnPowerWatts > 0 && recScreenOn > 0) {
                    (rec.screenOnPowerWatts * (recScreenOn / 3_600_000.0))
                } else {
                    0.0
                }

                calculatedScreenOffEnergyWh += if (rec.screenOffEnergyWh > 0) {
                    rec.screenOffEnergyWh.toDouble()
                } else if (rec.screenOffPowerWatts > 0 && recScreenOff > 0) {
                    (recScreenOff / 3_600_000.0) * rec.screenOffPowerWatts
                } else {
                    0.0
                }

                // The drop is start level minus end level, e.g. 80 − 65 = 15. A record whose level
                // rose (50 to 60 gives −10) is ignored instead of being subtracted.
                val dropPercent = rec.startBatteryLevel - rec.levelPercent
                if (dropPercent > 0) totalLevelDrop += dropPercent
            }

            // The average is computed over the summed durations, so it is time-weighted, not a
            // mean of per-record averages. For example, 3 Wh over 7,200,000 ms is 3 / 2 h = 1.5 W.
            val globalAvgPowerWatts: Float? = if (totalDuration > 0 && calculatedTotalEnergyWh > 0) {
                val totalHours = totalDuration / 3_600_000.0
                (calculatedTotalEnergyWh / totalHours).toFloat()
            } else null

            val screenOnAvgPowerWatts: Float? = if (screenOnDuration > 0 && calculatedScreenOnEnergyWh > 0) {
                val screenOnHours = screenOnDuration / 3_600_000.0
                (calculatedScreenOnEnergyWh / screenOnHours).toFloat()
            } else null

            val screenOffAvgPowerWatts: Float? = if (screenOffDuration > 0 && calculatedScreenOffEnergyWh > 0) {
                val screenOffHours = screenOffDuration / 3_600_000.0
                (calculatedScreenOffEnergyWh / screenOffHours).toFloat()
            } else null

            // A zero or negative capacity is treated as unknown, which turns off all three
            // discharge rates below.
            val batteryCapacityWh = totalCapacityWh?.takeIf { it > 0f }

            // Power divided by capacity gives the fraction of the battery used per hour, and ×100
            // turns it into percent. For example, 1.5 W / 15 Wh = 0.1, which gives 10 %/h.
            val globalSocDeltaPerHour: Float? =
                if (batteryCapacityWh != null && globalAvgPowerWatts != null && globalAvgPowerWatts > 0f) {
                    val actualBatteryPower = globalAvgPowerWatts / batteryCapacityWh
                    actualBatteryPower * 100f
                } else null

            val screenOnSocDeltaPerHour: Float? =
                if (batteryCapacityWh != null && screenOnAvgPowerWatts != null && screenOnAvgPowerWatts > 0f) {
                    val actualBatteryPower = screenOnAvgPowerWatts / batteryCapacityWh
                    actualBatteryPower * 100f
                } else null

            val screenOffSocDeltaPerHour: Float? =
                if (batteryCapacityWh != null && screenOffAvgPowerWatts != null && screenOffAvgPowerWatts > 0f) {
                    val actualBatteryPower = screenOffAvgPowerWatts / batteryCapacityWh
                    actualBatteryPower * 100f
                } else null

            return PowerHistorySummary(
                recordCount = records.size,
                totalDurationMs = totalDuration,
                screenOnDurationMs = screenOnDuration,
                screenOffDurationMs = screenOffDuration,
                totalEnergyWh = calculatedTotalEnergyWh,
                screenOnEnergyWh = calculatedScreenOnEnergyWh,
                screenOffEnergyWh = calculatedScreenOffEnergyWh,
                totalLevelDropPercent = totalLevelDrop,
                avgPowerWatts = globalAvgPowerWatts,
                screenOnPowerWatts = screenOnAvgPowerWatts,
                screenOffPowerWatts = screenOffAvgPowerWatts,
                batteryCapacityWh = batteryCapacityWh,
                globalDischargeRate = globalSocDeltaPerHour,
                screenOnDischargeRate = screenOnSocDeltaPerHour,
                screenOffDischargeRate = screenOffSocDeltaPerHour
            )
        }
    }

    /**
     * Converts energy to charge as mAh = Wh × 1000 / V. For example, 1 Wh at 3.85 V is about 259.7
     * mAh. A non-positive voltage falls back to 3.85 V, and non-positive energy yields 0.
     */
    fun convertEnergyWhToMah(
        energyWh: Double,
        nominalVoltageVolts: Float = 3.85f
    ): Float {
        if (energyWh <= 0) return 0f
        val effectiveVoltage =
            if (nominalVoltageVolts > 0) nominalVoltageVolts else 3.85f
        val mAh = (energyWh * 1000.0) / effectiveVoltage
        return mAh.toFloat()
    }

    /**
     * Shows only the two largest non-zero units. For example, 90,061,000 ms is 90,061 s, which is
     * 1 day and 1 hour, shown as "1d01h". 3,725,000 ms gives "01h02m". Whole minutes with no
     * leftover seconds drop the seconds ("05m"). Anything under one second, including zero or
     * negative, shows "00s".
     */
    fun formatDuration(durationMs: Long): String {
        if (durationMs <= 0) return "00s"
        val totalSeconds = durationMs / 1000
        val days = totalSeconds / (24 * 3600)
        val hours = (totalSeconds % (24 * 3600)) / 3600
        val minutes = (totalSeconds % 3600) / 60
        val seconds = totalSeconds % 60

        return when {
            // Days are not zero-padded but the other units are. Within the hours branch, leftover
            // seconds are truncated, not rounded.
            days > 0 -> String.format(Locale.getDefault(), "%dd%02dh", days, hours)
            hours > 0 -> String.format(Locale.getDefault(), "%02dh%02dm", hours, minutes)
            minutes > 0 -> {
                if (seconds > 0) String.format(Locale.getDefault(), "%02dm%02ds", minutes, seconds)
                else String.format(Locale.getDefault(), "%02dm", minutes)
            }

            else -> String.format(Locale.getDefault(), "%02ds", seconds)
        }
    }

    /**
     * The power and rate getters format with the default locale, so the decimal separator follows
     * the device settings. They show "--" when the value is null, that is, when its duration or
     * energy was zero or no capacity was known.
     */
    fun getFormattedAvgPower(): String {
        return if (avgPowerWatts != null) {
            String.format(Locale.getDefault(), "%.2f W", avgPowerWatts)
        } else "--"
    }

    fun getFormattedGlobalDischargeRate(): String {
        return if (globalDischargeRate != null) {
            // "%%" outputs a literal percent sign, so 10.0f is rendered as "10.0%/h".
            String.format(Locale.getDefault(), "%.1f%%/h", globalDischargeRate)
        } else "--"
    }

    fun getFormattedScreenOffDischargeRate(): String {
        return if (screenOffDischargeRate != null) {
            String.format(Locale.getDefault(), "%.1f%%/h", screenOffDischargeRate)
        } else "--"
    }

    /**
     * The duration getters show "--" for zero, which differs from formatDuration's own "00s"
     * fallback.
     */
    fun getFormattedScreenOffDuration(): String {
        return if (screenOffDurationMs > 0) formatDuration(screenOffDurationMs) else "--"
    }

    fun getFormattedScreenOffPower(): String {
        return if (screenOffPowerWatts != null) {
            String.format(Locale.getDefault(), "%.2f W", screenOffPowerWatts)
        } else "--"
    }

    fun getFormattedScreenOnDischargeRate(): String {
        return if (screenOnDischargeRate != null) {
            String.format(Locale.getDefault(), "%.1f%%/h", screenOnDischargeRate)
        } else "--"
    }

    fun getFormattedScreenOnDuration(): String {
        return if (screenOnDurationMs > 0) formatDuration(screenOnDurationMs) else "--"
    }

    fun getFormattedScreenOnPower(): String {
        return if (screenOnPowerWatts != null) {
            String.format(Locale.getDefault(), "%.2f W", screenOnPowerWatts)
        } else "--"
    }

    fun getFormattedTotalDuration(): String {
        return if (totalDurationMs > 0) formatDuration(totalDurationMs) else "--"
    }
}

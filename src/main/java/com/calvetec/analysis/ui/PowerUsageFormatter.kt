/*
 * Turns battery discharge statistics into text, progress values and click handlers for two card
 * bindings: a discharge-speed card with screen-on, screen-off and overall rows, and a screen-off
 * card split into awake and deep-sleep parts. bindDischargeSpeed gets each row's %/h rate from
 * pickSpeed, which reads a shared rolling buffer under its lock and falls back to seven-day
 * figures, then fills remaining-runtime text and progress bars from runtime estimates.
 * bindSleepAwake and bindAllMetrics fill the same sleep layout, the first from PowerOverviewStats
 * with derived fallbacks, the second from SubIntervalOverviewStats taken as given. Small
 * formatters shared by all of them turn rates, watts and durations into strings, mapping missing
 * or nonpositive input to "--" or zero text, and highlightMetrics colors values inside a report
 * string.
 */
package com.calvetec.analysis.ui

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import app.usage.chart.SubIntervalOverviewStats
import com.calvetec.analysis.R
import com.calvetec.analysis.databinding.ItemPowerDischargeSpeedBinding
import com.calvetec.analysis.databinding.ItemPowerSleepAwakeMetricsBinding
import com.calvetec.analysis.manager.PowerOverviewStats
import com.calvetec.analysis.model.PowerDisplayUnit
import com.calvetec.analysis.model.SevenDaysDischargeStats
import com.calvetec.analysis.util.EnergyFormatter
import com.calvetec.analysis.util.UnitSpanFormatter
import com.google.android.material.progressindicator.LinearProgressIndicator
import app.discharge.RollingDischargeBuffer
import app.discharge.TripleRuntimeResult
import java.util.Locale
import kotlin.math.roundToInt

/**
 * The object holds no state besides three precompiled patterns, so each call depends only on its
 * arguments and, in pickSpeed, on the shared buffer; the bind methods write into views and so must
 * run on the thread that owns them.
 */
object PowerUsageFormatter {

    /**
     * Fills the three speed rows in a fixed order: rates from pickSpeed, then remaining runtime
     * from the estimates, then full-runtime labels and progress bars from the v2 result of
     * dischargeAgg24h. When estimates is null they are computed by
     * EnergyFormatter.estimateRuntimes from the same inputs, and whichever set was used is
     * returned. Rows are indexed 0, 1, 2 for screen-on, screen-off and overall, and that index is
     * what the click callback receives along with true.
     */
    fun bindDischargeSpeed(
        binding: ItemPowerDischargeSpeedBinding,
        sevenDay: PowerOverviewStats?,
        sevenDayDrainRate24h: Float?,
        dischargeAgg24h: SevenDaysDischargeStats?,
        dischargeRate24h: Float?,
        avgPowerW24h: Float?,
        totalDuration24hMs: Float?,
        samples24h: List<*>?,
        estimates: TripleRuntimeResult?,
        isActive: Boolean,
        onCardClick: ((type: Int, isDischarge: Boolean) -> Unit)?
    ): TripleRuntimeResult {
        // sevenDayDrainRate24h is passed as the value computeRatePercent divides by, so a null or
        // nonpositive value disables the power-based rate and leaves the window or seven-day
        // rates.
        val screenOn1hSpeed = pickSpeed(0, sevenDayDrainRate24h, sevenDay, dischargeAgg24h)
        val screenOff12hSpeed = pickSpeed(1, sevenDayDrainRate24h, sevenDay, dischargeAgg24h)
        val global24hSpeed = pickSpeed(2, sevenDayDrainRate24h, sevenDay, dischargeAgg24h)

        binding.tvScreenOnSpeed.updateText(formatRate(screenOn1hSpeed))
        binding.tvScreenOffSpeed.updateText(formatRate(screenOff12hSpeed))
        binding.tvGlobalSpeed.updateText(formatRate(global24hSpeed))

        // Estimates passed in are reused as they are; only a null triggers the computation.
        val activeEstimates = estimates ?: EnergyFormatter.estimateRuntimes(sevenDay, dischargeAgg24h, dischargeRate24h, avgPowerW24h, sevenDayDrainRate24h, totalDuration24hMs, samples24h)
        val remaining1h = activeEstimates.screenOnEstimate.predictedRemainingMs
        val remaining12h = activeEstimates.screenOffEstimate.predictedRemainingMs
        val remaining24h = activeEstimates.globalEstimate.predictedRemainingMs

        binding.tvScreenOnRemaining.updateText(formatRemaining(remaining1h))
        binding.tvScreenOffRemaining.updateText(formatRemaining(remaining12h))
        binding.tvGlobalRemaining.updateText(formatRemaining(remaining24h))

        // The full runtimes come from dischargeAgg24h only, not from the estimates, so a null
        // aggregate or v2Result makes every label "--" and every bar 0 through setProgressValue,
        // unless a bar already shows progress while its remaining time is positive.
        val v2 = dischargeAgg24h?.v2Result
        val full1h = v2?.screenOnFullRuntimeMs
        val full12h = v2?.screenOffFullRuntimeMs
        val full24h = v2?.fullRuntimeMs

        binding.tvScreenOnRemainingLabel.updateText(formatRemaining(full1h))
        binding.tvScreenOffRemainingLabel.updateText(formatRemaining(full12h))
        binding.tvGlobalRemainingLabel.updateText(formatRemaining(full24h))

        // isActive only decides whether a bar animates; the value is the same either way. Example:
        // 6 h remaining against a 24 h full runtime sets 250 on the 0 to 1000 scale.
        setProgressValue(binding.progressScreenOnRemaining, remaining1h, full1h, isActive)
        setProgressValue(binding.progressScreenOffRemaining, remaining12h, full12h, isActive)
        setProgressValue(binding.progressGlobalRemaining, remaining24h, full24h, isActive)

        // Listeners are set only when a callback is given; a null callback leaves whatever
        // listeners the cards already had.
        onCardClick?.let { callback ->
            binding.cardScreenOnSpeed.setOnClickListener { callback(0, true) }
            binding.cardScreenOffSpeed.setOnClickListener { callback(1, true) }
            binding.cardGlobalSpeed.setOnClickListener { callback(2, true) }
        }

        return activeEstimates
    }

    /**
     * Fills three cards, total screen-off, its awake part and its deep-sleep part, each with
     * percent, duration, main energy, compare energy and average power. displayUnit MAH puts mAh
     * in the energy field and Wh in the compare field; any other unit swaps them. Missing values
     * are rebuilt from other fields where possible: duration from its text, mAh from Wh, watts
     * from energy over time.
     */
    fun bindSleepAwake(
        binding: ItemPowerSleepAwakeMetricsBinding,
        screenOff12hStats: PowerOverviewStats?,
        displayUnit: PowerDisplayUnit,
        onCardClick: ((type: Int, isDischarge: Boolean) -> Unit)?
    ) {
        // The no-record string appears only in duration fields; the other fields use "--" when a
        // card has no data.
        val emptyValue = binding.root.context.getString(R.string.power_metric_no_record)
        val isMahMode = displayUnit == PowerDisplayUnit.MAH

        // Null stats blank all fifteen fields and return before any listener is set, so the cards
        // keep their earlier listeners.
        if (screenOff12hStats == null) {
            binding.tvScreenOffPercent.text = "--"
            binding.tvScreenOffDuration.text = emptyValue
            binding.tvScreenOffEnergy.text = "--"
            binding.tvScreenOffCompare.text = "--"
            binding.tvScreenOffPower.text = "--"

            binding.tvAwakePercent.text = "--"
            binding.tvAwakeDuration.text = emptyValue
            binding.tvAwakeEnergy.text = "--"
            binding.tvAwakeCompare.text = "--"
            binding.tvAwakePower.text = "--"

            binding.tvSleepPercent.text = "--"
            binding.tvSleepDuration.text = emptyValue
            binding.tvSleepEnergy.text = "--"
            binding.tvSleepCompare.text = "--"
            binding.tvSleepPower.text = "--"
            return
        }

        // A card counts as empty only when both duration and energy are nonpositive; either one
        // alone is enough to fill it.
        if (screenOff12hStats.screenOffDurationMs <= 0L && screenOff12hStats.screenOffEnergyWh <= 0.0f) {
            binding.tvScreenOffPercent.text = "--"
            binding.tvScreenOffDuration.text = emptyValue
            binding.tvScreenOffEnergy.text = "--"
            binding.tvScreenOffCompare.text = "--"
            binding.tvScreenOffPower.text = "--"
        } else {
            // Falls back to the sum of the awake and deep-sleep percents, e.g. 1.2 and 3.4 give
            // 4.6, shown as "4.6%".
            val screenOffPowerPct = if (screenOff12hStats.screenOffPercent > 0.0f) {
                screenOff12hStats.screenOffPercent
            } else (screenOff12hStats.screenOffAwakePercent + screenOff12hStats.screenOffDeepSleepPercent)
            binding.tvScreenOffPercent.updateText(if (screenOffPowerPct > 0f) {
                String.format(Locale.US, "%.1f%%", screenOffPowerPct)
            } else {
                "--"
            })
            // Uses the millisecond field when positive, else parses the text form; formatDuration
            // also gets the text, so an unparseable but non-blank text is shown as written.
            val screenOffDurationText =
                formatDuration(if (screenOff12hStats.screenOffDurationMs > 0L) screenOff12hStats.screenOffDurationMs else parseDurationMs(screenOff12hStats.screenOffDurationText), screenOff12hStats.screenOffDurationText)
            // Reported mAh wins; otherwise Wh is multiplied by 1000 and divided by 3.85, so 0.77
            // Wh becomes 200 mAh. Zero means neither source had a positive value.
            val screenOffMah = when {
                screenOff12hStats.screenOffDrainMah > 0.0f -> screenOff12hStats.screenOffDrainMah
                screenOff12hStats.screenOffEnergyWh > 0.0f -> screenOff12hStats.screenOffEnergyWh * 1000.0f / 3.85f
                else -> 0.0f
            }
            // Reported watts win; otherwise energy over hours, e.g. 0.5 Wh over 7,200,000 ms (2 h)
            // gives 0.25 W. The division runs in Double before the result is narrowed to Float.
            val screenOffAvgW = when {
                screenOff12hStats.screenOffPowerWatts > 0.0f -> screenOff12hStats.screenOffPowerWatts
                screenOff12hStats.screenOffDurationMs > 0L && screenOff12hStats.screenOffEnergyWh > 0.0f -> (screenOff12hStats.screenOffEnergyWh / (screenOff12hStats.screenOffDurationMs / 3600000.0)).toFloat()
                else -> 0.0f
            }
            // Written as !(x > 0) so a NaN energy also counts as absent; with a positive duration
            // the value goes to formatPower, which prints a zero average as "0.00W".
            val screenOffPowerText = if (screenOff12hStats.screenOffDurationMs <= 0L && !(screenOff12hStats.screenOffEnergyWh > 0.0f)) "--" else (formatPower(screenOffAvgW) ?: "--")
            
            binding.tvScreenOffDuration.text = screenOffDurationText
            // In mAh mode the Wh compare is printed even when zero, as "0.000Wh", while the main
            // mAh field shows "--" for zero.
            if (isMahMode) {
                val mainText = if (screenOffMah > 0f) {
                    String.format(Locale.US, "%.1fmAh", screenOffMah)
                } else {
                    "--"
                }
                binding.tvScreenOffEnergy.updateText(mainText)
                binding.tvScreenOffCompare.updateText(String.format(Locale.US, "%.3fWh", screenOff12hStats.screenOffEnergyWh))
                binding.tvScreenOffPower.updateText(screenOffPowerText)
            } else {
                binding.tvScreenOffEnergy.updateText(String.format(Locale.US, "%.3fWh", screenOff12hStats.screenOffEnergyWh))
                // In Wh mode a zero mAh still reads "0.0mAh" as long as the screen-off duration is
                // positive.
                val compareText = when {
                    screenOffMah > 0f -> String.format(Locale.US, "%.1fmAh", screenOffMah)
                    screenOff12hStats.screenOffDurationMs > 0L -> "0.0mAh"
                    else -> "--"
                }
                binding.tvScreenOffCompare.updateText(compareText)
                binding.tvScreenOffPower.updateText(screenOffPowerText)
            }
        }

        // An awake part with no duration and no energy is shown as a real zero when the screen was
        // off at all, in the unit order of the mode; with no screen-off time it shows the empty
        // markers instead.
        if (screenOff12hStats.screenOffAwakeDurationMs <= 0L && screenOff12hStats.screenOffAwakeEnergyWh <= 0.0f) {
            if (screenOff12hStats.screenOffDurationMs > 0L) {
                binding.tvAwakePercent.updateText("0.0%")
                binding.tvAwakeDuration.text = "00s"
                if (isMahMode) {
                    binding.tvAwakeEnergy.updateText("0.0mAh")
                    binding.tvAwakeCompare.updateText("0.000Wh")
                    binding.tvAwakePower.updateText("0.00W")
                } else {
                    binding.tvAwakeEnergy.updateText("0.000Wh")
                    binding.tvAwakeCompare.updateText("0.0mAh")
                    binding.tvAwakePower.updateText("0.00W")
                }
            } else {
                binding.tvAwakePercent.text = "--"
                binding.tvAwakeDuration.text = emptyValue
                binding.tvAwakeEnergy.text = "--"
                binding.tvAwakeCompare.text = "--"
                binding.tvAwakePower.text = "--"
            }
        } else {
            // Order matters: the measured percent first, then "<0.1%" for energy too small to
            // reach a printed percent, then "0.0%" when only time is known. Without decomposition
            // only the duration case can show a number.
            val awakePctText = when {
                screenOff12hStats.isScreenOffDecomposedAvailable && screenOff12hStats.screenOffAwakePercent > 0.0f -> String.format(Locale.US, "%.1f%%", screenOff12hStats.screenOffAwakePercent)
                screenOff12hStats.isScreenOffDecomposedAvailable && screenOff12hStats.screenOffAwakeEnergyWh > 0.0f -> "<0.1%"
                screenOff12hStats.screenOffAwakeDurationMs > 0L -> "0.0%"
                else -> "--"
            }
            binding.tvAwakePercent.updateText(awakePctText)
            val awakeDurationText =
                formatDuration(if (screenOff12hStats.screenOffAwakeDurationMs > 0L) screenOff12hStats.screenOffAwakeDurationMs else parseDurationMs(screenOff12hStats.screenOffAwakeDurationText), screenOff12hStats.screenOffAwakeDurationText)
            // Without decomposition the awake mAh is forced to zero even if the mAh or Wh fields
            // hold values, so the mAh texts below fall to their duration or "--" cases.
            val awakeMah = when {
                !screenOff12hStats.isScreenOffDecomposedAvailable -> 0.0f
                screenOff12hStats.screenOffAwakeDrainMah > 0.0f -> screenOff12hStats.screenOffAwakeDrainMah
                screenOff12hStats.screenOffAwakeEnergyWh > 0.0f -> screenOff12hStats.screenOffAwakeEnergyWh * 1000.0f / 3.85f
                else -> 0.0f
            }
            val awakeAvgW = when {
                screenOff12hStats.screenOffAwakePowerWatts > 0.0f -> screenOff12hStats.screenOffAwakePowerWatts
                screenOff12hStats.screenOffAwakeDurationMs > 0L && screenOff12hStats.screenOffAwakeEnergyWh > 0.0f -> (screenOff12hStats.screenOffAwakeEnergyWh / (screenOff12hStats.screenOffAwakeDurationMs / 3600000.0)).toFloat()
                else -> 0.0f
            }
            val awakePowerText = if (screenOff12hStats.screenOffAwakeDurationMs <= 0L && !(screenOff12hStats.screenOffAwakeEnergyWh > 0.0f)) "--" else (formatPower(awakeAvgW) ?: "--")
            
            binding.tvAwakeDuration.text = awakeDurationText
            if (isMahMode) {
                // The 0.1 threshold matches the one-decimal format: 0.04 mAh would print as 0.0,
                // so it shows "<0.1mAh" instead; 0.001 plays the same role for three Wh decimals.
                val awakeMahText = when {
                    screenOff12hStats.isScreenOffDecomposedAvailable && awakeMah >= 0.1f -> String.format(Locale.US, "%.1fmAh", awakeMah)
                    screenOff12hStats.isScreenOffDecomposedAvailable && awakeMah > 0.0f -> "<0.1mAh"
                    screenOff12hStats.screenOffAwakeDurationMs > 0L -> "0.0mAh"
                    else -> "--"
                }
                val awakeCompareText = when {
                    screenOff12hStats.isScreenOffDecomposedAvailable && screenOff12hStats.screenOffAwakeEnergyWh >= 0.001f -> String.format(Locale.US, "%.3fWh", screenOff12hStats.screenOffAwakeEnergyWh)
                    screenOff12hStats.isScreenOffDecomposedAvailable && screenOff12hStats.screenOffAwakeEnergyWh > 0.0f -> "<0.001Wh"
                    screenOff12hStats.screenOffAwakeDurationMs > 0L -> "0.000Wh"
                    else -> "--"
                }
                binding.tvAwakeEnergy.updateText(awakeMahText)
                binding.tvAwakeCompare.updateText(awakeCompareText)
                binding.tvAwakePower.updateText(awakePowerText)
            } else {
                val awakeEnergyText = when {
                    screenOff12hStats.isScreenOffDecomposedAvailable && screenOff12hStats.screenOffAwakeEnergyWh >= 0.001f -> String.format(Locale.US, "%.3fWh", screenOff12hStats.screenOffAwakeEnergyWh)
                    screenOff12hStats.isScreenOffDecomposedAvailable && screenOff12hStats.screenOffAwakeEnergyWh > 0.0f -> "<0.001Wh"
                    screenOff12hStats.screenOffAwakeDurationMs > 0L -> "0.000Wh"
                    else -> "--"
                }
                binding.tvAwakeEnergy.updateText(awakeEnergyText)
                // This compare field has no "<0.1mAh" band, so values under 0.1 read "0.0mAh" when
                // awake time is positive, else "--".
                val awakeCompareText = when {
                    awakeMah >= 0.1f -> String.format(Locale.US, "%.1fmAh", awakeMah)
                    screenOff12hStats.screenOffAwakeDurationMs > 0L -> "0.0mAh"
                    else -> "--"
                }
                binding.tvAwakeCompare.updateText(awakeCompareText)
                binding.tvAwakePower.updateText(awakePowerText)
            }
        }

        // Same zero-versus-empty rule as the awake card, keyed on the overall screen-off duration.
        if (screenOff12hStats.screenOffDeepSleepDurationMs <= 0L && screenOff12hStats.screenOffDeepSleepEnergyWh <= 0.0f) {
            if (screenOff12hStats.screenOffDurationMs > 0L) {
                binding.tvSleepPercent.updateText("0.0%")
                binding.tvSleepDuration.text = "00s"
                if (isMahMode) {
                    binding.tvSleepEnergy.updateText("0.0mAh")
                    binding.tvSleepCompare.updateText("0.000Wh")
                    binding.tvSleepPower.updateText("0.00W")
                } else {
                    binding.tvSleepEnergy.updateText("0.000Wh")
                    binding.tvSleepCompare.updateText("0.0mAh")
                    binding.tvSleepPower.updateText("0.00W")
                }
            } else {
                binding.tvSleepPercent.text = "--"
                binding.tvSleepDuration.text = emptyValue
                binding.tvSleepEnergy.text = "--"
                binding.tvSleepCompare.text = "--"
                binding.tvSleepPower.text = "--"
            }
        } else {
            // Deep sleep has no "<0.1%" or "0.0%" case: without decomposition or a positive
            // percent it shows "--".
            val sleepPctText = when {
                screenOff12hStats.isScreenOffDecomposedAvailable && screenOff12hStats.screenOffDeepSleepPercent > 0.0f -> String.format(Locale.US, "%.1f%%", screenOff12hStats.screenOffDeepSleepPercent)
                else -> "--"
            }
            binding.tvSleepPercent.updateText(sleepPctText)
            val sleepDurationText =
                formatDuration(if (screenOff12hStats.screenOffDeepSleepDurationMs > 0L) screenOff12hStats.screenOffDeepSleepDurationMs else parseDurationMs(screenOff12hStats.screenOffDeepSleepDurationText), screenOff12hStats.screenOffDeepSleepDurationText)
            // Same mAh rule as the awake card: zero without decomposition, else reported mAh, else
            // Wh times 1000 over 3.85.
            val sleepMah = when {
                !screenOff12hStats.isScreenOffDecomposedAvailable -> 0.0f
                screenOff12hStats.screenOffDeepSleepDrainMah > 0.0f -> screenOff12hStats.screenOffDeepSleepDrainMah
                screenOff12hStats.screenOffDeepSleepEnergyWh > 0.0f -> screenOff12hStats.screenOffDeepSleepEnergyWh * 1000.0f / 3.85f
                else -> 0.0f
            }
            val sleepAvgW = when {
                screenOff12hStats.screenOffDeepSleepPowerWatts > 0.0f -> screenOff12hStats.screenOffDeepSleepPowerWatts
                screenOff12hStats.screenOffDeepSleepDurationMs > 0L && screenOff12hStats.screenOffDeepSleepEnergyWh > 0.0f -> (screenOff12hStats.screenOffDeepSleepEnergyWh / (screenOff12hStats.screenOffDeepSleepDurationMs / 3600000.0)).toFloat()
                else -> 0.0f
            }
            val sleepPowerText = if (screenOff12hStats.screenOffDeepSleepDurationMs <= 0L && !(screenOff12hStats.screenOffDeepSleepEnergyWh > 0.0f)) "--" else (formatPower(sleepAvgW) ?: "--")
            
            binding.tvSleepDuration.text = sleepDurationText
            if (isMahMode) {
                val sleepMahText = when {
                    screenOff12hStats.isScreenOffDecomposedAvailable && sleepMah >= 0.1f -> String.format(Locale.US, "%.1fmAh", sleepMah)
                    screenOff12hStats.isScreenOffDecomposedAvailable && sleepMah > 0.0f -> "<0.1mAh"
                    screenOff12hStats.screenOffDeepSleepDurationMs > 0L -> "0.0mAh"
                    else -> "--"
                }
                // Any positive deep-sleep energy is printed with three decimals, so 0.0004 Wh
                // reads "0.000Wh" rather than a "<" label.
                val sleepCompareText = when {
                    screenOff12hStats.isScreenOffDecomposedAvailable && screenOff12hStats.screenOffDeepSleepEnergyWh > 0.0f -> String.format(Locale.US, "%.3fWh", screenOff12hStats.screenOffDeepSleepEnergyWh)
                    else -> "--"
                }
                binding.tvSleepEnergy.updateText(sleepMahText)
                binding.tvSleepCompare.updateText(sleepCompareText)
                binding.tvSleepPower.updateText(sleepPowerText)
            } else {
                val sleepEnergyText = when {
                    screenOff12hStats.isScreenOffDecomposedAvailable && screenOff12hStats.screenOffDeepSleepEnergyWh > 0.0f -> String.format(Locale.US, "%.3fWh", screenOff12hStats.screenOffDeepSleepEnergyWh)
                    else -> "--"
                }
                binding.tvSleepEnergy.updateText(sleepEnergyText)
                // This field does not check decomposition itself; sleepMah is already zero in that
                // case, so it shows "0.0mAh" with a positive duration or "--" without.
                val sleepCompareText = when {
                    sleepMah > 0.0f -> String.format(Locale.US, "%.1fmAh", sleepMah)
                    screenOff12hStats.screenOffDeepSleepDurationMs > 0L -> "0.0mAh"
                    else -> "--"
                }
                binding.tvSleepCompare.updateText(sleepCompareText)
                binding.tvSleepPower.updateText(sleepPowerText)
            }
        }

        // These listeners are set on every non-null call and look up the callback at tap time, so
        // a null callback makes taps do nothing. Indexes 0, 1, 2 map to screen-off, awake and deep
        // sleep, with false as the second argument.
        binding.cardScreenOff.setOnClickListener {
            onCardClick?.invoke(0, false)
        }
        binding.cardAwake.setOnClickListener {
            onCardClick?.invoke(1, false)
        }
        binding.cardDeepSleep.setOnClickListener {
            onCardClick?.invoke(2, false)
        }
    }

    /**
     * Returns a discharge rate in %/h for type 0 (screen on), 1 (screen off) or 2 (all), or null
     * for any other type or when no source yields one. Each type builds a window from the shared
     * RollingDischargeBuffer, prefers window values over sevenDay values for power and duration,
     * then takes the first non-null of: computeRatePercent on that power, the window's own
     * dischargeRatePercentPerHour, and the seven-day percent divided by hours.
     */
    fun pickSpeed(
        type: Int,
        fallbackRate: Float?,
        sevenDay: PowerOverviewStats?,
        stats24h: SevenDaysDischargeStats?
    ): Float? {
        val buffer = RollingDischargeBuffer.instance
        // The baseline goes only to the screen-off and overall windows; the screen-on window gets
        // null.
        val baseline = stats24h?.v2Result?.profile?.offLowPowerW

        when (type) {
            0 -> {
                // The lock holds the buffer across loadFromDisk and buildWindow, so another holder
                // of the same lock cannot change it between the load and the build. This window
                // spans 7,200,000 ms (two hours) of screen-on samples. A null instance skips the
                // buffer and leaves only seven-day sources.
                val window1h = buffer?.let { synchronized(it) { it.loadFromDisk(); it.buildWindow(7200000L, requireScreenOn = true, requireScreenOff = false, baselineW = null) } }
                val powerW = when {
                    window1h != null && window1h.avgPowerWatts > 0f -> window1h.avgPowerWatts
                    sevenDay != null && sevenDay.screenOnPowerWatts > 0f -> sevenDay.screenOnPowerWatts
                    else -> 0f
                }
                val dur = when {
                    window1h != null && window1h.effectiveDurationMs > 0L -> window1h.effectiveDurationMs
                    sevenDay != null -> sevenDay.screenOnDurationMs
                    else -> 0L
                }
                val fromPower = computeRatePercent(powerW, fallbackRate, dur)
                // The energy-based rate needs more than 0.05 h (three minutes) of time; e.g. 12%
                // over 4 h gives 3.0 %/h.
                val fromEnergy = if (sevenDay != null && sevenDay.screenOnPercent > 0.0f && sevenDay.screenOnDurationMs > 0L) {
                    val hours = sevenDay.screenOnDurationMs / 3600000.0f
                    if (hours > 0.05f) sevenDay.screenOnPercent / hours else null
                } else null
                // The power rate wins whenever fallbackRate is positive and finite, so the
                // buffer's own rate and the seven-day energy rate are used only when it cannot be
                // computed.
                return fromPower ?: window1h?.dischargeRatePercentPerHour ?: fromEnergy
            }
            1 -> {
                // 43,200,000 ms (12 hours) of screen-off samples, with the baseline from the v2
                // profile.
                val window12h = buffer?.let { synchronized(it) { it.loadFromDisk(); it.buildWindow(43200000L, requireScreenOn = false, requireScreenOff = true, baselineW = baseline) } }
                val powerW = when {
                    window12h != null && window12h.avgPowerWatts > 0f -> window12h.avgPowerWatts
                    sevenDay != null && sevenDay.screenOffPowerWatts > 0f -> sevenDay.screenOffPowerWatts
                    else -> 0f
                }
                val dur = when {
                    window12h != null && window12h.effectiveDurationMs > 0L -> window12h.effectiveDurationMs
                    sevenDay != null -> sevenDay.screenOffDurationMs
                    else -> 0L
                }
                val fromPower = computeRatePercent(powerW, fallbackRate, dur)
                val fromEnergy = if (sevenDay != null && sevenDay.screenOffPercent > 0.0f && sevenDay.screenOffDurationMs > 0L) {
                    val hours = sevenDay.screenOffDurationMs / 3600000.0f
                    if (hours > 0.05f) sevenDay.screenOffPercent / hours else null
                } else null
                return fromPower ?: window12h?.dischargeRatePercentPerHour ?: fromEnergy
            }
            2 -> {
                // 86,400,000 ms (24 hours) with no screen-state filter; the seven-day fallbacks
                // switch to avgPowerWatts and totalDurationMs.
                val window24h = buffer?.let { synchronized(it) { it.loadFromDisk(); it.buildWindow(86400000L, requireScreenOn = false, requireScreenOff = false, baselineW = baseline) } }
                val powerW = when {
                    window24h != null && window24h.avgPowerWatts > 0f -> window24h.avgPowerWatts
                    sevenDay != null && sevenDay.avgPowerWatts > 0f -> sevenDay.avgPowerWatts
                    else -> 0f
                }
                val dur = when {
                    window24h != null && window24h.effectiveDurationMs > 0L -> window24h.effectiveDurationMs
                    sevenDay != null -> sevenDay.totalDurationMs
                    else -> 0L
                }
                val fromPower = computeRatePercent(powerW, fallbackRate, dur)
                // Total percent is screen-off plus screen-on; e.g. 10% and 14% over 8 h give 3.0
                // %/h.
                val fromEnergy = if (sevenDay != null && sevenDay.totalDurationMs > 0L) {
                    val totalPct = sevenDay.screenOffPercent + sevenDay.screenOnPercent
                    val hours = sevenDay.totalDurationMs / 3600000.0f
                    if (totalPct > 0.0f && hours > 0.05f) totalPct / hours else null
                } else null
                return fromPower ?: window24h?.dischargeRatePercentPerHour ?: fromEnergy
            }
        }
        // Reached only for a type outside 0 to 2.
        return null
    }

    /**
     * Returns drainedW as a percentage of batterySpecW, e.g. 2.0 and 20.0 give 10.0. sampledMs
     * only gates the result: it must be positive but does not enter the math. Any null, NaN,
     * infinite or nonpositive input or result yields null, so callers can chain fallbacks with ?:.
     */
    fun computeRatePercent(drainedW: Float, batterySpecW: Float?, sampledMs: Long): Float? {
        if (batterySpecW == null || batterySpecW.isInfinite() || batterySpecW.isNaN() || batterySpecW <= 0f) return null
        if (drainedW.isInfinite() || drainedW.isNaN() || drainedW <= 0f) return null
        if (sampledMs <= 0L) return null
        val rate = (drainedW / batterySpecW) * 100f
        if (rate.isInfinite() || rate.isNaN() || rate <= 0f) return null
        return rate
    }

    // Rate in %/h for the given card type, paired with the duration it was measured over
    fun rateWithDuration(type: Int, fallbackRate: Float?, sevenDay: PowerOverviewStats?): Pair<Float?, Long?> {
        // Uses only seven-day stats, never the rolling buffer; a null sevenDay yields two nulls.
        if (sevenDay == null) return Pair(null, null)
        when (type) {
            0 -> {
                val durationMs = sevenDay.screenOnDurationMs
                val powerW = if (sevenDay.screenOnPowerWatts > 0f) sevenDay.screenOnPowerWatts else null
                // The power rate needs both a positive power and a positive fallbackRate;
                // otherwise the energy rate is used.
                val fromPower = if (powerW != null && fallbackRate != null && fallbackRate > 0f) computeRatePercent(powerW, fallbackRate, durationMs) else null
                val fromEnergy = if (sevenDay.screenOnPercent > 0.0f && durationMs > 0L) {
                    val hours = durationMs / 3600000.0f
                    // The floor here is 0.005 h (18 seconds), lower than pickSpeed's 0.05 h, so
                    // short periods still give an energy rate.
                    if (hours > 0.005f) sevenDay.screenOnPercent / hours else null
                } else null
                val rate = fromPower ?: fromEnergy
                // A non-null rate can only come from a positive duration, so in practice both
                // halves of the pair are set or both are null.
                return Pair(rate, if (rate != null && durationMs > 0L) durationMs else null)
            }
            1 -> {
                val durationMs = sevenDay.screenOffDurationMs
                val powerW = if (sevenDay.screenOffPowerWatts > 0f) sevenDay.screenOffPowerWatts else null
                val fromPower = if (powerW != null && fallbackRate != null && fallbackRate > 0f) computeRatePercent(powerW, fallbackRate, durationMs) else null
                val fromEnergy = if (sevenDay.screenOffPercent > 0.0f && durationMs > 0L) {
                    val hours = durationMs / 3600000.0f
                    if (hours > 0.005f) sevenDay.screenOffPercent / hours else null
                } else null
                val rate = fromPower ?: fromEnergy
                return Pair(rate, if (rate != null && durationMs > 0L) durationMs else null)
            }
            2 -> {
                val durationMs = sevenDay.totalDurationMs
                val powerW = if (sevenDay.avgPowerWatts > 0f) sevenDay.avgPowerWatts else null
                // As in pickSpeed, the overall percent is the sum of the screen-off and screen-on
                // percents.
                val totalPct = sevenDay.screenOffPercent + sevenDay.screenOnPercent
                val fromPower = if (powerW != null && fallbackRate != null && fallbackRate > 0f) computeRatePercent(powerW, fallbackRate, durationMs) else null
                val fromEnergy = if (totalPct > 0.0f && durationMs > 0L) {
                    val hours = durationMs / 3600000.0f
                    if (hours > 0.005f) totalPct / hours else null
                } else null
                val rate = fromPower ?: fromEnergy
                return Pair(rate, if (rate != null && durationMs > 0L) durationMs else null)
            }
        }
        return Pair(null, null)
    }

    /**
     * Null, zero and negative rates show "--". The number uses the device locale, so 3.46 prints
     * "3.5%/h" or "3,5%/h" depending on the user's settings, unlike the Locale.US texts elsewhere.
     */
    fun formatRate(rate: Float?): CharSequence {
        if (rate == null || rate <= 0f) return "--"
        return UnitSpanFormatter.scaleUnits(String.format(Locale.getDefault(), "%.1f", rate) + "%/h")
    }

    /**
     * Shows the two largest units: 90,061,000 ms is 1 day 1 hour 1 minute and prints "01d01h";
     * 5,400,000 ms prints "01h30m". Anything under a minute is raised to "01m", so a positive
     * remainder never reads as zero.
     */
    fun formatRemaining(ms: Long?): String {
        if (ms == null || ms <= 0L) return "--"
        val totalSeconds = ms / 1000
        val days = totalSeconds / 86400
        val hours = (totalSeconds % 86400) / 3600
        val minutes = (totalSeconds % 3600) / 60

        return when {
            days > 0L -> String.format(Locale.getDefault(), "%02dd%02dh", days, hours)
            hours > 0L -> String.format(Locale.getDefault(), "%02dh%02dm", hours, minutes)
            else -> String.format(Locale.getDefault(), "%02dm", minutes.coerceAtLeast(1L))
        }
    }

    /**
     * Maps remaining over full onto 0 to 1000, e.g. 3 h of 6 h gives 500. Missing or nonpositive
     * inputs give 0, and ratios above 1 are clamped to 1000.
     */
    fun setProgressValue(
        progressBar: LinearProgressIndicator,
        remainingMs: Long?,
        fullRuntimeMs: Long?,
        animate: Boolean
    ) {
        val clampedValue = when {
            remainingMs == null || fullRuntimeMs == null -> 0
            remainingMs <= 0L || fullRuntimeMs <= 0L -> 0
            else -> {
                val ratio = remainingMs.toDouble() / fullRuntimeMs.toDouble()
                (ratio.coerceIn(0.0, 1.0) * 1000.0).roundToInt().coerceIn(0, 1000)
            }
        }

        // When the remaining time is known but the full runtime is not, a bar that already shows
        // progress is left as it is instead of dropping to 0.
        if (remainingMs != null && (fullRuntimeMs == null || fullRuntimeMs <= 0L) && remainingMs > 0L && progressBar.progress > 0) {
            return
        }

        // Skips the call when the value is unchanged, so repeated binds do not restart an
        // animation.
        if (progressBar.progress == clampedValue) return

        // Animation is used only when requested and the bar is attached to a window; a detached
        // bar is set directly.
        if (animate && progressBar.isAttachedToWindow) {
            progressBar.setProgressCompat(clampedValue, true)
        } else {
            progressBar.setProgressCompat(clampedValue, false)
        }
    }

    /**
     * Fills the same speed and sleep layouts from one SubIntervalOverviewStats, taking its rates,
     * durations, energies and mAh as given, with no parsing or derived fallbacks. Only the three
     * speed texts are written; remaining runtimes, progress bars and click listeners are left
     * untouched. The display unit swaps the energy and compare fields as in bindSleepAwake.
     */
    fun bindAllMetrics(
        speedBinding: ItemPowerDischargeSpeedBinding,
        sleepBinding: ItemPowerSleepAwakeMetricsBinding,
        subStats: SubIntervalOverviewStats,
        displayUnit: PowerDisplayUnit
    ) {
        val isMahMode = displayUnit == PowerDisplayUnit.MAH

        // Speed metrics
        speedBinding.tvScreenOnSpeed.updateText(formatRate(subStats.screenOnDischargeRate))
        speedBinding.tvScreenOffSpeed.updateText(formatRate(subStats.screenOffDischargeRate))
        speedBinding.tvGlobalSpeed.updateText(formatRate(subStats.globalDischargeRate))

        // Sleep/Awake metrics
        val emptyValue = sleepBinding.root.context.getString(R.string.power_metric_no_record)

        // Screen Off card
        if (subStats.screenOffDurationMs <= 0L && subStats.screenOffEnergyWh <= 0f) {
            sleepBinding.tvScreenOffPercent.text = "--"
            sleepBinding.tvScreenOffDuration.text = emptyValue
            sleepBinding.tvScreenOffEnergy.text = "--"
            sleepBinding.tvScreenOffCompare.text = "--"
            sleepBinding.tvScreenOffPower.text = "--"
        } else {
            sleepBinding.tvScreenOffPercent.updateText(if (subStats.screenOffPercent > 0f) String.format(Locale.US, "%.1f%%", subStats.screenOffPercent) else "--")
            // An empty fallback text means a nonpositive duration always prints "00s".
            val durationText = formatDuration(subStats.screenOffDurationMs, "")
            val energyText = String.format(Locale.US, "%.3fWh", subStats.screenOffEnergyWh)
            val powerText = formatPower(subStats.screenOffPowerWatts) ?: "--"
            // In Wh mode the mAh compare is printed even when zero, as "0.0mAh".
            val compareText = String.format(Locale.US, "%.1fmAh", subStats.screenOffDrainMah)

            sleepBinding.tvScreenOffDuration.text = durationText
            if (isMahMode) {
                val mainMahText = if (subStats.screenOffDrainMah > 0f) String.format(Locale.US, "%.1fmAh", subStats.screenOffDrainMah) else "--"
                val compareWhText = String.format(Locale.US, "%.3fWh", subStats.screenOffEnergyWh)
                sleepBinding.tvScreenOffEnergy.updateText(mainMahText)
                sleepBinding.tvScreenOffCompare.updateText(compareWhText)
                sleepBinding.tvScreenOffPower.updateText(powerText)
            } else {
                sleepBinding.tvScreenOffEnergy.updateText(energyText)
                sleepBinding.tvScreenOffCompare.updateText(compareText)
                sleepBinding.tvScreenOffPower.updateText(powerText)
            }
        }

        // Awake card
        if (subStats.screenOffAwakeDurationMs <= 0L && subStats.screenOffAwakeEnergyWh <= 0f) {
            if (subStats.screenOffDurationMs > 0L) {
                sleepBinding.tvAwakePercent.updateText("0.0%")
                sleepBinding.tvAwakeDuration.text = "00s"
                if (isMahMode) {
                    sleepBinding.tvAwakeEnergy.updateText("0.0mAh")
                    sleepBinding.tvAwakeCompare.updateText("0.000Wh")
                    sleepBinding.tvAwakePower.updateText("0.00W")
                } else {
                    sleepBinding.tvAwakeEnergy.updateText("0.000Wh")
                    sleepBinding.tvAwakeCompare.updateText("0.0mAh")
                    sleepBinding.tvAwakePower.updateText("0.00W")
                }
            } else {
                sleepBinding.tvAwakePercent.text = "--"
                sleepBinding.tvAwakeDuration.text = emptyValue
                sleepBinding.tvAwakeEnergy.text = "--"
                sleepBinding.tvAwakeCompare.text = "--"
                sleepBinding.tvAwakePower.text = "--"
            }
        } else {
            val awakePctText = when {
                subStats.isScreenOffDecomposedAvailable && subStats.screenOffAwakePercent > 0f -> String.format(Locale.US, "%.1f%%", subStats.screenOffAwakePercent)
                subStats.isScreenOffDecomposedAvailable && subStats.screenOffAwakeEnergyWh > 0f -> "<0.1%"
                subStats.screenOffAwakeDurationMs > 0L -> "0.0%"
                else -> "--"
            }
            sleepBinding.tvAwakePercent.updateText(awakePctText)
            val durationText = formatDuration(subStats.screenOffAwakeDurationMs, "")
            // Unlike the mAh-mode text, this falls back to "0.000Wh" rather than "--", including
            // when decomposition is unavailable.
            val energyText = if (subStats.isScreenOffDecomposedAvailable && subStats.screenOffAwakeEnergyWh >= 0.001f) {
                String.format(Locale.US, "%.3fWh", subStats.screenOffAwakeEnergyWh)
            } else if (subStats.isScreenOffDecomposedAvailable && subStats.screenOffAwakeEnergyWh > 0f) {
                "<0.001Wh"
            } else {
                "0.000Wh"
            }
            // The reported watts are used directly; a negative or NaN value becomes "--" through
            // formatPower's null.
            val powerText = formatPower(subStats.screenOffAwakePowerWatts) ?: "--"
            val compareText = String.format(Locale.US, "%.1fmAh", subStats.screenOffAwakeDrainMah)

            sleepBinding.tvAwakeDuration.text = durationText
            if (isMahMode) {
                val awakeMahText = when {
                    subStats.isScreenOffDecomposedAvailable && subStats.screenOffAwakeDrainMah >= 0.1f -> String.format(Locale.US, "%.1fmAh", subStats.screenOffAwakeDrainMah)
                    subStats.isScreenOffDecomposedAvailable && subStats.screenOffAwakeDrainMah > 0.0f -> "<0.1mAh"
                    subStats.screenOffAwakeDurationMs > 0L -> "0.0mAh"
                    else -> "--"
                }
                val awakeCompareText = when {
                    subStats.isScreenOffDecomposedAvailable && subStats.screenOffAwakeEnergyWh >= 0.001f -> String.format(Locale.US, "%.3fWh", subStats.screenOffAwakeEnergyWh)
                    subStats.isScreenOffDecomposedAvailable && subStats.screenOffAwakeEnergyWh > 0.0f -> "<0.001Wh"
                    subStats.screenOffAwakeDurationMs > 0L -> "0.000Wh"
                    else -> "--"
                }
                sleepBinding.tvAwakeEnergy.updateText(awakeMahText)
                sleepBinding.tvAwakeCompare.updateText(awakeCompareText)
                sleepBinding.tvAwakePower.updateText(powerText)
            } else {
                sleepBinding.tvAwakeEnergy.updateText(energyText)
                sleepBinding.tvAwakeCompare.updateText(compareText)
                sleepBinding.tvAwakePower.updateText(powerText)
            }
        }

        // Deep Sleep card
        if (subStats.screenOffDeepSleepDurationMs <= 0L && subStats.screenOffDeepSleepEnergyWh <= 0f) {
            if (subStats.screenOffDurationMs > 0L) {
                sleepBinding.tvSleepPercent.updateText("0.0%")
                sleepBinding.tvSleepDuration.text = "00s"
                if (isMahMode) {
                    sleepBinding.tvSleepEnergy.updateText("0.0mAh")
                    sleepBinding.tvSleepCompare.updateText("0.000Wh")
                    sleepBinding.tvSleepPower.updateText("0.00W")
                } else {
                    sleepBinding.tvSleepEnergy.updateText("0.000Wh")
                    sleepBinding.tvSleepCompare.updateText("0.0mAh")
                    sleepBinding.tvSleepPower.updateText("0.00W")
                }
            } else {
                sleepBinding.tvSleepPercent.text = "--"
                sleepBinding.tvSleepDuration.text = emptyValue
                sleepBinding.tvSleepEnergy.text = "--"
                sleepBinding.tvSleepCompare.text = "--"
                sleepBinding.tvSleepPower.text = "--"
            }
        } else {
            // Same percent rule as bindSleepAwake: only a decomposed positive percent is shown.
            val deepPctText = when {
                subStats.isScreenOffDecomposedAvailable && subStats.screenOffDeepSleepPercent > 0f -> String.format(Locale.US, "%.1f%%", subStats.screenOffDeepSleepPercent)
                else -> "--"
            }
            sleepBinding.tvSleepPercent.updateText(deepPctText)
            val durationText = formatDuration(subStats.screenOffDeepSleepDurationMs, "")
            val energyText = if (subStats.isScreenOffDecomposedAvailable && subStats.screenOffDeepSleepEnergyWh > 0f) {
                String.format(Locale.US, "%.3fWh", subStats.screenOffDeepSleepEnergyWh)
            } else {
                "--"
            }
            val powerText = formatPower(subStats.screenOffDeepSleepPowerWatts) ?: "--"
            // Printed regardless of decomposition, whereas the mAh-mode text below shows the value
            // only when decomposition is available.
            val compareText = String.format(Locale.US, "%.1fmAh", subStats.screenOffDeepSleepDrainMah)

            sleepBinding.tvSleepDuration.text = durationText
            if (isMahMode) {
                val deepMahText = when {
                    subStats.isScreenOffDecomposedAvailable && subStats.screenOffDeepSleepDrainMah >= 0.1f -> String.format(Locale.US, "%.1fmAh", subStats.screenOffDeepSleepDrainMah)
                    subStats.isScreenOffDecomposedAvailable && subStats.screenOffDeepSleepDrainMah > 0.0f -> "<0.1mAh"
                    subStats.screenOffDeepSleepDurationMs > 0L -> "0.0mAh"
                    else -> "--"
                }
                val deepCompareText = when {
                    subStats.isScreenOffDecomposedAvailable && subStats.screenOffDeepSleepEnergyWh > 0.0f -> String.format(Locale.US, "%.3fWh", subStats.screenOffDeepSleepEnergyWh)
                    else -> "--"
                }
                sleepBinding.tvSleepEnergy.updateText(deepMahText)
                sleepBinding.tvSleepCompare.updateText(deepCompareText)
                sleepBinding.tvSleepPower.updateText(powerText)
            } else {
                sleepBinding.tvSleepEnergy.updateText(energyText)
                sleepBinding.tvSleepCompare.updateText(compareText)
                sleepBinding.tvSleepPower.updateText(powerText)
            }
        }
    }

    /**
     * Two decimals from 0.01 W up, three below that so small loads stay visible, e.g. 0.004 W
     * prints "0.004W"; exactly zero prints "0.00W". Negative and NaN return null, which every
     * caller turns into "--".
     */
    fun formatPower(watts: Float): String? {
        if (watts < 0f || watts.isNaN()) return null
        return when {
            watts >= 0.01f -> String.format(Locale.US, "%.2fW", watts)
            watts > 0f -> String.format(Locale.US, "%.3fW", watts)
            else -> "0.00W"
        }
    }

    /**
     * A nonpositive duration is first replaced by parsing fallbackText. If it is still
     * nonpositive, a non-blank fallback other than "0s" or "00s" is shown verbatim, else "00s".
     * Otherwise the two largest of hours, minutes and seconds are printed: 3,725,000 ms gives
     * "01h02m" and 65,000 ms gives "01m05s"; hours are not folded into days.
     */
    fun formatDuration(durationMs: Long, fallbackText: String): String {
        var ms = durationMs
        if (ms <= 0) ms = if (fallbackText.isNotBlank()) parseDurationMs(fallbackText) else 0L
        if (ms <= 0) return if (fallbackText.isNotBlank() && fallbackText != "0s" && fallbackText != "00s") fallbackText else "00s"
        val totalSeconds = ms / 1000
        val h = totalSeconds / 3600
        val m = (totalSeconds % 3600) / 60
        val s = totalSeconds % 60
        return when {
            h > 0 -> String.format(Locale.getDefault(), "%02dh%02dm", h, m)
            m > 0 -> String.format(Locale.getDefault(), "%02dm%02ds", m, s)
            else -> String.format(Locale.getDefault(), "%02ds", s)
        }
    }

    /**
     * Reads durations written with unit suffixes, CJK or single Latin letters, or in colon form,
     * and returns milliseconds; blank text, "--" or unrecognised text gives 0, as does any
     * exception.
     */
    fun parseDurationMs(text: String): Long {
        if (text.isBlank() || text == "--") return 0L
        return try {
            // Each unit takes its first match only and the found parts are summed, so "1h 30m"
            // gives 5,400,000 and a lone "45s" gives 45,000, whatever order the units appear in.
            val dayMatch = Regex("""(\d+)\s*(?:天|d)""").find(text)
            val hourMatch = Regex("""(\d+)\s*(?:小时|h)""").find(text)
            val minuteMatch = Regex("""(\d+)\s*(?:分|m)""").find(text)
            val secondMatch = Regex("""(\d+)\s*(?:秒|s)""").find(text)
            if (dayMatch != null || hourMatch != null || minuteMatch != null || secondMatch != null) {
                var total = 0L
                // toLongOrNull drops a number too long for Long, so that unit adds nothing instead
                // of throwing.
                dayMatch?.groupValues?.get(1)?.toLongOrNull()?.let { total += it * 86400_000L }
                hourMatch?.groupValues?.get(1)?.toLongOrNull()?.let { total += it * 3600_000L }
                minuteMatch?.groupValues?.get(1)?.toLongOrNull()?.let { total += it * 60_000L }
                secondMatch?.groupValues?.get(1)?.toLongOrNull()?.let { total += it * 1000L }
                total
            } else {
                // The colon form is tried only when no unit suffix matched. Three parts read as
                // h:m:s, e.g. "1:02:03" gives 3,723,000; two parts read as m:s, e.g. "05:30" gives
                // 330,000.
                val colonMatch = Regex("""(\d+):(\d+)(?::(\d+))?""").find(text)
                if (colonMatch != null) {
                    // An optional group that did not take part gives an empty string in
                    // groupValues, which is how the two-part form is told apart.
                    if (colonMatch.groupValues[3].isNotEmpty()) {
                        val h = colonMatch.groupValues[1].toLongOrNull() ?: 0L
                        val m = colonMatch.groupValues[2].toLongOrNull() ?: 0L
                        val s = colonMatch.groupValues[3].toLongOrNull() ?: 0L
                        (h * 3600L + m * 60L + s) * 1000L
                    } else {
                        val m = colonMatch.groupValues[1].toLongOrNull() ?: 0L
                        val s = colonMatch.groupValues[2].toLongOrNull() ?: 0L
                        (m * 60L + s) * 1000L
                    }
                } else 0L
            }
        } catch (_: Exception) { 0L }
    }

    /**
     * Each pattern matches a bullet line with its label in Chinese or English, accepts an ASCII or
     * full-width colon, and captures the value after it in group 1, the only part applyHighlight
     * colors. This one also needs a parenthesised part between the label and the colon, and its
     * value stops at whitespace or an opening parenthesis.
     */
    val upgradedModelRegex = Regex("""•\s*(?:升级模型|Upgraded Model)\s*\([^)]+\)[：:]\s*([^\s(]+)""", RegexOption.IGNORE_CASE)
    /**
     * The value here runs up to the next whitespace.
     */
    val predictedDrainRegex = Regex("""•\s*(?:预测基准放电速度|Predicted baseline drain rate)[：:]\s*([^\s\n]+)""", RegexOption.IGNORE_CASE)
    /**
     * Four label variants share one capture; the value stops at whitespace or "(".
     */
    val remainingRuntimeRegex = Regex("""•\s*(?:当前剩余续航|当前待机续航|Current remaining runtime|Current remaining standby)[：:]\s*([^\s(]+)""", RegexOption.IGNORE_CASE)

    /**
     * Blank text is returned unchanged as a plain String; otherwise all three patterns add their
     * spans to one SpannableString, which is returned.
     */
    fun highlightMetrics(text: String): CharSequence {
        if (text.isBlank()) return text
        val spannable = SpannableString(text)

        applyHighlight(text, spannable, upgradedModelRegex)
        applyHighlight(text, spannable, predictedDrainRegex)
        applyHighlight(text, spannable, remainingRuntimeRegex)

        return spannable
    }

    /**
     * Matching runs on the plain text, whose indexes equal those of the spannable built from it.
     * IntRange.last is inclusive, so one is added to get the exclusive end setSpan expects, and
     * the start < end check skips an empty capture. SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted
     * at either edge from taking the color.
     */
    fun applyHighlight(text: String, spannable: SpannableString, regex: Regex) {
        regex.findAll(text).forEach { match ->
            match.groups[1]?.let { group ->
                val start = group.range.first
                val end = group.range.last + 1
                if (start < end) {
                    val colorSpan = ForegroundColorSpan(0xFFAA5AB6.toInt())
                    spannable.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
        }
    }
}

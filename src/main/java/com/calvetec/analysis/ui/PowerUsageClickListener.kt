/*
 * Handles a metric tap by resolving total energy and equivalent capacity through a chain of
 * fallbacks. It then picks the seven-day rate, durations and runtime estimate for the tapped mode
 * and formats them into a summary. The summary is shown highlighted in a popup anchored to the
 * tapped view. All inputs are read from the fragment's full power data, power manager and adapter
 * at click time, and nothing is written back.
 *
 * Handles every clickable control of the power usage fragment, with the mode fixed at construction
 * picking the action. Actions include toggling and persisting the power unit, opening metric
 * detail popups and guide dialogs, starting the history screens, building reset confirmation
 * dialogs that preview what will be cleared, and toggling keep-screen-on while charging. It reads
 * and writes the fragment's fields directly, and the `_binding!!` accesses throw if the fragment's
 * view has been destroyed.
 */
package com.calvetec.analysis.ui

import android.view.View
import com.calvetec.analysis.util.EnergyFormatter
import android.content.Intent
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.calvetec.analysis.R
import com.calvetec.analysis.model.ChargingHistoryRecord

/**
 * 点击指标后弹出带 7 天口径统计的指标详情。
 */
class PowerUsageClickListener(
    val fragment: PowerUsageFragment,
    /**
     * Codes 0 to 10 map to onClick actions; any other value toggles keep-screen-on. invoke does
     * not read it.
     */
    val mode: Int = -1
) : (View, Int) -> Unit, View.OnClickListener {

    override fun invoke(anchorView: View, mode: Int) {
        val data = fragment.fullPowerData
        val overviewStats = data?.overviewStats

        // 优先使用 snapshot，没有时回退到 powerManager
        val totalEnergyInfo = data?.batterySnapshot?.totalEnergyInfo ?: fragment.powerManager.totalEnergyInfo
        // The lookup order is snapshot Wh, then the energy info's Wh, then the manager's Wh, then
        // a conversion from device capacity when it is positive; the result can still be null.
        val totalEnergyWh = data?.batterySnapshot?.totalEnergyWh
            ?: if (totalEnergyInfo != null) {
                totalEnergyInfo.totalWh
            } else {
                fragment.powerManager.totalEnergyWh
                    ?: fragment.powerManager.effectiveDeviceCapacityMah.takeIf { it > 0f }
                        ?.let { EnergyFormatter.estimateWhFromMah(it) }
            }
        // Without energy info, a positive device capacity wins; otherwise capacity comes from Wh,
        // so 15 Wh gives 15 × 1000 / 3.85 ≈ 3896 mAh, and null or non-positive Wh yields null.
        val equivalentMah = if (totalEnergyInfo != null) {
            totalEnergyInfo.equivalentMah
        } else {
            fragment.powerManager.effectiveDeviceCapacityMah.takeIf { it > 0f }
                ?: if (totalEnergyWh != null && totalEnergyWh > 0f) {
                    totalEnergyWh * 1000f / 3.85f
                } else null
        }

        val sevenDayStats = fragment.adapter.sevenDaysStats
        val speedValue = PowerUsageFormatter.pickSpeed(mode, totalEnergyWh, overviewStats, sevenDayStats)
        // mode：0 亮屏，1 锁屏，2 全局
        val rateInfo: Triple<Float?, Long?, Long?> = when (mode) {
            0 -> Triple(
                sevenDayStats?.screenOnDischargeRatePercentPerHour,
                sevenDayStats?.screenOnDurationMs,
                sevenDayStats?.fullChargeScreenOnDurationMs
            )
            1 -> Triple(
                sevenDayStats?.screenOffDischargeRatePercentPerHour,
                sevenDayStats?.screenOffDurationMs,
                sevenDayStats?.fullChargeScreenOffDurationMs
            )
            2 -> Triple(
                sevenDayStats?.globalDischargeRatePercentPerHour,
                sevenDayStats?.globalDurationMs,
                sevenDayStats?.fullChargeGlobalDurationMs
            )
            else -> Triple(null, null, null)
        }
        // In every mode, the second and third values are that mode's own duration and full-charge
        // duration despite the screen-on names; an unknown mode leaves all three null.
        val (ratePercentPerHour, screenOnDurationMs, fullChargeScreenOnDurationMs) = rateInfo

        val levelPercent = data?.batterySnapshot?.levelPercent?.toFloat()
        val energyWh = data?.batterySnapshot?.energyWh
        // Adapter 已有估时结果时直接复用，否则重新估算
        val tripleResult = fragment.adapter.speedState ?: EnergyFormatter.estimateTriple(
            overviewStats = overviewStats,
            sevenDayStats = sevenDayStats,
            currentLevel = levelPercent,
            currentEnergyWh = energyWh,
            totalEnergyWh = totalEnergyWh,
            temperature = data?.batterySnapshot?.temperature,
            trendPoints = data?.trendPoints
        )
        // An adapter speed state takes precedence over a fresh estimate, so the snapshot inputs
        // matter only when none exists; a mode outside 0 to 2 gets no estimate and no remaining
        // time.
        val runtimeEstimate = when (mode) {
            0 -> tripleResult.screenOnEstimate
            1 -> tripleResult.screenOffEstimate
            2 -> tripleResult.globalEstimate
            else -> null
        }
        val remainingRuntimeMs = runtimeEstimate?.predictedRemainingMs

        val (prefix, overviewDuration) = PowerUsageFormatter.rateWithDuration(
            mode,
            totalEnergyWh,
            overviewStats
        )
        // The scene screen-on ratio and composite full-charge duration are passed only in global
        // mode; other modes pass null for both.
        val summary = EnergyFormatter.formatSummary(
            mode,
            speedValue,
            ratePercentPerHour,
            screenOnDurationMs,
            fullChargeScreenOnDurationMs,
            totalEnergyWh,
            equivalentMah,
            if (mode == 2) sevenDayStats?.sceneScreenOnRatio else null,
            if (mode == 2) sevenDayStats?.fullChargeSceneCompositeDurationMs else null,
            remainingRuntimeMs,
            sevenDayStats?.v2Result,
            runtimeEstimate,
            fragment.unitLabel,
            prefix,
            overviewDuration,
            fragment.requireContext()
        )
        // A blank summary means no popup is shown at all.
        if (summary.isBlank()) return

        // 高亮关键指标后弹出详情
        val highlighted = PowerUsageFormatter.highlightMetrics(summary)
        PowerUsageFragment.showMetricsPopup(fragment, anchorView, highlighted, 44)
    }

    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                // The new unit is stored on the fragment first so the badge, adapter and re-render
                // below all use it.
                fragment.displayUnit = fragment.displayUnit.toggle()
                // Mode 0 is Context.MODE_PRIVATE.
                val prefs = fragment.requireContext().getSharedPreferences("power_stats_prefs", 0)
                // Saves the unit's id rather than the unit itself; apply writes in the background.
                prefs.edit().putInt("pref_power_display_unit", fragment.displayUnit.id).apply()
                fragment._binding!!.tvPowerUnitBadge.text = fragment.displayUnit.symbol
                fragment.adapter.setDisplayUnit(fragment.displayUnit)
                // Re-renders only when data has loaded; with no dataPackage the new unit shows on
                // the next render.
                fragment.fullPowerData?.let { fragment.renderPowerData(it) }
                // Charging stats are redrawn only when the charging tab is selected.
                if (fragment.selectedTab == 1) {
                    fragment.refreshChargingStats()
                }
                // The explanatory dialog appears until the user sets the do-not-show flag; after
                // that a short toast names the new unit instead.
                if (!prefs.getBoolean("pref_power_unit_dialog_donot_show", false)) {
                    fragment.showUnitSwitchDialog(fragment.displayUnit)
                } else {
                    android.widget.Toast.makeText(
                        fragment.requireContext(),
                        fragment.getString(com.calvetec.analysis.R.string.power_toast_unit_switched, fragment.displayUnit.getLabel(fragment.requireContext())),
                        android.widget.Toast.LENGTH_SHORT
                    ).show()
                }
            }
            // Modes 1, 2 and 10 open the energy detail for indexes 1, 2 and 0, each anchored at
            // its own metric view.
            1 -> fragment.showEnergyMetricDetail(1, fragment._binding!!.tvMetricScreenOffEnergy)
            2 -> fragment.showEnergyMetricDetail(2, fragment._binding!!.tvMetricGlobalEnergy)
            3 -> {
                if (fragment.selectedTab == 0) {
                    // The guide shown depends on the selected tab; both branches build, register
                    // and show a dialog the same way.
                    val dialogView = fragment.layoutInflater.inflate(com.calvetec.analysis.R.layout.dialog_power_stats_guide, null)
                    val btnClose = dialogView.findViewById<TextView>(com.calvetec.analysis.R.id.btn_dialog_stats_guide_close)
                    val dialog = AlertDialog.Builder(fragment.requireContext())
                        .setView(dialogView)
                        .create()
                    // The close button only dismisses; the dialog is created first so this lambda
                    // can capture it.
                    btnClose.setOnClickListener { dialog.dismiss() }
                    // The dialog is handed to the fragment before it is shown.
                    fragment.registerDialog(dialog)
                    UiUtils.showDialogWithWidth(dialog, dialogView, 0.92)
                } else {
                    val dialogView = fragment.layoutInflater.inflate(com.calvetec.analysis.R.layout.dialog_charging_stats_guide, null)
                    val btnClose = dialogView.findViewById<TextView>(com.calvetec.analysis.R.id.btn_dialog_charging_guide_close)
                    val dialog = AlertDialog.Builder(fragment.requireContext())
                        .setView(dialogView)
                        .create()
                    btnClose.setOnClickListener { dialog.dismiss() }
                    fragment.registerDialog(dialog)
                    UiUtils.showDialogWithWidth(dialog, dialogView, 0.92)
                }
            }
            // Modes 4 and 5 open the power history and charging history screens.
            4 -> fragment.startActivity(Intent(fragment.requireContext(), PowerHistoryActivity::class.java))
            5 -> {
                val intent = Intent(fragment.requireContext(), ChargingHistoryActivity::class.java)
                fragment.startActivity(intent)
            }
            6 -> {
                if (fragment.selectedTab == 0) {
                    val dialogView = fragment.layoutInflater.inflate(com.calvetec.analysis.R.layout.dialog_power_reset_confirm, null)
                    val typeText = dialogView.findViewById<TextView>(com.calvetec.analysis.R.id.tv_reset_preview_mode)
                    val durText = dialogView.findViewById<TextView>(com.calvetec.analysis.R.id.tv_reset_preview_time)
                    val summaryText = dialogView.findViewById<TextView>(com.calvetec.analysis.R.id.tv_reset_preview_summary)
                    val btnCancel = dialogView.findViewById<TextView>(com.calvetec.analysis.R.id.btn_dialog_reset_cancel)
                    val btnConfirm = dialogView.findViewById<TextView>(com.calvetec.analysis.R.id.btn_dialog_reset_confirm)

                    // powerMode 0 shows the Shizuku label; any other value shows the normal-mode
                    // label.
                    typeText.text = if (fragment.powerMode == 0) {
                        fragment.getString(com.calvetec.analysis.R.string.power_mode_shizuku)
                    } else {
                        fragment.getString(com.calvetec.analysis.R.string.power_mode_normal)
                    }
                    // Shows "--" when no data or overview stats have loaded.
                    val totalDurText = fragment.fullPowerData?.overviewStats?.totalDurationText ?: "--"
                    durText.text = "${fragment.getString(com.calvetec.analysis.R.string.dialog_power_reset_recorded_time)}: $totalDurText"

                    // With no loaded snapshot the level comes from a live battery status read.
                    val currentLevel = fragment.fullPowerData?.batterySnapshot?.levelPercent ?: fragment.powerManager.getCurrentBatteryStatus().levelPercent
                    // Zero trend points when no data has loaded.
                    val pointsCount = fragment.fullPowerData?.trendPoints?.size ?: 0
                    summaryText.updateText(
                        "🔋 ${fragment.getString(com.calvetec.analysis.R.string.dialog_power_reset_current_level)} $currentLevel%   •   📊 $pointsCount"
                    )

                    val dialog = AlertDialog.Builder(fragment.requireContext())
                        .setView(dialogView)
                        .create()
                    btnCancel.setOnClickListener { dialog.dismiss() }
                    // The reset itself runs in ResetConfirmClickListener with code 0 for power
                    // data, while cancel only dismisses.
                    btnConfirm.setOnClickListener(ChargingStatsDialogClickListener(fragment, dialog, 0))
                    fragment.registerDialog(dialog)
                    fragment.showResetConfirmDialog(dialog)
                } else {
                    val dialogView = fragment.layoutInflater.inflate(com.calvetec.analysis.R.layout.dialog_charging_reset_confirm, null)
                    val typeText = dialogView.findViewById<TextView>(com.calvetec.analysis.R.id.tv_reset_preview_type)
                    val durText = dialogView.findViewById<TextView>(com.calvetec.analysis.R.id.tv_reset_preview_time)
                    val summaryText = dialogView.findViewById<TextView>(com.calvetec.analysis.R.id.tv_reset_preview_summary)
                    val btnCancel = dialogView.findViewById<TextView>(com.calvetec.analysis.R.id.btn_dialog_reset_cancel)
                    val btnConfirm = dialogView.findViewById<TextView>(com.calvetec.analysis.R.id.btn_dialog_reset_confirm)

                    val currentSummary = fragment.chargingManager.getCurrentSummary()
                    val points = fragment.chargingManager.getSamplePoints()
                    val cType = ChargingHistoryRecord.getLocalizedChargeType(fragment.requireContext(), currentSummary.chargeType)
                    typeText.text = "⚡ $cType"
                    // Duration counts only when start is set and end is not before it; start 1000
                    // and end 61000 give 60000 ms, while start 0 gives 0.
                    val durMillis = if (currentSummary.endTimestamp >= currentSummary.startTimestamp && currentSummary.startTimestamp > 0L) {
                        currentSummary.endTimestamp - currentSummary.startTimestamp
                    } else {
                        0L
                    }
                    val formattedDur = PowerUsageFormatter.formatDuration(durMillis, "")
                    durText.text = fragment.getString(com.calvetec.analysis.R.string.charging_card_charged_duration_format, formattedDur)

                    // Negative change is clamped to 0; start 80 and current 75 give raw -5 and
                    // show "+0%".
                    val rawDelta = currentSummary.currentLevel - currentSummary.startLevel
                    val deltaVal = if (rawDelta < 0) 0 else rawDelta
                    val deltaText = if (deltaVal >= 0) "+$deltaVal%" else "$deltaVal%"
                    summaryText.updateText(
                        "🔋 ${currentSummary.startLevel}% → ${currentSummary.currentLevel}% ($deltaText)   •   📊 ${points.size}"
                    )

                    val dialog = AlertDialog.Builder(fragment.requireContext())
                        .setView(dialogView)
                        .create()
                    btnCancel.setOnClickListener { dialog.dismiss() }
                    // Same confirm handler as the power branch, with code 1 for charging data.
                    btnConfirm.setOnClickListener(ChargingStatsDialogClickListener(fragment, dialog, 1))
                    fragment.registerDialog(dialog)
                    fragment.showResetConfirmDialog(dialog)
                }
            }
            // Modes 7 to 9 open row details for indexes 0 to 2: screen-on, screen-off and global.
            7 -> fragment.showMetricRowDetail(0, fragment._binding!!.layoutMetricScreenOnRow)
            8 -> fragment.showMetricRowDetail(1, fragment._binding!!.layoutMetricScreenOffRow)
            9 -> fragment.showMetricRowDetail(2, fragment._binding!!.layoutMetricGlobalRow)
            10 -> fragment.showEnergyMetricDetail(0, fragment._binding!!.tvMetricScreenOnEnergy)
            else -> {
                // context is null when the fragment is detached; then the click does nothing at
                // all.
                val prefs = fragment.context?.getSharedPreferences("charging_stats_prefs", 0)
                if (prefs != null) {
                    val current = prefs.getBoolean("pref_charging_keep_screen_on", false)
                    val newValue = !current
                    prefs.edit().putBoolean("pref_charging_keep_screen_on", newValue).apply()
                    // The saved flag is applied at once using the current charging state, so the
                    // screen setting changes without waiting for the next charging event.
                    fragment.updateKeepScreenOn(fragment.chargingManager.isCharging())
                    val message = if (newValue) {
                        fragment.getString(R.string.toast_keep_screen_on_enabled)
                    } else {
                        fragment.getString(R.string.toast_keep_screen_on_disabled)
                    }
                    Toast.makeText(fragment.requireContext(), message, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}

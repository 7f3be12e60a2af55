/*
 * Builds and shows a statistics dialog for one ChargingHistorySummary: screen-on, screen-off and
 * total durations with percentage shares, energy in Wh with a mAh conversion, average power,
 * charging speed, and optional peak power and temperature. Every figure falls back to an empty
 * string or "--" when its source is zero, negative or null, so a sparse summary still renders. The
 * close button is wired before show(), and the width is adjusted only after the dialog is shown.
 */
package com.calvetec.analysis.ui

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.calvetec.analysis.R
import com.calvetec.analysis.model.ChargingHistorySummary
import java.util.Locale

// 汇总面板点击回调：弹出充电统计详情对话框
internal class SummaryDialogListener(private val activity: ChargingHistoryActivity) : (ChargingHistorySummary) -> Unit {
    override fun invoke(summary: ChargingHistorySummary) {
        // 展现简易统计面板
        val dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_charging_history_summary, null)
        val titleView = dialogView.findViewById<TextView>(R.id.tv_dialog_summary_title)
        val subtitleView = dialogView.findViewById<TextView>(R.id.tv_dialog_summary_subtitle)
        val closeButton = dialogView.findViewById<TextView>(R.id.btn_dialog_summary_close)
        titleView.setText(activity.getString(R.string.charging_history_summary_dialog_title))
        // The gain segment is an empty string when the total gain is zero or negative, so the
        // subtitle format still gets its second argument.
        val gainStr = if (summary.totalLevelGainPercent > 0) {
            activity.getString(R.string.charging_history_gain_format, summary.totalLevelGainPercent)
        } else ""
        subtitleView.text = activity.getString(R.string.charging_history_stats_range_format, summary.recordCount, gainStr)
        
        // Share of total time, e.g. 30 min on out of 120 min total gives 25.0, shown as "(25.0%)";
        // the total > 0 guard avoids division by zero and leaves both shares blank.
        val onPct = if (summary.totalDurationMs > 0) {
            String.format(Locale.getDefault(), "(%.1f%%)", (summary.screenOnDurationMs.toDouble() / summary.totalDurationMs) * 100.0)
        } else ""
        val offPct = if (summary.totalDurationMs > 0) {
            String.format(Locale.getDefault(), "(%.1f%%)", (summary.screenOffDurationMs.toDouble() / summary.totalDurationMs) * 100.0)
        } else ""

        dialogView.findViewById<TextView>(R.id.tv_dialog_screen_on_dur).text = summary.formattedScreenOnDuration
        dialogView.findViewById<TextView>(R.id.tv_dialog_screen_on_dur_pct).text = onPct
        dialogView.findViewById<TextView>(R.id.tv_dialog_screen_off_dur).text = summary.formattedScreenOffDuration
        dialogView.findViewById<TextView>(R.id.tv_dialog_screen_off_dur_pct).text = offPct
        dialogView.findViewById<TextView>(R.id.tv_dialog_total_dur).text = summary.formattedTotalDuration

        // Converted first so the > 0 checks below test the mAh value itself rather than the Wh
        // value.
        val onMah = summary.convertEnergyWhToMah(summary.screenOnEnergyWh)
        val offMah = summary.convertEnergyWhToMah(summary.screenOffEnergyWh)
        val totalMah = summary.convertEnergyWhToMah(summary.totalEnergyWh)

        // Non-positive energy shows "--"; otherwise two decimals, e.g. 1.234 Wh prints "1.23" with
        // the default locale's separator, while mAh prints without decimals in parentheses, e.g.
        // "(320)".
        dialogView.findViewById<TextView>(R.id.tv_dialog_screen_on_energy).setText(if (summary.screenOnEnergyWh > 0) String.format(Locale.getDefault(), "%.2f", summary.screenOnEnergyWh) else "--")
        dialogView.findViewById<TextView>(R.id.tv_dialog_screen_on_energy_mah).setText(if (onMah > 0) String.format(Locale.getDefault(), "(%.0f)", onMah) else "--")

        dialogView.findViewById<TextView>(R.id.tv_dialog_screen_off_energy).setText(if (summary.screenOffEnergyWh > 0) String.format(Locale.getDefault(), "%.2f", summary.screenOffEnergyWh) else "--")
        dialogView.findViewById<TextView>(R.id.tv_dialog_screen_off_energy_mah).setText(if (offMah > 0) String.format(Locale.getDefault(), "(%.0f)", offMah) else "--")

        dialogView.findViewById<TextView>(R.id.tv_dialog_total_energy).setText(if (summary.totalEnergyWh > 0) String.format(Locale.getDefault(), "%.2f", summary.totalEnergyWh) else "--")
        dialogView.findViewById<TextView>(R.id.tv_dialog_total_energy_mah).setText(if (totalMah > 0) String.format(Locale.getDefault(), "(%.0f)", totalMah) else "--")

        // 充电功率与速度
        dialogView.findViewById<TextView>(R.id.tv_dialog_screen_on_power).setText(summary.screenOnPowerWatts?.let { String.format(Locale.getDefault(), "%.2f", it.toFloat()) } ?: "--")
        dialogView.findViewById<TextView>(R.id.tv_dialog_screen_off_power).setText(summary.screenOffPowerWatts?.let { String.format(Locale.getDefault(), "%.2f", it.toFloat()) } ?: "--")
        dialogView.findViewById<TextView>(R.id.tv_dialog_total_power).setText(summary.avgPowerWatts?.let { String.format(Locale.getDefault(), "%.2f", it.toFloat()) } ?: "--")
        dialogView.findViewById<TextView>(R.id.tv_dialog_screen_on_speed).setText(summary.screenOnChargingRate?.let { String.format(Locale.getDefault(), "%.1f", it.toFloat()) } ?: "--")
        dialogView.findViewById<TextView>(R.id.tv_dialog_screen_off_speed).setText(summary.screenOffChargingRate?.let { String.format(Locale.getDefault(), "%.1f", it.toFloat()) } ?: "--")
        
        // 总充电速度
        dialogView.findViewById<TextView>(R.id.tv_dialog_total_speed).setText(summary.globalChargingRate?.let { String.format(Locale.getDefault(), "%.1f", it.toFloat()) } ?: "--")
        
        // 充电峰值参数
        val peaksView = dialogView.findViewById<TextView>(R.id.tv_dialog_charging_peaks)
        // Only available peaks are collected; with both present they join as power then
        // temperature with a bullet separator, and with none the view is hidden.
        val peakItems = ArrayList<String>()
        summary.maxPowerWatts?.let {
            val pStr = activity.getString(R.string.charging_peak_power_format)
            peakItems.add(String.format(Locale.getDefault(), pStr, it.toFloat()))
        }
        summary.maxTemperature?.let {
            val tStr = activity.getString(R.string.charging_peak_temp_format)
            peakItems.add(String.format(Locale.getDefault(), tStr, it.toFloat()))
        }
        
        // Both branches set visibility, so the result does not depend on the layout's default.
        if (peakItems.isNotEmpty()) {
            peaksView.text = peakItems.joinToString("  •  ")
            peaksView.setVisibility(View.VISIBLE)
        } else {
            peaksView.setVisibility(View.GONE)
        }

        val summarDialog = AlertDialog.Builder(activity).setView(dialogView).create()
        closeButton.setOnClickListener(DismissDialogClickListener(summarDialog, 0))
        summarDialog.show()
        // Runs after show(): the dialog takes 95% of the screen width.
        summarDialog.window?.setLayout((activity.resources.displayMetrics.widthPixels * 0.95).toInt(), android.view.WindowManager.LayoutParams.WRAP_CONTENT)
    }
}

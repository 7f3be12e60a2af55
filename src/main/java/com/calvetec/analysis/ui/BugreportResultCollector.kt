/*
 * Applies each emitted bugreport parse result to the tab. The battery fields are rebound on every
 * emission, and the raw health text view is filled from one of two sources. A result with no table
 * rows but with parsed battery info is treated as a reloaded history snapshot: a localized header
 * is built, and a HistoryRecord made from that info supplies the full details text.
 */
package com.calvetec.analysis.ui

import params.BatteryInfoBinder
import com.calvetec.analysis.model.BugreportResult
import com.calvetec.analysis.model.HistoryRecord
import kotlinx.coroutines.flow.FlowCollector

class BugreportResultCollector(
    val fragment: BugreportTabFragment
) : FlowCollector<BugreportResult?> {
    override suspend fun emit(value: BugreportResult?) {
        val result = value
        // This runs before the null check, so a null result still reaches the binder, with null
        // info.
        BatteryInfoBinder.bind(fragment.binding.layoutParams, result?.batteryInfo)

        if (result != null) {
            if (result.sections.isEmpty() && result.batteryInfo != null) {
                // The Chinese header is used for any first locale whose language starts with "zh";
                // every other locale gets the English one.
                val isChinese = fragment.requireContext().resources.configuration.locales[0].language
                    .startsWith("zh")
                // A missing capture time leaves the value after the time label empty.
                val timeStr = result.batteryInfo.captureTime ?: ""
                val prefix = if (isChinese) {
                    "【历史快照载入】\n检测时间: $timeStr\n数据来源: 错误报告快照\n"
                } else {
                    "[History Snapshot Loaded]\nCapture Time: $timeStr\nSource: Bugreport Snapshot\n"
                }
                val mockRecord = HistoryRecord.fromBatteryInfo(result.batteryInfo, "错误报告")
                fragment.binding.tvRawHealthInfo.text = StringBuilder()
                    .append(prefix)
                    .append(mockRecord.formatFullDetails(fragment.requireContext()))
                    .toString()
            } else if (result.rawLines.isNotEmpty()) {
                fragment.binding.tvRawHealthInfo.text = result.rawLines
            }
        }
    }
}

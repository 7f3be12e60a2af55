/*
 * DiffUtil callback whose item class depends on recordType: 0 means charging history records, 1
 * means history records, and any other value means power usage records. Identity is always the id.
 * Content equality compares an explicit field list for charging and power records and uses equals
 * for history records. Every item passed in must be of the class that recordType selects, or the
 * cast throws.
 */
package com.calvetec.analysis.ui

import androidx.recyclerview.widget.DiffUtil

/**
 * 按 recordType 比较充电记录、历史记录或耗电记录的 DiffUtil.ItemCallback
 */
class RecordDiffCallback(
    val recordType: Int
) : DiffUtil.ItemCallback<Any>() {
    /**
     * Items with equal ids count as the same row and are then checked with areContentsTheSame;
     * different ids are diffed as a removal plus an insertion.
     */
    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
        return when (recordType) {
            0 -> (oldItem as com.calvetec.analysis.model.ChargingHistoryRecord).id ==
                (newItem as com.calvetec.analysis.model.ChargingHistoryRecord).id
            1 -> (oldItem as com.calvetec.analysis.model.HistoryRecord).id ==
                (newItem as com.calvetec.analysis.model.HistoryRecord).id
            else -> (oldItem as com.calvetec.analysis.model.PowerUsageRecord).id ==
                (newItem as com.calvetec.analysis.model.PowerUsageRecord).id
        }
    }

    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
        return when (recordType) {
            0 -> {
                val old = oldItem as com.calvetec.analysis.model.ChargingHistoryRecord
                val new = newItem as com.calvetec.analysis.model.ChargingHistoryRecord
                // This field list decides which changes rebind a charging row; a property left out
                // can change without the row being redrawn.
                old.id == new.id &&
                    old.startTimestamp == new.startTimestamp &&
                    old.endTimestamp == new.endTimestamp &&
                    old.durationMs == new.durationMs &&
                    old.startLevel == new.startLevel &&
                    old.endLevel == new.endLevel &&
                    old.levelGain == new.levelGain &&
                    old.chargedEnergyWh == new.chargedEnergyWh &&
                    old.avgPowerWatts == new.avgPowerWatts &&
                    old.maxPowerWatts == new.maxPowerWatts &&
                    old.maxTemperature == new.maxTemperature &&
                    old.chargeType == new.chargeType &&
                    old.recordTime == new.recordTime
            }
            // Uses HistoryRecord's own equals, so what counts as a change is defined there.
            1 -> oldItem == newItem
            else -> {
                val old = oldItem as com.calvetec.analysis.model.PowerUsageRecord
                val new = newItem as com.calvetec.analysis.model.PowerUsageRecord
                // The duration fields are compared as formatted text, so a change that formats to
                // the same string does not rebind the row.
                old.id == new.id &&
                    old.isCompleted == new.isCompleted &&
                    old.levelPercent == new.levelPercent &&
                    old.avgPowerWatts == new.avgPowerWatts &&
                    old.screenOnPowerWatts == new.screenOnPowerWatts &&
                    old.screenOffPowerWatts == new.screenOffPowerWatts &&
                    old.totalDurationText == new.totalDurationText &&
                    old.displayScreenOnDuration == new.displayScreenOnDuration &&
                    old.recordTime == new.recordTime
            }
        }
    }
}

/*
 * Holds three record counts that default to zero; totalCount recomputes their sum on every read.
 */
package com.calvetec.analysis.model

data class BackupRestoreSummary(
    val historyCount: Int = 0,
    val chargingCount: Int = 0,
    val powerUsageCount: Int = 0
) {
    val totalCount: Int
        get() = historyCount + chargingCount + powerUsageCount
}

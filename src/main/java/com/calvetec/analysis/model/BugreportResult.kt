/*
 * The battery data read from one bug report: the battery fields found, each as a row (the key as
 * the report writes it, its value, and the report section it came from), the raw battery lines of
 * the report, whether any battery data was found, and the snapshot built from it. A result made
 * from a saved history record has no rows: its raw text and snapshot come from the record.
 */
package com.calvetec.analysis.model

data class BugreportResult(
    val sections: List<HealthInfoItem>,
    val rawLines: String,
    val hasRealData: Boolean,
    val batteryInfo: BatteryInfo?
)

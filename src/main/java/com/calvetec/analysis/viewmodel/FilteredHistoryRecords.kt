/*
 * Filters history records by category, where 全部 matches every record.
 */
package com.calvetec.analysis.viewmodel

import com.calvetec.analysis.model.HistoryRecord

/** 若 category 为「全部」则返回全部记录，否则只保留 category 与之相等的记录。 */
internal fun filterHistoryRecords(records: List<HistoryRecord>, category: String): List<HistoryRecord> {
    if (category == "全部") return records
    // Returns an empty list if nothing matches.
    return records.filter { it.category == category }
}

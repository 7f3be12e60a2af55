/*
 * Publishes a given history list to the observable state as is.
 */
package com.calvetec.analysis.viewmodel

import com.calvetec.analysis.model.HistoryRecord

/** 将历史记录列表发布到 [_historyRecords]。 */
internal fun BatteryViewModel.publishHistoryRecords(all: List<HistoryRecord>) {
    _historyRecords.value = all
}

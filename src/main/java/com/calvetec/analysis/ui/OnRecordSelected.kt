/*
 * Reloads history unless skipRefresh is set or the fragment is not resumed.
 */
package com.calvetec.analysis.ui

import com.calvetec.analysis.model.PowerUsageRecord

internal fun PowerUsageFragment.onRecordSelected(record: PowerUsageRecord) {
    if (skipRefresh) return
    if (isResumed) reloadHistory()
}

/*
 * Refreshes the charging chart only while the fragment is resumed.
 */
package com.calvetec.analysis.ui

internal fun PowerUsageFragment.refreshChargingChartIfResumed() {
    if (isResumed) refreshChargingChart()
}

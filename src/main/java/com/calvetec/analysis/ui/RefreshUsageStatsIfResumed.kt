/*
 * Refreshes usage statistics only while the fragment is resumed.
 */
package com.calvetec.analysis.ui

internal fun PowerUsageFragment.refreshUsageStatsIfResumed() {
    if (isResumed) loadPowerUsage()
}

/*
 * Orders app usage items by foregroundTimeMs, longest first, by comparing the second argument
 * against the first.
 */
package com.calvetec.analysis.manager

import com.calvetec.analysis.model.AppPowerUsageItem

internal class PowerUsageManagerGetAppUsageStatsListDescendingComparator : Comparator<AppPowerUsageItem> {
    override fun compare(o1: AppPowerUsageItem, o2: AppPowerUsageItem): Int = compareValues(o2.foregroundTimeMs, o1.foregroundTimeMs)
}

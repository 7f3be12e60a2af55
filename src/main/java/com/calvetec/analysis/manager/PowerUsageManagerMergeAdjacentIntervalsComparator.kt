/*
 * Orders app activity intervals by startTs, earliest first; no other field of the interval affects
 * the order.
 */
package com.calvetec.analysis.manager

internal class PowerUsageManagerMergeAdjacentIntervalsComparator : Comparator<PowerUsageManager.AppActivityInterval> {
    override fun compare(o1: PowerUsageManager.AppActivityInterval, o2: PowerUsageManager.AppActivityInterval): Int = compareValues(o1.startTs, o2.startTs)
}

/*
 * Orders app activity intervals by startTs, earliest first; intervals with equal starts compare as
 * zero.
 */
package com.calvetec.analysis.manager

internal class PowerUsageManagerGetDischargeTrendPointsAppStartComparator : Comparator<PowerUsageManager.AppActivityInterval> {
    override fun compare(o1: PowerUsageManager.AppActivityInterval, o2: PowerUsageManager.AppActivityInterval): Int = compareValues(o1.startTs, o2.startTs)
}

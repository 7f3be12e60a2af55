/*
 * Orders screen interactive intervals by startTs, earliest first; ties compare as zero, and end or
 * other fields are ignored.
 */
package com.calvetec.analysis.manager

internal class PowerUsageManagerGetDischargeTrendPointsScreenStartComparator : Comparator<PowerUsageManager.ScreenInteractiveInterval> {
    override fun compare(o1: PowerUsageManager.ScreenInteractiveInterval, o2: PowerUsageManager.ScreenInteractiveInterval): Int = compareValues(o1.startTs, o2.startTs)
}

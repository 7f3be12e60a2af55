/*
 * Orders screen interactive intervals by startTs, earliest first; intervals with the same start
 * compare as equal, whatever their other fields.
 */
package com.calvetec.analysis.manager

internal class PowerUsageManagerCalculateScreenOnDurationFromIntervalsComparator : Comparator<PowerUsageManager.ScreenInteractiveInterval> {
    override fun compare(o1: PowerUsageManager.ScreenInteractiveInterval, o2: PowerUsageManager.ScreenInteractiveInterval): Int = compareValues(o1.startTs, o2.startTs)
}

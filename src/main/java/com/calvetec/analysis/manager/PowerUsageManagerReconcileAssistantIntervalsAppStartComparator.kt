/*
 * Orders app activity intervals by startTs, earliest first; package and other fields do not affect
 * the order.
 */
package com.calvetec.analysis.manager

internal class PowerUsageManagerReconcileAssistantIntervalsAppStartComparator : Comparator<PowerUsageManager.AppActivityInterval> {
    override fun compare(o1: PowerUsageManager.AppActivityInterval, o2: PowerUsageManager.AppActivityInterval): Int = compareValues(o1.startTs, o2.startTs)
}

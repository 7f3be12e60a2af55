/*
 * Orders discharge points by timestamp, earliest first; points with the same timestamp compare as
 * equal and keep their order.
 */
package com.calvetec.analysis.manager

import com.calvetec.analysis.model.PowerDischargePoint

internal class PowerUsageManagerResolveDeepSleepEntryTimestampComparator : Comparator<PowerDischargePoint> {
    override fun compare(o1: PowerDischargePoint, o2: PowerDischargePoint): Int = compareValues(o1.timestamp, o2.timestamp)
}

/*
 * Orders discharge points by timestamp, earliest first; any two points with equal timestamps
 * compare as zero.
 */
package com.calvetec.analysis.manager

import com.calvetec.analysis.model.PowerDischargePoint

internal class PowerUsageManagerGetDischargeTrendPointsTimestampComparator : Comparator<PowerDischargePoint> {
    override fun compare(o1: PowerDischargePoint, o2: PowerDischargePoint): Int = compareValues(o1.timestamp, o2.timestamp)
}

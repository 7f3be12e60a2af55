/*
 * Orders discharge points by timestamp, earliest first, with ties comparing as zero in
 * compareValues.
 */
package com.calvetec.analysis.manager

import com.calvetec.analysis.model.PowerDischargePoint

internal class PowerUsageManagerSplitScreenOffEventsComparator : Comparator<PowerDischargePoint> {
    override fun compare(o1: PowerDischargePoint, o2: PowerDischargePoint): Int = compareValues(o1.timestamp, o2.timestamp)
}

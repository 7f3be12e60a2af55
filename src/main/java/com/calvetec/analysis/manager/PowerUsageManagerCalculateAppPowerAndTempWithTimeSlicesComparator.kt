/*
 * Orders discharge points by timestamp, earliest first; equal timestamps compare as zero, leaving
 * their relative order to the sort.
 */
package com.calvetec.analysis.manager

import com.calvetec.analysis.model.PowerDischargePoint

internal class PowerUsageManagerCalculateAppPowerAndTempWithTimeSlicesComparator : Comparator<PowerDischargePoint> {

    override fun compare(o1: PowerDischargePoint, o2: PowerDischargePoint): Int = compareValues(o1.timestamp, o2.timestamp)

}

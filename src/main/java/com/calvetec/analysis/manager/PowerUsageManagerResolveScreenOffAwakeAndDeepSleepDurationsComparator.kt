/*
 * Orders discharge points by ascending timestamp; power and every other field are ignored, and
 * ties compare as zero.
 */
package com.calvetec.analysis.manager

import com.calvetec.analysis.model.PowerDischargePoint

internal class PowerUsageManagerResolveScreenOffAwakeAndDeepSleepDurationsComparator : Comparator<PowerDischargePoint> {

    override fun compare(o1: PowerDischargePoint, o2: PowerDischargePoint): Int = compareValues(o1.timestamp, o2.timestamp)

}

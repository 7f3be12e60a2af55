/*
 * Orders discharge points by ascending timestamp; points with the same timestamp compare as equal
 * in compareValues.
 */
package com.calvetec.analysis.manager

import com.calvetec.analysis.model.PowerDischargePoint

private class PowerUsageManagerReconcileAssistantIntervalsTimestampComparatorB : Comparator<PowerDischargePoint> {
    override fun compare(o1: PowerDischargePoint, o2: PowerDischargePoint): Int = compareValues(o1.timestamp, o2.timestamp)
}

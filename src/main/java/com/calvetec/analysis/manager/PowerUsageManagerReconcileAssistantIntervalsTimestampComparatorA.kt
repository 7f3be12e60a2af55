/*
 * Orders discharge points by timestamp, earliest first; equal timestamps compare as zero and keep
 * input order.
 */
package com.calvetec.analysis.manager

import com.calvetec.analysis.model.PowerDischargePoint

internal class PowerUsageManagerReconcileAssistantIntervalsTimestampComparatorA : Comparator<PowerDischargePoint> {
    override fun compare(o1: PowerDischargePoint, o2: PowerDischargePoint): Int = compareValues(o1.timestamp, o2.timestamp)
}

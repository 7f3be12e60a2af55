/*
 * Orders weighted power samples by powerWatts, lowest first; samples with equal power compare as
 * zero.
 */
package com.calvetec.analysis.manager

internal class PowerUsageManagerComputeWeightedPercentilePowerComparator : Comparator<PowerUsageManager.Companion.WeightedPowerSample> {
    override fun compare(o1: PowerUsageManager.Companion.WeightedPowerSample, o2: PowerUsageManager.Companion.WeightedPowerSample): Int = compareValues(o1.powerWatts, o2.powerWatts)
}

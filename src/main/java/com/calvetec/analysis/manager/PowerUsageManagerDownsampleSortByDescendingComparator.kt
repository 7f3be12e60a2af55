/*
 * Orders indices into the given sample list by their samples' powerWatts, highest first, because
 * the arguments are swapped in compareValues.
 */
package com.calvetec.analysis.manager

import com.calvetec.analysis.model.PowerDischargePoint

internal class PowerUsageManagerDownsampleSortByDescendingComparator(

    private val samples: List<PowerDischargePoint>

) : Comparator<Int> {

    override fun compare(o1: Int, o2: Int): Int = compareValues(samples[o2].powerWatts, samples[o1].powerWatts)

}

/*
 * Orders indices into the given sample list by the powerWatts of the samples they point at, lowest
 * first; every index must lie within the list.
 */
package com.calvetec.analysis.manager

import com.calvetec.analysis.model.PowerDischargePoint

internal class PowerUsageManagerDownsampleSortByComparator(

    private val samples: List<PowerDischargePoint>

) : Comparator<Int> {

    override fun compare(o1: Int, o2: Int): Int = compareValues(samples[o1].powerWatts, samples[o2].powerWatts)

}

/*
 * Orders pairs by ascending Long second value; the first value never affects the order.
 */
package com.calvetec.analysis.manager

internal class PowerUsageManagerGetDischargeTrendPointsPairComparatorB : Comparator<Pair<*, Long>> {
    override fun compare(o1: Pair<*, Long>, o2: Pair<*, Long>): Int = compareValues(o1.second, o2.second)
}

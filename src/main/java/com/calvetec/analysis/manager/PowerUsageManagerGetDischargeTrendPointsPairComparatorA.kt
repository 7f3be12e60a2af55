/*
 * Orders pairs by their Long second component, ascending, ignoring the first.
 */
package com.calvetec.analysis.manager

internal class PowerUsageManagerGetDischargeTrendPointsPairComparatorA : Comparator<Pair<*, Long>> {
    override fun compare(o1: Pair<*, Long>, o2: Pair<*, Long>): Int = compareValues(o1.second, o2.second)
}

/*
 * Orders pairs by their Long second component, ascending; the first component is ignored.
 */
package com.calvetec.analysis.manager

internal class PowerUsageManagerBuildTimelineStateComparator : Comparator<Pair<*, Long>> {
    override fun compare(o1: Pair<*, Long>, o2: Pair<*, Long>): Int = compareValues(o1.second, o2.second)
}

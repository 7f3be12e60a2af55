/*
 * Selector that returns an interval's startTs, typed as Comparable, for selector-based sorting.
 */
package com.calvetec.analysis.manager

internal object PowerUsageManagerMergeAdjacentIntervalsStartTsSelector : (PowerUsageManager.AppActivityInterval) -> Comparable<*> {

    override fun invoke(it: PowerUsageManager.AppActivityInterval): Comparable<*> = it.startTs

}

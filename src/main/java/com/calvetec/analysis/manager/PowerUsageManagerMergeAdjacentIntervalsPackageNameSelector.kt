/*
 * Selector that returns an interval's packageName, typed as Comparable, for selector-based
 * sorting.
 */
package com.calvetec.analysis.manager

internal object PowerUsageManagerMergeAdjacentIntervalsPackageNameSelector : (PowerUsageManager.AppActivityInterval) -> Comparable<*> {

    override fun invoke(it: PowerUsageManager.AppActivityInterval): Comparable<*> = it.packageName

}

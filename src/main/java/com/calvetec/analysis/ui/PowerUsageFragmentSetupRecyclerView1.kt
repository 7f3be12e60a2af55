/*
 * Forwards the chosen sort index unchanged to the fragment's selectSort.
 */
package com.calvetec.analysis.ui

internal class PowerUsageFragmentSetupRecyclerView1(
    private val owner: PowerUsageFragment
) : (Int) -> Unit {
    override operator fun invoke(sortIndex: Int) {
        with(owner) { selectSort(sortIndex) }
    }
}

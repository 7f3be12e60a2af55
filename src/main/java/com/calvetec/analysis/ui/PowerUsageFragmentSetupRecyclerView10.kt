/*
 * Opens a new CapacityDiagnosisBottomSheetDialog in the fragment's child fragment manager, tagged
 * with the class name.
 */
package com.calvetec.analysis.ui

internal class PowerUsageFragmentSetupRecyclerView10(
    private val owner: PowerUsageFragment
) : () -> Unit {
    override fun invoke() {
        CapacityDiagnosisBottomSheetDialog().show(
                        owner.childFragmentManager, "CapacityDiagnosisBottomSheetDialog"
                    )
    }
}

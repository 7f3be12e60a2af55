/*
 * Click handler for the capacity diagnosis sheet. Click type 2 opens a new capacity session list
 * sheet through the owner's parent fragment manager; every other type, including 0 and 1, hides
 * the bottom sheet.
 */
package com.calvetec.analysis.ui

import android.view.View

/**
 * 容量诊断弹窗的点击监听：隐藏弹窗，或打开容量会话列表
 */
class FragmentActionClickListener(
    val owner: CapacityDiagnosisBottomSheetDialog,
    val clickType: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (clickType) {
            0, 1 -> {
                owner.hideBottomSheet()
            }
            2 -> {
                val listSheet = CapacitySessionListBottomSheetDialog()
                listSheet.show(owner.parentFragmentManager, "CapacitySessionListBottomSheetDialog")
            }
            else -> {
                owner.hideBottomSheet()
            }
        }
    }
}

/*
 * Click listener that reloads the session list dialog; mode is accepted, but both branches call
 * reload.
 */
package com.calvetec.analysis.ui

import android.view.View

/** 两种 mode 都调用 reload() */
class SessionListClickListener(private val dialog: com.calvetec.analysis.ui.CapacitySessionListBottomSheetDialog, private val mode: Int) : View.OnClickListener {
    override fun onClick(v: View?) { when (mode) {
        0 -> dialog.reloadCandidates()
        else -> dialog.reloadCandidates()
    } }
}

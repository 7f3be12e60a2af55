/*
 * Dialog button listener that deletes one candidate through the session list dialog; the which
 * argument is ignored.
 */
package com.calvetec.analysis.ui

import android.content.Context
import android.content.DialogInterface
import com.calvetec.analysis.model.CapacityCandidate
import kotlinx.coroutines.launch
import androidx.lifecycle.lifecycleScope

class DeleteCandidateClickListener(
    private val dialog: com.calvetec.analysis.ui.CapacitySessionListBottomSheetDialog,
    private val context: Context,
    private val candidate: CapacityCandidate
) : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface?, which: Int) {
        // Runs in the dialog's view lifecycle scope, so the delete coroutine is cancelled if that
        // view is destroyed.
        dialog.viewLifecycleOwner.lifecycleScope.launch {
            deleteCandidateAndRefresh(dialog, context, candidate)
        }
    }
}

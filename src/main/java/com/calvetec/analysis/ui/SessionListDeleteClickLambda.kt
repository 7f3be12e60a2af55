/*
 * Answers a delete tap on a session row with a confirmation AlertDialog naming the sample's
 * observed capacity; cancelling does nothing, and only confirming passes the candidate to
 * DeleteConfirmListener.
 */
package com.calvetec.analysis.ui

import android.app.AlertDialog
import com.calvetec.analysis.R
import com.calvetec.analysis.model.CapacityCandidate
import java.util.Locale

internal class SessionListDeleteClickLambda(
    private val dialog: CapacitySessionListBottomSheetDialog
) : Function1<Any?, Any?> {
    override fun invoke(value: Any?): Any? {
        val targetCandidate = value as CapacityCandidate
        // No prompt appears when the dialog has no context.
        val ctx = dialog.context ?: return Unit
        AlertDialog.Builder(ctx)
            .setTitle(R.string.dialog_delete_sample_title)
            .setMessage(
                dialog.getString(
                    R.string.dialog_delete_sample_desc,
                    String.format(Locale.getDefault(), "%.0f mAh", targetCandidate.fccObservedMah)
                )
            )
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.delete, DeleteCandidateClickListener(dialog, ctx, targetCandidate))
            .show()
        return Unit
    }
}

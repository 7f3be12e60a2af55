/*
 * Builds a dialog from the scene guide layout and shows it through the fragment's showDialog. The
 * close button dismisses that same dialog. Its width is set by fitDialogToWidth only after
 * showDialog has run.
 */
package com.calvetec.analysis.ui

import android.view.View
import android.widget.TextView
import com.calvetec.analysis.R

internal class PowerUsageFragmentSetupRecyclerView5(private val fragment: PowerUsageFragment) : () -> Unit {
    override fun invoke() {
        val dialogView: View = fragment.layoutInflater.inflate(R.layout.dialog_power_scene_guide, null)
        val closeButton = dialogView.findViewById<TextView>(R.id.btn_dialog_scene_guide_close)
        val dialog = androidx.appcompat.app.AlertDialog.Builder(fragment.requireContext())
            .setView(dialogView)
            .create()
        // The listener captures the dialog built above, so the dialog must exist before the button
        // is wired.
        closeButton.setOnClickListener { dialog.dismiss() }
        fragment.showDialog(dialog)
        UiUtils.showDialogWithWidth(dialog, dialogView, 0.92)
    }
}

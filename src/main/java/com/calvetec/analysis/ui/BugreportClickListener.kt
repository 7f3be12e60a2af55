/*
 * Handles two buttons on the bugreport tab, picked by type. The import button toggles on the view
 * model's parsing state: while a parse is running, a press cancels it and shows a short toast;
 * otherwise it opens the document picker. The other button flips the fragment's autoScrollEnabled
 * flag, and that same flag then decides whether the raw content area is shown and how its arrow
 * icon is rotated.
 */
package com.calvetec.analysis.ui

import android.view.View
import com.calvetec.analysis.R

/**
 * Click listeners for BugreportTabFragment.
 *
 * @param fragment The fragment hosting this listener
 * @param type Type identifier: 0 for the import button, any other value for the raw content toggle
 */
class BugreportClickListener(
    private val fragment: BugreportTabFragment,
    private val type: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                val f = fragment
                // Comparing with true makes a null value count as not parsing.
                if (f.viewModel.isParsingBugreport.value == true) {
                    f.viewModel.cancelBugreportParsing(f.requireContext())
                    android.widget.Toast.makeText(
                        f.requireContext(),
                        f.getString(R.string.cancel),
                        android.widget.Toast.LENGTH_SHORT
                    ).show()
                } else {
                    // The wildcard type comes first, so any file can be picked; the zip and plain
                    // text types are passed along with it.
                    val mimeTypes = arrayOf("*/*", "application/zip", "text/plain")
                    f.importLauncher.launch(mimeTypes)
                }
            }
            else -> {
                val f = fragment
                f.autoScrollEnabled = !f.autoScrollEnabled
                val b = f.binding!!
                b.rawContentContainer.visibility =
                    if (f.autoScrollEnabled) View.VISIBLE else View.GONE
                // The icon turns to 0 degrees when the content is shown and to -90 degrees when it
                // is hidden, over 200 ms.
                b.ivToggleIcon.animate()
                    .rotation(if (f.autoScrollEnabled) 0f else -90f)
                    .setDuration(200)
                    .start()
            }
        }
    }
}

/*
 * Copies a given ADB command to the system clipboard and shows a success toast. Mode 0 labels the
 * clip as the launch command, and any other mode labels it as the stop command.
 */
package com.calvetec.analysis.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.Toast
import com.calvetec.analysis.R

class AdbCommandCopyListener(
    private val fragment: SettingsFragment,
    private val command: String,
    private val context: Context,
    private val mode: Int,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (mode) {
            0 -> {
                // The safe cast gives null if the service is not a ClipboardManager, and then
                // nothing is copied.
                val clipboard = fragment.requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
                clipboard?.setPrimaryClip(ClipData.newPlainText("ADB Launch Command", command))
                // The toast uses the context passed in, while the clipboard comes from the
                // fragment's context; requireContext throws if the fragment is not attached.
                Toast.makeText(
                    context,
                    fragment.getString(R.string.toast_copy_success),
                    Toast.LENGTH_SHORT
                ).show()
            }
            else -> {
                val clipboard = fragment.requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
                clipboard?.setPrimaryClip(ClipData.newPlainText("ADB Stop Command", command))
                Toast.makeText(context, fragment.getString(R.string.toast_copy_success), Toast.LENGTH_SHORT).show()
            }
        }
    }
}

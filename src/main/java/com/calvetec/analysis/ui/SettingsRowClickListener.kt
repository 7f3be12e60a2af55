/*
 * Click on a link row of the settings dialogs. Kind 0, the About dialog's project row, opens the
 * project page in a browser.
 */
package com.calvetec.analysis.ui

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Toast
import com.calvetec.analysis.R

class SettingsRowClickListener(
    private val fragment: SettingsFragment,
    private val context: Context,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            else -> {
                val url = fragment.getString(R.string.about_project_url)
                try {
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                } catch (e: ActivityNotFoundException) {
                    Toast.makeText(context, url, Toast.LENGTH_LONG).show()
                }
            }
        }
    }
}

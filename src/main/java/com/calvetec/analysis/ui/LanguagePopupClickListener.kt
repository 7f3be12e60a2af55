/*
 * Handles an option chosen in the language popup on SettingsFragment. Modes 0 to 2 save that
 * language mode through LanguageManager, show its title in tvCurrentLanguage and close the popup.
 * Mode 3 and any other value close the popup and then call onToggleOptionSelected with true or
 * false. Both constructors set the same three fields; they differ only in parameter order.
 */
package com.calvetec.analysis.ui

import android.view.View
import android.widget.PopupWindow
import com.calvetec.analysis.manager.LanguageManager

class LanguagePopupClickListener : View.OnClickListener {
    private val popupWindow: PopupWindow
    private val fragment: SettingsFragment
    private val mode: Int

    constructor(
        popupWindow: PopupWindow,
        fragment: SettingsFragment,
        mode: Int,
    ) {
        this.popupWindow = popupWindow
        this.fragment = fragment
        this.mode = mode
    }

    constructor(
        fragment: SettingsFragment,
        popupWindow: PopupWindow,
        mode: Int,
    ) {
        this.mode = mode
        this.fragment = fragment
        this.popupWindow = popupWindow
    }

    /**
     * Branches 0 to 2 save the mode before reading the title, so the label shows what was just
     * stored. binding!! requires the fragment's view to still exist.
     */
    override fun onClick(view: View?) {
        when (mode) {
            0 -> {
                LanguageManager.setLanguageMode(
                    fragment.requireContext(),
                    0
                )
                fragment.binding!!.tvCurrentLanguage.text =
                    LanguageManager.getLanguageTitle(
                        fragment.requireContext(),
                        0
                    )
                popupWindow.dismiss()
            }

            1 -> {
                LanguageManager.setLanguageMode(
                    fragment.requireContext(),
                    1
                )
                fragment.binding!!.tvCurrentLanguage.text =
                    LanguageManager.getLanguageTitle(
                        fragment.requireContext(),
                        1
                    )
                popupWindow.dismiss()
            }

            2 -> {
                LanguageManager.setLanguageMode(fragment.requireContext(), 2)
                fragment.binding!!.tvCurrentLanguage.text =
                    LanguageManager.getLanguageTitle(
                        fragment.requireContext(),
                        2
                    )
                popupWindow.dismiss()
            }

            3 -> {
                // The popup is dismissed before the fragment callback runs, so the callback never
                // runs while the popup is still showing.
                popupWindow.dismiss()
                fragment.onToggleOptionSelected( true)
            }

            else -> {
                popupWindow.dismiss()
                fragment.onToggleOptionSelected( false)
            }
        }
    }
}

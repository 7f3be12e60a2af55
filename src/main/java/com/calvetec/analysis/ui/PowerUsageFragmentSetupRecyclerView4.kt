/*
 * Shows a sort picker popup dropped below the anchor and aligned to its end. The popup is kept in
 * activePopups until it is dismissed. The energy option is labelled by display unit, and the
 * current sort is highlighted. Tapping an option passes its position to selectSort and closes the
 * popup.
 */
package com.calvetec.analysis.ui

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.calvetec.analysis.R
import com.calvetec.analysis.model.PowerDisplayUnit

internal class PowerUsageFragmentSetupRecyclerView4(
    private val owner: PowerUsageFragment
) : (View) -> Unit {
    override operator fun invoke(anchor: View) {
        with(owner) {
            val popupView = layoutInflater.inflate(R.layout.popup_power_sort_picker, null)
            val density = resources.displayMetrics.density
            // The width is 170 dp in pixels; at density 2.0 that is 340 px. The final true makes
            // the popup focusable from creation.
            val popup = PopupWindow(popupView, (170 * density).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT, true)
            popups.add(popup)
            // Removing on dismiss keeps activePopups holding only popups that are still open.
            popup.setOnDismissListener { popups.remove(popup) }
            popup.isOutsideTouchable = true
            popup.isFocusable = true
            popup.animationStyle = R.style.Animation_PopupTopRight
            val energyOption = popupView.findViewById<TextView>(R.id.tv_sort_energy)
            // MAH shows the mAh label; every other unit shows the Wh label.
            energyOption.text = getString(
                if (displayUnit == PowerDisplayUnit.MAH) R.string.power_sort_mah else R.string.power_sort_wh
            )
            // Order matches the sort index used by the fragment
            val options = listOf(
                popupView.findViewById<TextView>(R.id.tv_sort_duration),
                popupView.findViewById<TextView>(R.id.tv_sort_power),
                energyOption,
                popupView.findViewById<TextView>(R.id.tv_sort_name)
            )
            val normalColor = ContextCompat.getColor(requireContext(), R.color.popup_item_text)
            val selectedColor = Color.parseColor("#2196F3")
            // The list position is the sort index, from 0 for duration to 3 for name, so
            // highlighting compares it with currentSortIndex.
            options.forEachIndexed { index, option ->
                option.setTextColor(if (index == currentSortIndex) selectedColor else normalColor)
                option.setOnClickListener {
                    selectSort(index)
                    popup.dismiss()
                }
            }
            // The vertical offset is 4 dp; at density 3.0 that is 12 px.
            popup.showAsDropDown(anchor, 0, (4 * density).toInt(), Gravity.END)
        }
    }
}

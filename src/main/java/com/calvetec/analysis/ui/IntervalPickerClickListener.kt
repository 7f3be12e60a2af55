/*
 * Opens the refresh-interval picker popup for the screen-on setting (mode 0) or the screen-off
 * setting (any other mode). Each click inflates a new popup, registers it with the fragment, fills
 * the preset rows with localized labels, and highlights the row whose value equals the stored
 * interval. Each row is wired to a SettingsPopupClickListener that carries its value and the mode,
 * and the custom row gets its own listener. Rows look up their values by position in
 * intervalValues, so its entries must follow the row order of the layout.
 */
package com.calvetec.analysis.ui

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.calvetec.analysis.R
import com.calvetec.analysis.service.BatteryMonitorService
import com.calvetec.analysis.service.BatteryServiceController
import androidx.core.content.ContextCompat

/**
 * 亮屏/息屏刷新间隔选择弹窗的点击监听
 */
class IntervalPickerClickListener(
    val fragment: SettingsFragment,
    val intervalValues: List<Long>,
    val mode: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        if (mode == 0) {
            val monitorService = BatteryMonitorService.isRunning
            // The stored interval is read on every click, so the highlight always reflects the
            // latest saved value.
            val currentInterval = BatteryServiceController.getScreenOnIntervalMs(fragment.requireContext())
            val popupView = fragment.layoutInflater.inflate(R.layout.popup_interval_picker, null)
            val dpi = fragment.resources.displayMetrics.density
            // Width is set in dp and converted to pixels, then truncated: at density 2.75, 160 dp
            // gives 440 px.
            val popupWidth = (160 * dpi).toInt()
            // The final true makes the window focusable; with isOutsideTouchable set, a tap
            // outside dismisses it.
            val popupWindow = PopupWindow(popupView, popupWidth, ViewGroup.LayoutParams.WRAP_CONTENT, true)
            popupWindow.isOutsideTouchable = true
            popupWindow.isFocusable = true
            popupWindow.animationStyle = R.style.Animation_PopupTopRight
            // Each click builds a new window, so a new window is registered with the fragment
            // every time, before it is shown.
            fragment.registerPopup(popupWindow)

            // The list index is the position used in intervalValues below: never, 1 s, 3 s, 5 s,
            // 10 s, 30 s.
            val options = listOf(
                popupView.findViewById<TextView>(R.id.tv_opt_never),
                popupView.findViewById<TextView>(R.id.tv_opt_1s),
                popupView.findViewById<TextView>(R.id.tv_opt_3s),
                popupView.findViewById<TextView>(R.id.tv_opt_5s),
                popupView.findViewById<TextView>(R.id.tv_opt_10s),
                popupView.findViewById<TextView>(R.id.tv_opt_30s)
            )
            val customOption = popupView.findViewById<TextView>(R.id.tv_opt_custom)

            options[0].text = fragment.getString(R.string.interval_never)
            options[1].text = fragment.getString(R.string.interval_1s)
            options[2].text = fragment.getString(R.string.interval_3s)
            options[3].text = fragment.getString(R.string.interval_5s)
            options[4].text = fragment.getString(R.string.interval_10s)
            options[5].text = fragment.getString(R.string.interval_30s)

            // The custom row is highlighted only when the stored interval equals none of the
            // values in intervalValues.
            val isPresetSelected = intervalValues.contains(currentInterval)
            val textColor = ContextCompat.getColor(fragment.requireContext(), R.color.popup_item_text)
            customOption.setTextColor(if (isPresetSelected) textColor else Color.parseColor("#2196F3"))
            // The custom row goes to LanguagePopupClickListener with code 3 here and code 4 in the
            // screen-off branch. It receives the popup and the fragment.
            customOption.setOnClickListener(LanguagePopupClickListener(popupWindow, fragment, 3))

            options.forEachIndexed { index, textView ->
                val opValue = intervalValues[index]
                textView.setTextColor(if (opValue == currentInterval) Color.parseColor("#2196F3") else textColor)
                // The row listener receives the preset value and 0 here, or 1 in the screen-off
                // branch, matching this picker's mode.
                textView.setOnClickListener(SettingsPopupClickListener(fragment, opValue, popupWindow, 0))
            }

            // The fragment's view binding must exist when the click arrives.
            val binding = fragment.binding!!
            // The popup drops below the screen-on row, shifted down 4 dp and aligned to the row's
            // end edge.
            popupWindow.showAsDropDown(binding.layoutScreenOnInterval, 0, (4 * dpi).toInt(), Gravity.END)
        } else {
            val monitorService = BatteryMonitorService.isRunning
            val currentOffInterval = BatteryServiceController.getScreenOffIntervalMs(fragment.requireContext())
            // The screen-off picker has its own layout, is 180 dp wide, and has an extra smart-eco
            // row at index 1. intervalValues therefore needs seven entries, ordered never, smart
            // eco, 1 s, 3 s, 5 s, 10 s, 30 s.
            val popupView = fragment.layoutInflater.inflate(R.layout.popup_screen_off_interval_picker, null)
            val dpi = fragment.resources.displayMetrics.density
            val popupWidth = (180 * dpi).toInt()
            val popupWindow = PopupWindow(popupView, popupWidth, ViewGroup.LayoutParams.WRAP_CONTENT, true)
            popupWindow.isOutsideTouchable = true
            popupWindow.isFocusable = true
            popupWindow.animationStyle = R.style.Animation_PopupTopRight
            fragment.registerPopup(popupWindow)

            val options = listOf(
                popupView.findViewById<TextView>(R.id.tv_opt_never),
                popupView.findViewById<TextView>(R.id.tv_opt_smart_eco),
                popupView.findViewById<TextView>(R.id.tv_opt_1s),
                popupView.findViewById<TextView>(R.id.tv_opt_3s),
                popupView.findViewById<TextView>(R.id.tv_opt_5s),
                popupView.findViewById<TextView>(R.id.tv_opt_10s),
                popupView.findViewById<TextView>(R.id.tv_opt_30s)
            )
            val customOption = popupView.findViewById<TextView>(R.id.tv_opt_custom)

            options[0].text = fragment.getString(R.string.interval_never)
            options[1].text = fragment.getString(R.string.interval_smart_eco)
            options[2].text = fragment.getString(R.string.interval_1s)
            options[3].text = fragment.getString(R.string.interval_3s)
            options[4].text = fragment.getString(R.string.interval_5s)
            options[5].text = fragment.getString(R.string.interval_10s)
            options[6].text = fragment.getString(R.string.interval_30s)

            // As in the screen-on branch, the custom row is highlighted only when no value in
            // intervalValues matches.
            val isPresetSelected = intervalValues.contains(currentOffInterval)
            val textColor = ContextCompat.getColor(fragment.requireContext(), R.color.popup_item_text)
            customOption.setTextColor(if (isPresetSelected) textColor else Color.parseColor("#2196F3"))
            customOption.setOnClickListener(LanguagePopupClickListener(popupWindow, fragment, 4))

            options.forEachIndexed { index, textView ->
                val opValue = intervalValues[index]
                textView.setTextColor(if (opValue == currentOffInterval) Color.parseColor("#2196F3") else textColor)
                textView.setOnClickListener(SettingsPopupClickListener(fragment, opValue, popupWindow, 1))
            }

            val binding = fragment.binding!!
            // The popup is anchored to the screen-off row with the same 4 dp offset and end
            // alignment.
            popupWindow.showAsDropDown(binding.layoutScreenOffInterval, 0, (4 * dpi).toInt(), Gravity.END)
        }
    }
}

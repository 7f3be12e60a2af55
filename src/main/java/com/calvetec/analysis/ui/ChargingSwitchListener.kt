/*
 * Switch listener with two roles. Mode 0 forwards user toggles to the adapter's onChargingToggle,
 * and other modes save the checked state under pref_charging_keep_screen_on.
 */
package com.calvetec.analysis.ui

import android.content.SharedPreferences
import android.widget.CompoundButton

/**
 * 两个 OnCheckedChangeListener：
 * mode 0 = AppListAdapter 的开关回调（仅在用户按下时触发）
 * 其他 = 将 pref_charging_keep_screen_on 写入 SharedPreferences
 */
class ChargingSwitchListener(private val mode: Int, private val target: Any?) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        when (mode) {
            0 -> {
                // The isPressed check means setting isChecked from code, while the switch is not
                // pressed, never invokes the callback.
                if (buttonView.isPressed) {
                    (target as AppListAdapter).onChargingToggle?.invoke(isChecked)
                }
            }
            else -> {
                (target as SharedPreferences).edit().putBoolean("pref_charging_keep_screen_on", isChecked).apply()
            }
        }
    }
}

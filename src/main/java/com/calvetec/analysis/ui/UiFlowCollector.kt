/*
 * Routes values from one untyped flow into one of four fragment UIs, chosen by the integer type
 * given at construction. Each branch casts both the emitted value and the fragment to the types it
 * expects, so the collector must be paired with a matching flow: a CapacityEstimateResult for 0, a
 * status-and-authorization Pair for 1, and a BatteryInfo for every other type. Branch 0 hands the
 * estimate to the fragment's renderer. The other branches write straight into the fragment's view
 * binding, so their values must arrive while that binding is set.
 */
package com.calvetec.analysis.ui

import android.graphics.Color
import androidx.fragment.app.Fragment
import androidx.core.content.ContextCompat
import com.calvetec.analysis.R
import com.calvetec.analysis.model.BatteryInfo
import com.calvetec.analysis.model.CapacityEstimateResult
import kotlinx.coroutines.flow.FlowCollector
import params.BatteryInfoBinder

/**
 * Flow collector for updating UI from Shizuku, capacity, and battery state.
 *
 * @param fragment The fragment hosting this collector
 * @param type Type identifier: 0 (PowerUsageFragment capacity estimate), 1 (SettingsFragment Shizuku state),
 *             2 (ShizukuTabFragment battery info), any other value (SystemApiTabFragment battery info)
 */
class UiFlowCollector(
    private val fragment: Fragment,
    private val type: Int
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when (type) {
            0 -> {
                val res = value as CapacityEstimateResult?
                // The estimate is kept by the fragment's adapter, so one that arrives before the
                // capacity card is shown is used when the card binds; a shown card redraws now.
                (fragment as PowerUsageFragment).renderCapacityState(res)
            }
            1 -> {
                @Suppress("UNCHECKED_CAST")
                val pair = value as Pair<String, Boolean>
                val status = pair.first
                val isAuthorized = pair.second
                val f = fragment as SettingsFragment
                val b = f.binding!!
                if (isAuthorized) {
                    b.tvShizukuStatus.text = f.getString(R.string.shizuku_status_authorized)
                    b.tvShizukuStatus.setTextColor(Color.parseColor("#10B981"))
                    b.tvShizukuAction.text = f.getString(R.string.shizuku_action_revoke)
                    b.tvShizukuAction.setTextColor(Color.parseColor("#EF4444"))
                } else {
                    // Not running is detected by searching the status text, ignoring case, for
                    // either the escaped marker string or "Not Running". Any other unauthorized
                    // status gets the unauthorized texts and colors.
                    val isNotRunning = status.contains("\u672a\u8fd0\u884c", true) || status.contains("Not Running", true)
                    b.tvShizukuStatus.text = f.getString(
                        if (isNotRunning) R.string.shizuku_status_not_running else R.string.shizuku_status_unauthorized
                    )
                    b.tvShizukuStatus.setTextColor(
                        if (isNotRunning) Color.parseColor("#EF4444") else Color.parseColor("#F59E0B")
                    )
                    b.tvShizukuAction.text = f.getString(
                        if (isNotRunning) R.string.power_shizuku_btn_open else R.string.shizuku_action_authorize
                    )
                    // In both unauthorized cases the action text takes a themed color resolved
                    // from a resource, unlike the fixed parsed colors used elsewhere.
                    b.tvShizukuAction.setTextColor(ContextCompat.getColor(f.requireContext(), R.color.nav_item_selected))
                }
            }
            // Branch 2 and the default differ only in which fragment class is cast; both pass the
            // binding's layoutParams and the info to the same binder.
            2 -> {
                val info = value as BatteryInfo
                val f = fragment as ShizukuTabFragment
                val binding = f.binding!!
                BatteryInfoBinder.bind(binding.layoutParams, info)
            }
            else -> {
                val info = value as BatteryInfo
                val f = fragment as SystemApiTabFragment
                val binding = f.binding!!
                BatteryInfoBinder.bind(binding.layoutParams, info)
            }
        }
    }
}

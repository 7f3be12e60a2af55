/*
 * Dispatches a view tap to one of nine actions chosen by actionIndex, reading host, payload and
 * dialog differently for each action through unchecked casts. Indices 0–3 launch record deletions
 * on the host activity's lifecycle scope with the IO dispatcher and pass the dialog along. Index 4
 * toggles the capacity card, and indices 5–7 handle settings and floating-window controls. Any
 * other index, including the secondary constructor's 8, opens overlay permission settings.
 */
package com.calvetec.analysis.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.SystemClock
import android.view.View
import android.widget.CheckBox
import android.widget.SeekBar
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope

import com.calvetec.analysis.MainActivity
import com.calvetec.analysis.R
import com.calvetec.analysis.manager.FloatingWindowManager
import com.calvetec.analysis.manager.PowerUsageManager
import com.calvetec.analysis.manager.ShizukuManager
import com.calvetec.analysis.model.ChargingHistoryRecord
import com.calvetec.analysis.model.PowerUsageRecord

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Each argument is typed Any? so one class can serve every action; the caller must pass the types
 * the chosen branch casts to, or onClick throws ClassCastException.
 */
class ActionClickListener(
    private val host: Any?,
    private val payload: Any?,
    private val dialog: Any?,
    private val actionIndex: Int
) : View.OnClickListener {

    /**
     * Builds the overlay-permission action: index 8 reaches the else branch, which reads dialog as
     * AlertDialog, host as Context and payload as SettingsFragment.
     */
    constructor(dialog: AlertDialog, host: Context, payload: SettingsFragment) : this(
        actionIndex = 8,
        host = host,
        payload = payload,
        dialog = dialog
    )

    override fun onClick(view: View) {
        when (actionIndex) {
            0 -> {
                val activity = host as ChargingHistoryActivity
                val record = payload as ChargingHistoryRecord
                val dialog = this.dialog as AlertDialog
                // This branch passes the dialog through to the deletion call and does not dismiss
                // it here.
                activity.lifecycleScope.launch(Dispatchers.IO) { activity.deleteRecordCoroutine(record, dialog) }
            }
            1 -> {
                val activity = host as ChargingHistoryActivity
                // The payload holds the selected record ids; the cast is unchecked on the element
                // type.
                val selected = payload as MutableSet<Long>
                val dialog = this.dialog as AlertDialog
                activity.lifecycleScope.launch(Dispatchers.IO) { activity.batchDeleteCoroutine(dialog, selected) }
            }
            2 -> {
                val activity = host as PowerHistoryActivity
                val selected = payload as MutableSet<Long>
                val dialog = this.dialog as AlertDialog
                activity.lifecycleScope.launch(Dispatchers.IO) { activity.showBatchDeleteConfirmDialog(dialog, selected) }
            }
            3 -> {
                val activity = host as PowerHistoryActivity
                val record = payload as PowerUsageRecord
                val dialog = this.dialog as AlertDialog
                activity.lifecycleScope.launch(Dispatchers.IO) { activity.showDeleteRecordDialog(record, dialog) }
            }
            4 -> {
                val adapter = host as AppPowerUsageAdapter
                val vh = dialog as CapacityOverviewViewHolder
                val now = SystemClock.elapsedRealtime()
                // Ignore taps that come within 300 ms of the previous one
                if (now - adapter.lastUpdateTime < 300L) return
                // The timestamp is stored before toggling. For example, with taps at 1000 ms and
                // 1200 ms the second sees a 200 ms gap and returns without flipping the state.
                adapter.lastUpdateTime = now
                // A null capacityExpanded counts as collapsed, so the first tap expands the card.
                val newState = !(adapter.isCapacityExpanded ?: false)
                adapter.isCapacityExpanded = newState
                (payload as Context).getSharedPreferences("capacity_prefs", 0).edit()
                    .putBoolean("pref_capacity_card_expanded", newState).apply()
                // The view holder is updated only after the new state has been written to
                // preferences.
                AppPowerUsageAdapter.setCapacityExpanded(vh, newState, true)
            }
            5 -> {
                val checkBox = host as CheckBox
                val fragment = payload as PowerUsageFragment
                val dialog = this.dialog as AlertDialog
                // The don't-show flag and the guide toast happen only when the box is checked; the
                // dialog is dismissed either way.
                if (checkBox.isChecked) {
                    fragment.requireContext().getSharedPreferences("power_stats_prefs", 0).edit()
                        .putBoolean("pref_power_unit_dialog_donot_show", true).apply()
                    Toast.makeText(
                        fragment.requireContext(),
                        fragment.getString(R.string.power_toast_unit_guide_hint),
                        Toast.LENGTH_LONG
                    ).show()
                }
                dialog.dismiss()
            }
            6 -> {
                val powerManager = host as PowerUsageManager
                val fragment = payload as SettingsFragment
                // In this action the dialog field carries an Int callback, not a dialog.
                val selectMode = this.dialog as (Int) -> Unit
                if (!powerManager.isShizukuInstalled()) {
                    Toast.makeText(fragment.requireContext(), fragment.getString(R.string.toast_shizuku_not_installed_tip), Toast.LENGTH_SHORT).show()
                } else {
                    // When Shizuku is installed, the user-disabled flag is cleared, the main
                    // activity refreshes its Shizuku status if it hosts the fragment, and mode 0
                    // is selected, in that order.
                    ShizukuManager.setUserDisabled(fragment.requireContext(), false)
                    (fragment.activity as? MainActivity)?.refreshShizukuStatus()
                    selectMode(0)
                }
            }
            7 -> {
                val context = host as Context
                val updateHorizontalCapsules = this.dialog as (Int) -> Unit
                // Alignment 0 is applied to storage, the seek bar and the capsule display, and
                // updatePositionAndAppearance is called after all three.
                FloatingWindowManager.setHorizontalAlign(context, 0)
                (payload as SeekBar).progress = 0
                updateHorizontalCapsules(0)
                FloatingWindowManager.updatePositionAndAppearance(context)
            }
            else -> {
                val dialog = this.dialog as AlertDialog
                val context = host as Context
                val fragment = payload as SettingsFragment
                // The dialog is dismissed before the settings screen is launched. If building or
                // launching the intent throws, FloatingWindowManager.requestOverlayPermission is
                // tried instead.
                dialog.dismiss()
                try {
                    val intent = Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:${context.packageName}"))
                    fragment.overlayPermissionLauncher.launch(intent)
                } catch (_: Exception) {
                    FloatingWindowManager.requestOverlayPermission(context)
                }
            }
        }
    }
}

/*
 * Handles clicks for many unrelated screens through one listener. actionId picks a branch, and
 * each branch casts owner and payload to the types it expects. Branches open sheets, popups and
 * dialogs, toggle list filters and refilter off the main thread, delete records on IO, pass items
 * to adapter callbacks, and copy text. Each actionId must be paired with matching owner and
 * payload types, or the click throws ClassCastException. An actionId outside 0 to 13 runs owner as
 * a no-argument callback and then dismisses payload as a dialog.
 */
package com.calvetec.analysis.ui

import android.widget.PopupWindow
import androidx.lifecycle.lifecycleScope
import com.calvetec.analysis.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Only branch 13 accepts a null payload, and only when Shizuku is not granted. Every other branch
 * casts payload to a non-null type and fails on null.
 */
class MultiActionClickListener2(val actionId: Int, val owner: Any, val payload: Any?) : android.view.View.OnClickListener {
    override fun onClick(view: android.view.View) {
        when (actionId) {
            0 -> {
                val dialogFragment = owner as com.calvetec.analysis.ui.CapacityDiagnosisBottomSheetDialog
                val tvThreshold = payload as android.view.View
                // Opens the threshold picker from the diagnosis sheet. The chosen threshold is
                // saved through BatteryCapacityManager, using the context of the payload view.
                val picker = com.calvetec.analysis.ui.CapacityThresholdPickerBottomSheetDialog()
                picker.onThresholdSelected = { threshold ->
                    com.calvetec.analysis.manager.BatteryCapacityManager.getInstance(tvThreshold.context).setEffectiveSocSpanThreshold(threshold)
                }
                picker.show(dialogFragment.parentFragmentManager, "CapacityThresholdPickerBottomSheetDialog")
            }
            1 -> {
                val activity = owner as com.calvetec.analysis.ui.ChargingHistoryActivity
                val filterType = payload as com.calvetec.analysis.ui.ChargingHistoryActivity.ChargingGainFilterType
                // Tapping the active filter clears it, and tapping another replaces it. With
                // gainFilter A, tapping A gives null and tapping B gives B.
                activity.gainFilter = if (activity.gainFilter == filterType) null else filterType
                activity.updateFilterUi()
                // The filter is read into a local before launching, so the background work uses
                // the value set by this click even if gainFilter changes before it runs.
                val currentType = activity.gainFilter
                // Filtering runs on Dispatchers.Default inside the activity's lifecycleScope, so
                // it is cancelled when the activity is destroyed.
                activity.lifecycleScope.launch(Dispatchers.Default) {
                    activity.applyFilterAndSubmitCoroutine(currentType)
                }
            }
            // The same toggle-then-refilter steps as branch 1, applied to the duration filter of
            // the power history.
            2 -> {
                val activity = owner as com.calvetec.analysis.ui.PowerHistoryActivity
                val filterType = payload as com.calvetec.analysis.ui.PowerHistoryActivity.DurationFilterType
                activity.durationFilter = if (activity.durationFilter == filterType) null else filterType
                activity.updateFilterUi()
                val currentType = activity.durationFilter
                activity.lifecycleScope.launch(Dispatchers.Default) {
                    activity.applyFilterAndSubmit(currentType)
                }
            }
            3 -> {
                val activity = owner as com.calvetec.analysis.ui.PowerHistoryDetailActivity
                val record = payload as com.calvetec.analysis.model.PowerUsageRecord
                // Deletion runs on Dispatchers.IO inside the detail activity's lifecycleScope.
                activity.lifecycleScope.launch(Dispatchers.IO) {
                    com.calvetec.analysis.ui.PowerHistoryDetailActivityHelpers.doDelete(record, activity)
                }
            }
            4 -> {
                val fragment = owner as com.calvetec.analysis.ui.PowerUsageFragment
                val dataType = payload as com.calvetec.analysis.ui.PowerUsageFragment.ChargingMetricType
                // The when lists every ChargingMetricType constant, so it needs no else. A new
                // constant needs its own mapping here, or the code will not compile.
                val labelRes = when (dataType) {
                    com.calvetec.analysis.ui.PowerUsageFragment.ChargingMetricType.BATTERY_POWER -> R.string.charging_annotation_battery_power
                    com.calvetec.analysis.ui.PowerUsageFragment.ChargingMetricType.USB_POWER -> R.string.charging_annotation_usb_power
                    com.calvetec.analysis.ui.PowerUsageFragment.ChargingMetricType.AVG_POWER -> R.string.charging_annotation_avg_power
                    com.calvetec.analysis.ui.PowerUsageFragment.ChargingMetricType.MAX_POWER -> R.string.charging_annotation_max_power
                    com.calvetec.analysis.ui.PowerUsageFragment.ChargingMetricType.TEMP -> R.string.charging_annotation_temp
                    com.calvetec.analysis.ui.PowerUsageFragment.ChargingMetricType.MAX_TEMP -> R.string.charging_annotation_max_temp
                    com.calvetec.analysis.ui.PowerUsageFragment.ChargingMetricType.CURRENT -> R.string.charging_annotation_current
                    com.calvetec.analysis.ui.PowerUsageFragment.ChargingMetricType.VOLTAGE -> R.string.charging_annotation_voltage
                    com.calvetec.analysis.ui.PowerUsageFragment.ChargingMetricType.CAPACITY_ENERGY -> R.string.charging_annotation_capacity_energy
                }
                val description = fragment.getString(labelRes)
                // The annotation popup is anchored to the tapped view.
                com.calvetec.analysis.ui.PowerUsageFragment.showMetricsPopup(fragment, view, description, 44)
            }
            5 -> {
                val powerUsageManager = owner as com.calvetec.analysis.manager.PowerUsageManager
                val fragment = payload as com.calvetec.analysis.ui.SettingsFragment

                // Mode 0 is the Shizuku mode and mode 1 the normal mode, as the highlight logic
                // below shows.
                val currentMode = powerUsageManager.selectedMode
                val popupView = fragment.getLayoutInflater().inflate(R.layout.popup_power_mode_picker, null)
                
                // The width is 130 dp in pixels; for example, density 2.75 gives 357 px after
                // truncation. The last argument makes the popup focusable.
                val popup = PopupWindow(popupView, (130 * fragment.getResources().getDisplayMetrics().density).toInt(), android.view.ViewGroup.LayoutParams.WRAP_CONTENT, true)
                fragment.registerPopup(popup)
                popup.setOutsideTouchable(true)
                popup.setFocusable(true)
                popup.setAnimationStyle(R.style.Animation_PopupTopRight)

                val tvShizuku = popupView.findViewById<android.widget.TextView>(R.id.tv_mode_shizuku)
                val tvNormal = popupView.findViewById<android.widget.TextView>(R.id.tv_mode_normal)

                val defaultTextColor = androidx.core.content.ContextCompat.getColor(fragment.requireContext(), R.color.popup_item_text)
                val highlightTextColor = android.graphics.Color.parseColor("#2196F3")

                val isShizukuInstalled = powerUsageManager.isShizukuInstalled()
                
                // Shizuku 未安装时的文案与置灰处理
                if (!isShizukuInstalled) {
                    tvShizuku.setText(fragment.getString(R.string.power_mode_shizuku_not_installed))
                    tvShizuku.setAlpha(0.5f)
                } else {
                    tvShizuku.setText(fragment.getString(R.string.power_mode_shizuku))
                    tvShizuku.setAlpha(1.0f)
                }

                // 设置高亮色
                tvShizuku.setTextColor(if (currentMode == 0 && isShizukuInstalled) highlightTextColor else defaultTextColor)
                // Without Shizuku, the normal option is highlighted whatever mode is stored. So a
                // stored mode 0 with Shizuku missing highlights only normal.
                tvNormal.setTextColor(if (currentMode == 1 || !isShizukuInstalled) highlightTextColor else defaultTextColor)

                // 切换耗电统计模式并关闭弹窗
                val selectMode: (Int) -> Unit = { mode ->
                    if (mode != powerUsageManager.selectedMode) {
                        // This is reached only when the tapped mode differs from the current one,
                        // so repeat taps skip setMode and the UI refresh.
                        powerUsageManager.selectedMode = mode
                        fragment.updatePowerModeUi(mode)
                    }
                    popup.dismiss()
                }

                // Both options go through selectMode, so switching and dismissal share one path.
                tvShizuku.setOnClickListener(com.calvetec.analysis.ui.ActionClickListener(powerUsageManager, fragment, selectMode, 6))

                tvNormal.setOnClickListener(com.calvetec.analysis.ui.CardClickListener(2, selectMode))

                // 显示在条目下方并靠右对齐，增加 4dp 偏移
                popup.showAsDropDown(fragment._binding!!.layoutPowerModeSetting, 0, (4 * fragment.getResources().getDisplayMetrics().density).toInt(), android.view.Gravity.END)
            }
            6 -> {
                val adapter = owner as com.calvetec.analysis.ui.AppPowerUsageAdapter
                val item = payload as com.calvetec.analysis.model.AppPowerUsageItem
                // onItemClick is nullable; when no handler is set, the click does nothing.
                adapter.onItemClick?.invoke(item)
            }
            7 -> {
                val adapter = owner as com.calvetec.analysis.ui.CandidateAdapter
                val cand = payload as com.calvetec.analysis.model.CapacityCandidate
                adapter.listener(cand)
            }
            8 -> {
                val adapter = owner as com.calvetec.analysis.ui.ThresholdOptionAdapter
                val item = payload as com.calvetec.analysis.ui.ThresholdOptionItem
                // The selection is keyed by the item's percent rather than by the item itself. The
                // whole list is redrawn before the listener is called.
                adapter.selectedPercent = item.percent
                adapter.notifyDataSetChanged()
                adapter.listener(item)
            }
            9 -> {
                val activity = owner as com.calvetec.analysis.ui.HistoryActivity
                val dialog = payload as androidx.appcompat.app.AlertDialog
                // History is cleared and the toast shown before the confirmation dialog is
                // dismissed.
                activity.historyManager.clearAllHistory(activity)
                android.widget.Toast.makeText(activity, activity.getString(R.string.toast_clear_success), android.widget.Toast.LENGTH_SHORT).show()
                dialog.dismiss()
            }
            10 -> {
                val context = owner as com.calvetec.analysis.ui.HistoryActivity
                val content = payload as String
                val clipboard = context.getSystemService(android.content.Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager
                // Puts the payload text on the clipboard as plain text under a fixed label, then
                // confirms with a toast.
                val clip = android.content.ClipData.newPlainText("Battery History Record", content)
                clipboard.setPrimaryClip(clip)
                android.widget.Toast.makeText(context, context.getString(R.string.toast_copy_success), android.widget.Toast.LENGTH_SHORT).show()
            }
            11 -> {
                val adapter = owner as com.calvetec.analysis.ui.HistoryItemAdapter
                val record = payload as com.calvetec.analysis.model.HistoryRecord
                adapter.onRecordClick(record)
            }
            12 -> {
                val fragment = owner as com.calvetec.analysis.ui.SettingsFragment
                val versionName = payload as String

                // A fragment that is not attached has no context, and then no dialog is shown.
                val context = fragment.getContext()
                if (context != null) {
                    val view = fragment.getLayoutInflater().inflate(R.layout.dialog_about_app, null)
                    val tvVersionBadge: android.widget.TextView = view.findViewById(R.id.tv_about_version_badge)
                    val layoutGithub: android.view.View = view.findViewById(R.id.layout_about_github)
                    val btnClose: android.view.View = view.findViewById(R.id.btn_about_close)

                    // The badge joins the version name from the payload with a fixed license
                    // suffix.
                    tvVersionBadge.setText("v$versionName · MIT License")

                    val dialog = androidx.appcompat.app.AlertDialog.Builder(context)
                        .setView(view)
                        .create()

                    // Tapping the link row is handled by the settings row listener with kind 0.
                    layoutGithub.setOnClickListener(com.calvetec.analysis.ui.SettingsRowClickListener(fragment, context, 0))
                    btnClose.setOnClickListener(DismissDialogClickListener(dialog, 18))

                    fragment.registerDialog(dialog)
                    // Tracked by the fragment first, then shown through UiUtils with a width
                    // factor of 0.92.
                    UiUtils.showDialogWithWidth(dialog, view, 0.92)
                }
            }
            13 -> {
                val fragment = owner as com.calvetec.analysis.ui.SettingsFragment
                // If Shizuku is already granted, the click opens a revoke confirmation; otherwise
                // it requests authorization.
                if (fragment.viewModel.isShizukuGranted.value) {
                    val context = fragment.getContext()
                    if (context != null) {
                        val activity = fragment.getActivity()
                        // The as? cast gives null for any other host activity, and then nothing is
                        // shown.
                        val mainActivity = activity as? com.calvetec.analysis.MainActivity
                        if (mainActivity != null) {
                            // 加载解除授权弹窗
                            val view = fragment.getLayoutInflater().inflate(R.layout.dialog_shizuku_revoke_confirm, null)
                            val btnCancel: android.widget.TextView = view.findViewById(R.id.btn_dialog_revoke_cancel)
                            val btnConfirm: android.widget.TextView = view.findViewById(R.id.btn_dialog_revoke_confirm)
                            val btnOpenManager: android.widget.TextView = view.findViewById(R.id.btn_dialog_revoke_open_manager)

                            val dialog = androidx.appcompat.app.AlertDialog.Builder(context)
                                .setView(view)
                                .create()

                            btnCancel.setOnClickListener(DismissDialogClickListener(dialog, 20))

                            // Confirm and open-manager use one listener class, told apart by the
                            // last argument (0 or 1). Both get the dialog and MainActivity.
                            btnConfirm.setOnClickListener(com.calvetec.analysis.ui.ShizukuDialogClickListener(dialog, mainActivity, 0))

                            btnOpenManager.setOnClickListener(com.calvetec.analysis.ui.ShizukuDialogClickListener(dialog, mainActivity, 1))

                            fragment.registerDialog(dialog)
                            com.calvetec.analysis.ui.SettingsFragment.showDialog(fragment, dialog)
                        }
                    }
                } else {
                    // A null MainActivity skips the authorization request.
                    val mainActivity = payload as com.calvetec.analysis.MainActivity?
                    if (mainActivity != null) {
                        com.calvetec.analysis.manager.ShizukuManager.requestAuthorization(mainActivity, mainActivity.shizukuRequestCode)
                    }
                }
            }
            else -> {
                // Fallback for every other actionId: the callback runs while the dialog is still
                // showing, and the dialog is dismissed after it returns.
                val callback = owner as kotlin.jvm.functions.Function0<kotlin.Unit>
                val dialog = payload as androidx.appcompat.app.AlertDialog
                callback()
                dialog.dismiss()
            }
        }
    }
}

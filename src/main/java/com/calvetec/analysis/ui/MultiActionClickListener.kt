/*
 * Serves as one click handler for two places: the period buttons of the decay history screen and
 * the save button of the current calibration dialog. The constructor used decides which objects go
 * into the shared, loosely typed fields, and onClick casts them back according to mode. Each
 * branch therefore depends on the field contents matching its constructor.
 */
package com.calvetec.analysis.ui

import android.content.Context
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.calvetec.analysis.R
import com.calvetec.analysis.manager.CurrentCalibrationManager
import com.calvetec.analysis.model.DecayStatistics
import com.google.android.material.materialswitch.MaterialSwitch
import kotlin.jvm.internal.Ref

// Modes 0-2 switch the decay history period; any other mode saves the current calibration settings.
class MultiActionClickListener : View.OnClickListener {
    /**
     * Chooses the branch in onClick; the calibration constructor always sets 3, the history
     * constructor stores whatever the caller passes.
     */
    val mode: Int
    /**
     * Holds a Context for calibration or the first label for history; the other Any fields are
     * mixed the same way.
     */
    val contextOrLabel: Any
    val refOrSecondLabel: Any
    val switchOrStats: Any
    /**
     * TextView fits both uses because MaterialSwitch is a TextView subclass, so the switches can
     * share these fields with plain labels.
     */
    val switchOrValueView: TextView
    val fragmentOrActivity: Any
    /**
     * KeyEvent.Callback is a type that both AlertDialog and ViewGroup implement, which lets this
     * one field hold either.
     */
    val dialogOrGroup: KeyEvent.Callback
    val thirdSwitchOrView: TextView

    constructor(
        context: Context,
        selectedMultiplier: Ref.FloatRef,
        dualCellSwitch: MaterialSwitch,
        polaritySwitch: MaterialSwitch,
        coulombFallbackSwitch: MaterialSwitch,
        fragment: SettingsFragment,
        dialog: AlertDialog
    ) {
        // Fixed at 3 so a click always reaches the else branch, where these same fields are cast
        // back to the calibration types.
        this.mode = 3
        this.contextOrLabel = context
        this.refOrSecondLabel = selectedMultiplier
        this.switchOrValueView = dualCellSwitch
        this.thirdSwitchOrView = polaritySwitch
        this.switchOrStats = coulombFallbackSwitch
        this.fragmentOrActivity = fragment
        this.dialogOrGroup = dialog
    }

    constructor(
        label: TextView,
        statistics: DecayStatistics,
        secondLabel: TextView,
        valueView: TextView,
        activity: HistoryActivity,
        group: ViewGroup,
        thirdView: TextView,
        mode: Int
    ) {
        // The history caller passes 0, 1 or 2 to pick the period this button selects.
        this.mode = mode
        this.contextOrLabel = label
        this.switchOrStats = statistics
        this.refOrSecondLabel = secondLabel
        this.switchOrValueView = valueView
        this.fragmentOrActivity = activity
        this.dialogOrGroup = group
        this.thirdSwitchOrView = thirdView
    }

    override fun onClick(view: View) {
        when (mode) {
            // The three history branches pass the same arguments and differ only in the period
            // string.
            0 -> {
                HistoryActivity.selectPeriod(
                    contextOrLabel as TextView,
                    switchOrStats as DecayStatistics,
                    refOrSecondLabel as TextView,
                    switchOrValueView,
                    fragmentOrActivity as HistoryActivity,
                    dialogOrGroup as ViewGroup,
                    thirdSwitchOrView,
                    "DAY"
                )
            }
            1 -> {
                HistoryActivity.selectPeriod(
                    contextOrLabel as TextView,
                    switchOrStats as DecayStatistics,
                    refOrSecondLabel as TextView,
                    switchOrValueView,
                    fragmentOrActivity as HistoryActivity,
                    dialogOrGroup as ViewGroup,
                    thirdSwitchOrView,
                    "MONTH"
                )
            }
            2 -> {
                HistoryActivity.selectPeriod(
                    contextOrLabel as TextView,
                    switchOrStats as DecayStatistics,
                    refOrSecondLabel as TextView,
                    switchOrValueView,
                    fragmentOrActivity as HistoryActivity,
                    dialogOrGroup as ViewGroup,
                    thirdSwitchOrView,
                    "YEAR"
                )
            }
            else -> {
                // Each cast mirrors an assignment in the calibration constructor; a field holding
                // another type would throw ClassCastException here.
                val context = contextOrLabel as Context
                val selectedMultiplier = refOrSecondLabel as Ref.FloatRef
                val fragment = fragmentOrActivity as SettingsFragment
                val dialog = dialogOrGroup as AlertDialog
                val dualCellSwitch = switchOrValueView as MaterialSwitch
                val polaritySwitch = thirdSwitchOrView as MaterialSwitch
                val coulombFallbackSwitch = switchOrStats as MaterialSwitch
                // Reads the Ref element at click time, so the multiplier chosen after this
                // listener was built is the one saved.
                CurrentCalibrationManager.setMultiplier(context, selectedMultiplier.element)
                CurrentCalibrationManager.setDualCellEnabled(context, dualCellSwitch.isChecked)
                CurrentCalibrationManager.setInvertPolarity(context, polaritySwitch.isChecked)
                CurrentCalibrationManager.setCoulombFallbackEnabled(context, coulombFallbackSwitch.isChecked)
                // Runs after all four setters so the summary shows the values just saved, then the
                // dialog closes and the toast confirms.
                fragment.updateDataControls()
                dialog.dismiss()
                Toast.makeText(
                    context,
                    fragment.getString(R.string.setting_current_calibration) + ": " + fragment.getString(R.string.toast_saved),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }
}

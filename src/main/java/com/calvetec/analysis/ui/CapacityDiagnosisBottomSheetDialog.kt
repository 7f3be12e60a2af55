/*
 * Shows the capacity diagnosis layout in a bottom sheet that opens fully expanded, capped at 80%
 * of the screen height. Every close path (close icon, confirm button, outside tap, back key) goes
 * through hideBottomSheet, which animates the sheet to hidden, and the behaviour callback then
 * dismisses the fragment. onViewCreated wires the buttons and starts loadDiagnosis in the view
 * lifecycle scope. Changing the threshold settings reruns loadDiagnosis with a null context. The
 * session-counts row hides this sheet and opens the session list sheet on the parent fragment
 * manager.
 */
package com.calvetec.analysis.ui

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.calvetec.analysis.R
import com.calvetec.analysis.manager.BatteryCapacityManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import kotlinx.coroutines.launch

class CapacityDiagnosisBottomSheetDialog : BottomSheetDialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = inflater.inflate(R.layout.dialog_capacity_scientific_diagnosis, container, false)

    override fun onStart() {
        super.onStart()
        // The sheet view can only be found here because the dialog already exists in onStart;
        // without a BottomSheetDialog or a sheet view, the default behaviour stays unchanged.
        val dialog = dialog as? BottomSheetDialog ?: return
        val bottomSheet = dialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
        if (bottomSheet == null) return
        // Clearing the container background and making it transparent leaves only the inflated
        // layout to draw the sheet's look.
        bottomSheet.background = null
        bottomSheet.setBackgroundColor(Color.TRANSPARENT)
        // Worked example: a 2400 px tall screen gives 1920 px, which is used as both the max
        // height and the peek height.
        val peekHeight = (resources.displayMetrics.heightPixels * 0.8).toInt()
        BottomSheetBehavior.from(bottomSheet).apply {
            maxHeight = peekHeight
            this.peekHeight = peekHeight
            state = BottomSheetBehavior.STATE_EXPANDED
            // Skipping collapsed means a downward drag from expanded goes straight to hidden
            // instead of stopping at the peek height.
            skipCollapsed = true
            isHideable = true
            addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(sheet: View, newState: Int) {
                    // Reaching hidden, whether by drag or by hideBottomSheet, is where the
                    // fragment is actually dismissed; state loss is allowed so it still works
                    // after state is saved.
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        dismissAllowingStateLoss()
                    }
                }
                override fun onSlide(sheet: View, slideOffset: Float) {}
            })
        }
        // The default outside-tap cancel is turned off and replaced, so an outside tap slides the
        // sheet out instead of dropping it at once.
        dialog.setCanceledOnTouchOutside(false)
        dialog.findViewById<View?>(com.google.android.material.R.id.touch_outside)?.setOnClickListener {
            hideBottomSheet()
        }
        // Only the key-up of back is consumed, so hideBottomSheet runs once per press.
        dialog.setOnKeyListener { _, keyCode, event ->
            if (keyCode == android.view.KeyEvent.KEYCODE_BACK &&
                event.action == android.view.KeyEvent.ACTION_UP) {
                hideBottomSheet()
                true
            } else {
                false
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<ImageView?>(R.id.btn_close_diagnosis)?.setOnClickListener {
            hideBottomSheet()
        }

        view.findViewById<MaterialButton?>(R.id.btn_diag_confirm)?.setOnClickListener {
            hideBottomSheet()
        }

        // 数据轨迹
        view.findViewById<View?>(R.id.layout_diag_session_counts)?.setOnClickListener {
            // This sheet is hidden first, then the list is shown through the parent manager,
            // because this fragment is about to go away.
            hideBottomSheet()
            CapacitySessionListBottomSheetDialog().show(
                parentFragmentManager,
                CapacitySessionListBottomSheetDialog.TAG,
            )
        }

        // 诊断引擎配置
        val onSelectorClick = View.OnClickListener {
            // The reload runs in the view lifecycle scope, so it is cancelled if this sheet's view
            // is destroyed before it finishes.
            ThresholdSettingsBottomSheetHelper.show(
                fragmentManager = parentFragmentManager,
                onSettingsChanged = { viewLifecycleOwner.lifecycleScope.launch { loadDiagnosis(null) } },
            )
        }
        view.findViewById<View?>(R.id.layout_diag_threshold_setting)?.setOnClickListener(onSelectorClick)
        view.findViewById<View?>(R.id.tv_diag_threshold_selector)?.setOnClickListener(onSelectorClick)

        val context = view.context ?: return
        // The first load is tied to the view lifecycle and receives the view's context.
        viewLifecycleOwner.lifecycleScope.launch {
            loadDiagnosis(context)
        }
    }

    /** 通过 behavior 隐藏底部弹窗；取不到弹窗视图或未附加时直接关闭。 */
    fun hideBottomSheet() {
        val dialog = dialog as? BottomSheetDialog
        val bottomSheet = dialog?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
        // Falls back to an immediate dismiss when there is no sheet view or the fragment is not
        // added.
        if (bottomSheet != null && isAdded) {
            BottomSheetBehavior.from(bottomSheet).apply {
                // Hideable is set again because the hidden state cannot be reached on a behaviour
                // that is not hideable.
                isHideable = true
                state = BottomSheetBehavior.STATE_HIDDEN
            }
        } else {
            dismissAllowingStateLoss()
        }
    }

    /**
     * A context means the first load: start the live figures for this sheet's view. Null means the
     * threshold was changed (the manager already recomputes): only the selector label is redrawn,
     * since an unchanged estimate is not emitted again.
     */
    suspend fun loadDiagnosis(context: Context?) {
        val root = view ?: return
        if (context == null) {
            ThresholdSelectorTextUpdater(root).invoke(BatteryCapacityManager.getInstance(root.context).getEffectiveSocSpanThreshold())
            return
        }
        BatteryCapacityManager.getInstance(context).refreshEstimateAsync()
        observeCapacityStateWhileStarted(this, context, root)
    }

    companion object {
    /**
     * Gives the TextView a rounded rectangle in the given colour at alpha 32 of 255 (0xFFFF0000
     * becomes 0x20FF0000), with a 6 dp corner radius (18 px at density 3).
     */
    fun setTintedBackground(view: TextView, color: Int) {
        val density = view.resources.displayMetrics.density
        val tintColor = Color.argb(32, Color.red(color), Color.green(color), Color.blue(color))
        view.background = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setColor(tintColor)
            cornerRadius = 6f * density
        }
    }

}
}

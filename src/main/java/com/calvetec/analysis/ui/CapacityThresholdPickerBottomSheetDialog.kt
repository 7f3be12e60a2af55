/*
 * Shows a bottom sheet that lets the user pick a battery-capacity span threshold from fixed
 * percentages and saves it through BatteryCapacityManager. onViewCreated reads the saved
 * threshold, preselects it in the list and keeps a working copy that row taps change. Only the
 * confirm button saves that copy and notifies listeners, while cancel, close, back and outside
 * taps discard it. Every exit goes through hideSheet, which slides the sheet away, and the HIDDEN
 * state callback set up in onStart then dismisses the fragment.
 */
package com.calvetec.analysis.ui

import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref
import com.calvetec.analysis.R
import com.calvetec.analysis.manager.BatteryCapacityManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton

class CapacityThresholdPickerBottomSheetDialog : BottomSheetDialogFragment() {

    /**
     * Told through onThresholdUpdated only after a confirmed save, never on cancel.
     */
    var callbacks: CapacityDetailListener? = null

    /** Given the confirmed threshold, right after it is saved. */
    var onThresholdSelected: ((Int) -> Any?)? = null

    /**
     * Each percent is the value stored on confirm. If the saved threshold matches no percent here,
     * the list still opens but does not scroll to a row.
     */
    val presetOptions = listOf(
        ThresholdOptionItem(10, "> 10%", R.string.capacity_thresh_desc_10),
        ThresholdOptionItem(15, "> 15%", R.string.capacity_thresh_desc_15),
        ThresholdOptionItem(20, "> 20%", R.string.capacity_thresh_desc_20),
        ThresholdOptionItem(25, "> 25%", R.string.capacity_thresh_desc_25),
        ThresholdOptionItem(30, "> 30%", R.string.capacity_thresh_desc_30),
        ThresholdOptionItem(40, "> 40%", R.string.capacity_thresh_desc_40),
        ThresholdOptionItem(50, "> 50%", R.string.capacity_thresh_desc_50),
        ThresholdOptionItem(60, "> 60%", R.string.capacity_thresh_desc_60),
        ThresholdOptionItem(70, "> 70%", R.string.capacity_thresh_desc_70),
        ThresholdOptionItem(80, "> 80%", R.string.capacity_thresh_desc_80),
        ThresholdOptionItem(90, "> 90%", R.string.capacity_thresh_desc_90),
        ThresholdOptionItem(100, "100%", R.string.capacity_thresh_desc_100)
    )

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.dialog_capacity_threshold_picker, container, false)
    }

    override fun onStart() {
        super.onStart()
        // Returns without styling if the dialog is not a BottomSheetDialog or its sheet view is
        // missing.
        val bottomSheet = dialog as? BottomSheetDialog ?: return
        val sheet = bottomSheet.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet) ?: return

        // 🎯 حذف دیم بک‌گراند و تضمین شفافیت طرفین شیت
        bottomSheet.window?.run {
            clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            setDimAmount(0f)
        }
        sheet.background = null
        sheet.setBackgroundColor(Color.TRANSPARENT)

        // 🎯 گارد شیشه‌ای 75 درصد هایت
        val screenHeight = resources.displayMetrics.heightPixels
        // For example, a 2000 px tall screen gives a 1500 px sheet, used as the layout height, max
        // height and peek height.
        val maxSheetHeight = (screenHeight * 0.75).toInt()

        sheet.layoutParams = sheet.layoutParams.apply { height = maxSheetHeight }

        BottomSheetBehavior.from(sheet).apply {
            this.maxHeight = maxSheetHeight
            // Peek equals max height and skipCollapsed is set, so the sheet opens fully expanded
            // with no half-open stop in between.
            this.peekHeight = maxSheetHeight
            this.state = BottomSheetBehavior.STATE_EXPANDED
            this.skipCollapsed = true
            this.isHideable = true

            addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(v: View, s: Int) { 
                    // Dragging the sheet down or calling hideSheet both end here, and
                    // dismissAllowingStateLoss does not throw if the host state is already saved.
                    if (s == BottomSheetBehavior.STATE_HIDDEN) dismissAllowingStateLoss() 
                }
                override fun onSlide(v: View, o: Float) {}
            })
        }
        // Outside taps no longer cancel at once, so the next line routes them through hideSheet to
        // slide the sheet down first.
        bottomSheet.setCanceledOnTouchOutside(false)
        bottomSheet.findViewById<View>(com.google.android.material.R.id.touch_outside)?.setOnClickListener { hideSheet() }
        // Back is handled only on key-up and is consumed, so the dialog's default cancel does not
        // also run.
        bottomSheet.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) { hideSheet(); true } else false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = context ?: return
        val manager = BatteryCapacityManager.getInstance(context)
        val currentSelectedThreshold = manager.getEffectiveSocSpanThreshold()
        // Tapping a row only changes this local copy, and it reaches the manager only when confirm
        // is pressed.
        val workingThreshold = Ref.IntRef().apply { element = currentSelectedThreshold }

        view.findViewById<ImageView>(R.id.btn_close_threshold_dialog)?.setOnClickListener { hideSheet() }

        view.findViewById<MaterialButton>(R.id.btn_cancel_threshold)?.setOnClickListener { hideSheet() }

        // 🎯 عملیات تایید تغییر حد جهش اسپن درصدی
        view.findViewById<MaterialButton>(R.id.btn_confirm_threshold)?.setOnClickListener {
            // The value is saved before both notifications, so listeners that read the manager see
            // the new threshold.
            manager.setEffectiveSocSpanThreshold(workingThreshold.element)
            onThresholdSelected?.invoke(workingThreshold.element)

            // 1. اطلاع به شنونده‌ی دیالوگ
            callbacks?.onThresholdChanged()

            // 2. اطلاع به اکتیویتی میزبان
            if (context is CapacityDetailListener) {
                // The fragment's context is checked here, so a host activity hears about the
                // change only if it implements CapacityDetailListener.
                context.onThresholdChanged()
            }
            hideSheet()
        }

        val rv = view.findViewById<RecyclerView>(R.id.rv_threshold_options)
        rv.layoutManager = LinearLayoutManager(context)
        val adapter = ThresholdOptionAdapter(presetOptions, currentSelectedThreshold, ThresholdOptionClickLambda(workingThreshold))
        rv.adapter = adapter
        
        // Looks the row up by percent, so a value missing from presetOptions gives -1 and the
        // scroll is skipped.
        val index = presetOptions.indexOfFirst { it.percent == workingThreshold.element }
        if (index >= 0) {
            rv.scrollToPosition(index)
        }
    }
    
    /**
     * Sliding the sheet to HIDDEN triggers the callback set up in onStart, which dismisses the
     * fragment. If the sheet view is missing or the fragment is no longer added, it dismisses at
     * once instead. isHideable is set again because the HIDDEN state needs it.
     */
    fun hideSheet() {
        val bottomSheet = dialog as? BottomSheetDialog
        val sheet = bottomSheet?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
        if (sheet != null && isAdded) {
            BottomSheetBehavior.from(sheet).apply { isHideable = true; state = BottomSheetBehavior.STATE_HIDDEN }
        } else dismissAllowingStateLoss()
    }
}

/*
 * Lists the stored capacity candidate sessions (learned charge and discharge sessions) in a bottom
 * sheet with tabs all / charge / discharge. A row's delete icon asks for confirmation, deletes the
 * session, recomputes the estimate and reloads the list. The sheet opens expanded at 80% of the
 * screen height and, like the diagnosis sheet, every close path slides it to hidden first.
 */
package com.calvetec.analysis.ui

import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.calvetec.analysis.R
import com.calvetec.analysis.databinding.DialogCapacitySessionListBinding
import com.calvetec.analysis.model.CandidateSessionType
import com.calvetec.analysis.model.CapacityCandidate
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.coroutines.launch

class CapacitySessionListBottomSheetDialog : BottomSheetDialogFragment() {

    /**
     * Minimum state-of-charge span, in percent, for a session to count as usable. It goes to the
     * adapter and into the subtitle.
     */
    var socSpanThreshold: Int = 15
    /**
     * The full, unfiltered session list. renderCandidates filters and sorts a new list from it, so
     * the tabs never change this one.
     */
    var candidates: List<CapacityCandidate> = emptyList()

    /** 0 = all, 1 = charge, 2 = discharge. */
    private var selectedTab = 0
    private var binding: DialogCapacitySessionListBinding? = null
    /**
     * Created once per fragment rather than per view, so it outlives onDestroyView. The delete
     * lambda holds this fragment.
     */
    private val adapter = CandidateAdapter(SessionListDeleteClickLambda(this))

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val b = DialogCapacitySessionListBinding.inflate(inflater, container, false)
        binding = b
        return b.root
    }

    override fun onStart() {
        super.onStart()
        // Returns early if the dialog is not a BottomSheetDialog or the sheet view is missing. The
        // sheet then keeps the library defaults.
        val dialog = dialog as? BottomSheetDialog ?: return
        val sheet = dialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet) ?: return
        // Clears the sheet's own background so only the inflated layout's background is drawn.
        sheet.background = null
        sheet.setBackgroundColor(Color.TRANSPARENT)
        // For example, a 2000 px tall screen gives 1600 px for both the maximum height and the
        // peek height.
        val height = (resources.displayMetrics.heightPixels * 0.8).toInt()
        BottomSheetBehavior.from(sheet).apply {
            maxHeight = height
            // Peek height equal to the maximum, together with skipCollapsed, means the sheet never
            // rests half open.
            peekHeight = height
            state = BottomSheetBehavior.STATE_EXPANDED
            skipCollapsed = true
            // Must be true, otherwise STATE_HIDDEN in hideSheet would be refused.
            isHideable = true
            addBottomSheetCallback(CapacitySessionSheetCallback(this@CapacitySessionListBottomSheetDialog))
        }
        // The default outside-tap cancel is turned off and replaced by hideSheet, so the sheet
        // slides away instead of vanishing.
        dialog.setCanceledOnTouchOutside(false)
        dialog.findViewById<View>(com.google.android.material.R.id.touch_outside)?.setOnClickListener { hideSheet() }
        // Back is handled only on key-up and then consumed. The down event returns false.
        dialog.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) { hideSheet(); true } else false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The binding is null once the view is destroyed.
        val b = binding ?: return
        b.rvCapacitySessions.layoutManager = LinearLayoutManager(view.context)
        b.rvCapacitySessions.adapter = adapter
        b.btnCloseSessionList.setOnClickListener { hideSheet() }
        b.layoutCapacityEmpty.setOnClickListener(SessionListClickListener(this, 0))
        listOf(b.tabSessionAll, b.tabSessionCharge, b.tabSessionDischarge).forEachIndexed { index, tab ->
            tab.setOnClickListener {
                // The tab index is the same code as selectedTab: 0 is all, 1 is charge, 2 is
                // discharge.
                selectedTab = index
                renderCandidates()
            }
        }
        reloadCandidates()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so views are not held past the view's life. Every helper checks it for
        // null first.
        binding = null
    }

    /** Reads the threshold and the stored sessions again, then shows them. */
    fun reloadCandidates() {
        val ctx = context ?: return
        // viewLifecycleOwner throws when there is no view, so this check must come first.
        // Launching in the view's scope cancels the load when the view is destroyed.
        if (view == null) return
        viewLifecycleOwner.lifecycleScope.launch { loadSessionData(this@CapacitySessionListBottomSheetDialog, ctx) }
    }

    /** Shows the sessions of the selected tab, newest first, and the counts in the subtitle. */
    fun renderCandidates() {
        val b = binding ?: return
        val shown = when (selectedTab) {
            1 -> candidates.filter { it.sessionType == CandidateSessionType.CHARGE }
            // The discharge tab takes every type other than CHARGE.
            2 -> candidates.filter { it.sessionType != CandidateSessionType.CHARGE }
            else -> candidates
        }.sortedByDescending { it.endTimestamp }
        listOf(b.tabSessionAll, b.tabSessionCharge, b.tabSessionDischarge).forEachIndexed { index, tab ->
            tab.isSelected = index == selectedTab
            tab.alpha = if (index == selectedTab) 1f else 0.55f
        }
        // Both counts cover all candidates, whatever the tab. For example, with a threshold of 15
        // and spans 20, 10 and 30 (the last one excluded), the subtitle shows 3 total and 1
        // usable.
        b.tvSessionListSubtitle.text = getString(
            R.string.capacity_session_list_subtitle_format,
            candidates.size,
            candidates.count { !it.isExcluded && it.socSpanPercent >= socSpanThreshold },
            socSpanThreshold
        )
        adapter.socThreshold = socSpanThreshold
        adapter.items = shown
        // The whole list is rebound, since items was replaced wholesale.
        adapter.notifyDataSetChanged()
        // The empty state and the list swap visibility, so exactly one of them is shown.
        b.layoutCapacityEmpty.visibility = if (shown.isEmpty()) View.VISIBLE else View.GONE
        b.rvCapacitySessions.visibility = if (shown.isEmpty()) View.GONE else View.VISIBLE
    }

    fun hideSheet() {
        val sheet = (dialog as? BottomSheetDialog)?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
        // If the sheet is found and the fragment is added, the sheet animates to hidden. Otherwise
        // the dialog is dismissed at once, and allowing state loss keeps that working after the
        // state has been saved.
        if (sheet != null && isAdded) {
            BottomSheetBehavior.from(sheet).apply { isHideable = true; state = BottomSheetBehavior.STATE_HIDDEN }
        } else dismissAllowingStateLoss()
    }

    companion object {
        const val TAG = "CapacitySessionListBottomSheetDialog"
    }
}

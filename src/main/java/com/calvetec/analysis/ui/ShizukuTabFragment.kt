/*
 * Shows a scrollable panel, copies its scroll position into an activity-scoped view model, and
 * turns a vertical swipe on content that cannot scroll into a tab change in that same view model.
 * Bottom padding follows heights the activity reports through an insets listener, which is added
 * in onViewCreated and removed in onDestroyView.
 */
package com.calvetec.analysis.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.calvetec.analysis.MainActivity
import com.calvetec.analysis.databinding.FragmentShizukuBinding
import com.calvetec.analysis.viewmodel.BatteryViewModel
import kotlinx.coroutines.launch

class ShizukuTabFragment : Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView, so the destroyed view hierarchy is not
     * held.
     */
    private var binding: FragmentShizukuBinding? = null
    private val viewModel: BatteryViewModel by activityViewModels()

    /**
     * Adds 20 dp to the reported height, e.g. 48 px at density 2.75 gives 48 + 55 = 103 px of
     * bottom padding.
     */
    private val bottomInsetListener: (Int) -> Unit = { h ->
        binding?.let { b ->
            val extra = (20 * resources.displayMetrics.density).toInt()
            b.nestedScrollView.clipToPadding = false
            b.nestedScrollView.setPaddingRelative(
                b.nestedScrollView.paddingStart,
                b.nestedScrollView.paddingTop,
                b.nestedScrollView.paddingEnd,
                h + extra
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = FragmentShizukuBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding!!.nestedScrollView.setOnScrollChangeListener(
            NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
                viewModel.detailScrollY.value = scrollY
            }
        )

        // Kept across touch events: set on press, read on release.
        var touchStart = 0f
        binding!!.nestedScrollView.setOnTouchListener { _, event ->
            when (event.action) {
                android.view.MotionEvent.ACTION_DOWN -> touchStart = event.rawY
                android.view.MotionEvent.ACTION_UP -> {
                    val dy = event.rawY - touchStart
                    // Counts as a swipe only past 48 px of travel while the view sits at its top
                    // and its child fits inside it, so ordinary scrolling never changes tabs.
                    if (Math.abs(dy) > 48f && Math.abs(dy) > Math.abs(event.rawX - touchStart) &&
                        binding!!.nestedScrollView.scrollY <= 0 &&
                        binding!!.nestedScrollView.getChildAt(0).height <= binding!!.nestedScrollView.height
                    ) {
                        // A downward drag selects "charging" and an upward one selects "apps".
                        if (dy > 0) viewModel.selectedTab.value = "charging"
                        else viewModel.selectedTab.value = "apps"
                    }
                }
            }
            // Returning false lets the scroll view still handle the event itself.
            false
        }

        (activity as? MainActivity)?.addInsetsListener(bottomInsetListener)

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.shizukuBatteryInfo.collect {
                }
            }
        }
    }

    /**
     * Removed before the binding is cleared so later inset callbacks no longer reach this
     * fragment.
     */
    override fun onDestroyView() {
        (activity as? MainActivity)?.removeInsetsListener(bottomInsetListener)
        super.onDestroyView()
        binding = null
    }
}

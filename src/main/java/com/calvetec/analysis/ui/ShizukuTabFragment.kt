/*
 * Shows a scrollable tab that follows the activity-scoped BatteryViewModel's shizukuBatteryInfo
 * flow, handing each value to a UiFlowCollector tagged with index 2. Scroll and touch events on the
 * nested scroll view go to TabScrollListener and TabTouchListener, which carry the same index.
 * Bottom padding follows heights the activity reports through an insets listener, which is added
 * in onViewCreated and removed in onDestroyView.
 */
package com.calvetec.analysis.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.calvetec.analysis.MainActivity
import com.calvetec.analysis.databinding.FragmentShizukuBinding
import com.calvetec.analysis.viewmodel.BatteryViewModel
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

class ShizukuTabFragment : Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView, so the destroyed view hierarchy is not
     * held.
     */
    var binding: FragmentShizukuBinding? = null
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

        binding!!.nestedScrollView.setOnScrollChangeListener(TabScrollListener(this, 2))

        // One mutable float shared with the touch listener, so that a value recorded on one touch
        // event can be read on later events.
        binding!!.nestedScrollView.setOnTouchListener(TabTouchListener(Ref.FloatRef(), this, 2))

        (activity as? MainActivity)?.addInsetsListener(bottomInsetListener)

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.shizukuBatteryInfo.collect(UiFlowCollector(this@ShizukuTabFragment, 2))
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

/*
 * Shows a scrollable tab that follows the activity-scoped BatteryViewModel's normalBatteryInfo
 * flow, handing each value to a UiFlowCollector tagged with index 3. Scroll and touch events on
 * the nested scroll view go to TabScrollListener and TabTouchListener, which carry the same index.
 * The binding exists only between onCreateView and onDestroyView. The bottom-inset listener is
 * registered with MainActivity once the view is created, and it is removed before the binding is
 * cleared.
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
import com.calvetec.analysis.databinding.FragmentSystemApiBinding
import com.calvetec.analysis.viewmodel.BatteryViewModel
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

class SystemApiTabFragment : Fragment() {
    var binding: FragmentSystemApiBinding? = null
    private val viewModel: BatteryViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentSystemApiBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding!!.nestedScrollView.setOnScrollChangeListener(TabScrollListener(this, 3))

        // One mutable float shared with the touch listener, so that a value recorded on one touch
        // event can be read on later events.
        val startY = Ref.FloatRef()
        binding!!.nestedScrollView.setOnTouchListener(TabTouchListener(startY, this, 3))

        (activity as? MainActivity)?.addInsetsListener(bottomInsetListener)

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops whenever the view drops below STARTED and starts again on return,
            // so the UI is not updated while the view is in the background.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.normalBatteryInfo.collect(UiFlowCollector(this@SystemApiTabFragment, 3))
            }
        }
    }

    override fun onDestroyView() {
        (activity as? MainActivity)?.removeInsetsListener(bottomInsetListener)
        super.onDestroyView()
        binding = null
    }

    /**
     * The bottom padding is the inset plus 20 dp, for example 48 + (20 × 2.75 = 55) = 103 px;
     * turning off clipToPadding lets content scroll under that padding.
     */
    private val bottomInsetListener: (Int) -> Unit = { inset: Int ->
        binding?.let { b ->
            val paddingPx = (20 * resources.displayMetrics.density).toInt()
            b.nestedScrollView.clipToPadding = false
            b.nestedScrollView.setPaddingRelative(
                b.nestedScrollView.paddingStart,
                b.nestedScrollView.paddingTop,
                b.nestedScrollView.paddingEnd,
                inset + paddingPx
            )
        }
    }
}

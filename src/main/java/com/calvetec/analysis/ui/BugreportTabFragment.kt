/*
 * Shows the analysis of a bugreport file that the user imports. The picked document goes to
 * the activity-scoped view model for parsing. Four collectors, active while the view is at least
 * STARTED, copy the result, parsing flag, progress and status text into the layout. Scroll and
 * touch listeners hide the bottom navigation while the page scrolls, and a callback registered
 * with MainActivity pads the scroll view's bottom by the window inset.
 */
package com.calvetec.analysis.ui

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.calvetec.analysis.MainActivity
import com.calvetec.analysis.databinding.FragmentBugreportBinding
import com.calvetec.analysis.viewmodel.BatteryViewModel
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

class BugreportTabFragment : Fragment() {

    private var _binding: FragmentBugreportBinding? = null
    /**
     * Throws outside the onCreateView to onDestroyView window, so callbacks that can arrive later
     * read _binding instead.
     */
    val binding get() = _binding!!
    /**
     * Scoped to the activity, so parsed state outlives this view and is shared with other
     * fragments of the same activity.
     */
    val viewModel: BatteryViewModel by activityViewModels()
    /**
     * Whether the raw health text is shown; the toggle header flips it.
     */
    var autoScrollEnabled = true

    /**
     * Registered while the fragment is constructed, as the result API requires. A null uri means
     * the picker was cancelled, and nothing is parsed.
     */
    val importLauncher = registerForActivityResult(
        ActivityResultContracts.OpenDocument()
    ) { uri: Uri? ->
        uri?.let {
            // Parse the selected bugreport file.
            viewModel.parseBugreport(requireContext(), it, forceRefresh = true)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentBugreportBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * The inset callback is removed before the binding is cleared, so MainActivity keeps no
     * reference to this view's listener.
     */
    override fun onDestroyView() { (activity as? MainActivity)?.removeInsetsListener(bottomInsetListener); super.onDestroyView(); _binding = null }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Restore the most recent saved bugreport.
        context?.let { viewModel.loadLatestBugreportFromHistory(it) }

        binding.btnImportBugreport.setOnClickListener(BugreportClickListener(this, 0))

        binding.nestedScrollView.setOnScrollChangeListener(TabScrollListener(this, 0))
        // One mutable float shared with the touch listener, so that a value recorded on one touch
        // event can be read on later events.
        binding.nestedScrollView.setOnTouchListener(TabTouchListener(Ref.FloatRef(), this, 0))

        (activity as? MainActivity)?.addInsetsListener(bottomInsetListener)
        binding.rawToggleHeader.setOnClickListener(BugreportClickListener(this, 1))

        viewLifecycleOwner.lifecycleScope.launch {
            // The collectors are cancelled when the view drops below STARTED and restart on
            // return, so no binding writes happen while the view is stopped.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { viewModel.bugreportResult.collect(BugreportResultCollector(this@BugreportTabFragment)) }
                launch { viewModel.isParsingBugreport.collect(BugreportProgressCollector(this@BugreportTabFragment, 0)) }
                launch { viewModel.bugreportProgress.collect(BugreportProgressCollector(this@BugreportTabFragment, 1)) }
                launch { viewModel.bugreportStatus.collect(BugreportProgressCollector(this@BugreportTabFragment, 2)) }
            }
        }
    }

    /**
     * Kept as a single property so the same instance can be both added and removed. The extra 20
     * dp is 55 px at a density of 2.75. Turning clipToPadding off lets content scroll into the
     * padded area.
     */
    private val bottomInsetListener: (Int) -> Unit = { bottomInset ->
        _binding?.let { b ->
            val extra = (20 * resources.displayMetrics.density).toInt()
            b.nestedScrollView.clipToPadding = false
            b.nestedScrollView.setPaddingRelative(
                b.nestedScrollView.paddingStart, b.nestedScrollView.paddingTop,
                b.nestedScrollView.paddingEnd, bottomInset + extra)
        }
    }
}

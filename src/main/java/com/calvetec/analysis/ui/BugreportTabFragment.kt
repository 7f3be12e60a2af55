/*
 * Shows the analysis of a bugreport text file that the user imports. The picked document goes to
 * the activity-scoped view model for parsing. Four collectors, active while the view is at least
 * STARTED, copy the result, parsing flag, progress and status text into the layout. An unknown or
 * healthy outcome also reveals troubleshooting hints. Scroll and touch listeners keep an
 * autoScrollEnabled flag, and a callback registered with MainActivity pads the scroll view's
 * bottom by the window inset.
 */
package com.calvetec.analysis.ui

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.calvetec.analysis.MainActivity
import com.calvetec.analysis.databinding.FragmentBugreportBinding
import com.calvetec.analysis.viewmodel.BatteryViewModel
import kotlinx.coroutines.launch

class BugreportTabFragment : Fragment() {

    private var _binding: FragmentBugreportBinding? = null
    /**
     * Throws outside the onCreateView to onDestroyView window, so callbacks that can arrive later
     * read _binding instead.
     */
    private val binding get() = _binding!!
    /**
     * Scoped to the activity, so parsed state outlives this view and is shared with other
     * fragments of the same activity.
     */
    private val viewModel: BatteryViewModel by activityViewModels()
    /**
     * Set true when the user scrolls up or reaches the bottom, and false on an ordinary downward
     * scroll.
     */
    private var autoScrollEnabled = true

    /**
     * Registered while the fragment is constructed, as the result API requires. A null uri means
     * the picker was cancelled, and nothing is parsed.
     */
    private val importLauncher = registerForActivityResult(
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

        binding.btnImportBugreport.setOnClickListener {
            // Only documents of type text/plain are offered in the picker.
            importLauncher.launch(arrayOf("text/plain"))
        }

        binding.nestedScrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, _, scrollY, _, oldScrollY ->
            if (scrollY < oldScrollY) {
                // Scrolling UP -> Enable autoscroll
                autoScrollEnabled = true
            } else {
                // Scrolling DOWN -> Check if we reached the bottom
                val child = v.getChildAt(0)
                // Reaching the bottom means the viewport's end meets the child's bottom. With a
                // child bottom of 2000, a height of 800 and scrollY 1200, 1200 + 800 >= 2000, so
                // auto-scroll stays enabled.
                if (child != null && scrollY + v.height >= child.bottom) {
                    autoScrollEnabled = true
                } else {
                    // Standard downward scroll -> Disable
                    autoScrollEnabled = false
                }
            }
        })

        // Set on each ACTION_DOWN. Moves within 5 pixels of it change nothing: from 300, a move to
        // 306 enables, 296 is ignored and 294 disables.
        var startY = 0f
        binding.nestedScrollView.setOnTouchListener { _, event ->
            when (event.action) {
                android.view.MotionEvent.ACTION_DOWN -> { startY = event.y }
                android.view.MotionEvent.ACTION_MOVE -> {
                    val currentY = event.y
                    if (currentY > startY + 5) {
                        // Finger dragging DOWN (Scrolling UP) -> Enable
                        autoScrollEnabled = true
                    } else if (currentY < startY - 5) {
                        // Finger dragging UP (Scrolling DOWN) -> Disable
                        autoScrollEnabled = false
                    }
                }
            }
            // Returning false leaves the event unconsumed, so the NestedScrollView still scrolls
            // normally.
            false
        }

        (activity as? MainActivity)?.addInsetsListener(bottomInsetListener)
        binding.rawToggleHeader.setOnClickListener {
            val isCurrentlyVisible = binding.rawOutputView.isVisible
            binding.rawOutputView.isVisible = !isCurrentlyVisible
            // The icon turns to 180 degrees when the raw output opens and back to 0 when it
            // closes, over 150 ms.
            binding.toggleIcon.animate().rotation(if (!isCurrentlyVisible) 180f else 0f).setDuration(150).start()
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // The collectors are cancelled when the view drops below STARTED and restart on
            // return, so no binding writes happen while the view is stopped.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.bugreportResult.collect { result ->
                        if (result != null) {
                            // Underscores in the enum name become spaces, so a name like A_B shows
                            // as "A B".
                            binding.textCategory.text = result.category.name.replace("_", " ")
                            binding.textConfidence.text = "${result.confidence}%"
                            binding.textExplanation.text = result.explanation
                            binding.rawOutputView.text = result.rawReportText

                            // --- UPDATE IMPORTANT LOGS ---
                            binding.textImportantData.text = result.importantLogs

                            // Each non-null result clears the view model's captured flag after the
                            // result is rendered.
                            viewModel.setLatestBugreportCaptured(false)

                            // Troubleshooting Logic
                            if (result.category == BugreportCategory.UNKNOWN || result.category == BugreportCategory.HEALTHY) {
                                binding.layoutTroubleshooting.isVisible = true
                                // HEALTHY reads "No issues found", and UNKNOWN reads "Incomplete
                                // data".
                                val reason = if (result.category == BugreportCategory.HEALTHY) "No issues found" else "Incomplete data"
                                binding.textTroubleshootingSteps.text = "Reason: $reason.\n• Try a fresh full bugreport.\n• Capture after reproducing drain.\n• Auto-mode may summarize (use severe/rich)."
                            } else {
                                binding.layoutTroubleshooting.isVisible = false
                            }
                        }
                    }
                }
                launch {
                    viewModel.isParsingBugreport.collect { isParsing ->
                        if (isParsing) {
                            binding.parsingPlaceholder.isVisible = true
                        } else {
                            binding.parsingPlaceholder.isVisible = false
                            // When parsing ends without any result, the card falls back to
                            // placeholder texts and hides the troubleshooting section.
                            val hasData = viewModel.bugreportResult.value != null
                            if (!hasData) {
                                binding.textCategory.text = "No bugreport uploaded"
                                binding.textExplanation.text = "No result yet. Please upload a bugreport using button above."
                                binding.textConfidence.text = "N/A"
                                binding.textImportantData.text = "No results yet."
                                binding.layoutTroubleshooting.isVisible = false
                            }
                        }
                    }
                }
                launch {
                    viewModel.bugreportProgress.collect { progress ->
                        binding.progressIndicator.isVisible = progress > 0f && progress < 1f
                        binding.progressIndicator.progress = (progress * 100).toInt()
                    }
                }
                launch {
                    viewModel.bugreportStatus.collect { status ->
                        if (status.isNotBlank()) {
                            // A blank status leaves the explanation alone. A non-blank status
                            // replaces it until the next result is written.
                            binding.textExplanation.text = status
                        }
                    }
                }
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

/*
 * The Detection page of MainPagerAdapter: three tabs (battery through the system API, through
 * Shizuku, and from a bug report) in a ViewPager2 under pull-to-refresh, the button that opens the
 * snapshot history, and the banner shown while a history snapshot is loaded instead of live data.
 * A snapshot picked in the history comes back as result 2001 (DetectionCallbacks).
 */
package com.calvetec.analysis.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.calvetec.analysis.R
import com.calvetec.analysis.databinding.FragmentDetectionBinding
import com.calvetec.analysis.viewmodel.BatteryViewModel
import com.google.android.material.tabs.TabLayoutMediator
import kotlinx.coroutines.launch

class DetectionFragment : Fragment() {

    /** Null outside onCreateView..onDestroyView; PageChangeDispatcher (Java) reads the field. */
    @JvmField
    var binding: FragmentDetectionBinding? = null

    private val detectionViewModel: BatteryViewModel by activityViewModels()

    private val callbacks = DetectionCallbacks(this)

    private val historyLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), callbacks)

    fun getViewModel(): BatteryViewModel = detectionViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val b = FragmentDetectionBinding.inflate(inflater, container, false)
        binding = b
        return b.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val b = binding!!
        b.detectionViewPager.adapter = TabPagerAdapter(childFragmentManager, viewLifecycleOwner.lifecycle)
        val titles = resources.getStringArray(R.array.detection_tab_titles)
        TabLayoutMediator(b.tabLayout, b.detectionViewPager, MultiTargetCallback(0, titles)).attach()
        b.detectionViewPager.registerOnPageChangeCallback(PageChangeDispatcher(0, this))
        b.swipeRefreshLayout.setOnRefreshListener(callbacks)

        b.btnDetectionHistory.setOnClickListener {
            historyLauncher.launch(Intent(requireContext(), HistoryActivity::class.java))
        }
        b.btnRestoreRealtime.setOnClickListener {
            detectionViewModel.exitHistorySnapshotMode(requireContext())
            Toast.makeText(requireContext(), getString(R.string.toast_restored_realtime), Toast.LENGTH_SHORT).show()
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { detectionViewModel.isViewingHistorySnapshot.collect(DetectionFlowCollector(this@DetectionFragment, 0)) }
                launch { detectionViewModel.targetSnapshotTab.collect(DetectionFlowCollector(this@DetectionFragment, 1)) }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}

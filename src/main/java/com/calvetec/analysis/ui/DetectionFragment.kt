/*
 * The main detection (battery information through the system API, Shizuku and bug reports) page of MainPagerAdapter, showing its binding's layout.
 */
package com.calvetec.analysis.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.calvetec.analysis.databinding.FragmentDetectionBinding

class DetectionFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentDetectionBinding.inflate(inflater, container, false).root
}

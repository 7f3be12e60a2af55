/*
 * The main power (discharge and charging statistics) page of MainPagerAdapter, showing its binding's layout.
 */
package com.calvetec.analysis.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.calvetec.analysis.databinding.FragmentPowerUsageBinding

class PowerUsageFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentPowerUsageBinding.inflate(inflater, container, false).root
}

package com.calvetec.analysis.databinding

import android.view.LayoutInflater
import androidx.appcompat.view.ContextThemeWrapper
import com.calvetec.analysis.R
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

// Each bind() throws when its layout lacks a view it looks up, and a view of the wrong type fails
// the cast, so inflating through the bindings checks the layouts against them.
@RunWith(RobolectricTestRunner::class)
class BindingLayoutsTest {
    @Test
    fun mainLayoutsInflateThroughTheirBindings() {
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_BatteryAnalysis)
        val inflater = LayoutInflater.from(context)
        val main = ActivityMainBinding.inflate(inflater)
        assertNotNull(main.bottomNavigation.menu.findItem(R.id.nav_power))
        FragmentPowerUsageBinding.inflate(inflater)
        FragmentDetectionBinding.inflate(inflater)
        FragmentSettingsBinding.inflate(inflater)
        FragmentBugreportBinding.inflate(inflater)
        FragmentHistoryBinding.inflate(inflater)
        LayoutChargingStatsBinding.inflate(inflater)
        ItemHistoryDetailHeaderBinding.inflate(inflater)
        ItemPowerUsageOverviewBinding.inflate(inflater)
        PopupBubbleTipBinding.inflate(inflater)
        LayoutFloatingWindowBinding.inflate(inflater)
        LayoutNotificationBatterySingleLineBinding.inflate(inflater)
    }
}

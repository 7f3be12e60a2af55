/*
 * Supplies the main ViewPager2 tabs, which may include or omit the power tab, using fixed item IDs
 * instead of positions. Because getItemId and containsItem are based on those IDs,
 * FragmentStateAdapter can keep the detection and settings fragments when the power tab is added
 * or removed.
 */
package com.calvetec.analysis.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class MainPagerAdapter(
    fragmentActivity: FragmentActivity,
    showPowerTab: Boolean
) : FragmentStateAdapter(fragmentActivity.supportFragmentManager, fragmentActivity.lifecycle) {

    /**
     * Holds the tab IDs in display order. Position maps to ID; for example, without the power tab,
     * position 0 is detection (ID 1).
     */
    val itemIds = mutableListOf<Long>()

    // 使用固定 ID：0=耗电, 1=检测, 2=设置
    private val TAB_ID_POWER = 0L
    private val TAB_ID_DETECTION = 1L
    private val TAB_ID_SETTINGS = 2L

    init {
        populateItems(showPowerTab)
    }

    override fun getItemCount(): Int = itemIds.size

    override fun getItemId(position: Int): Long = itemIds[position]

    override fun containsItem(itemId: Long): Boolean = itemIds.contains(itemId)

    override fun createFragment(position: Int): Fragment {
        return when (itemIds[position]) {
            TAB_ID_POWER -> PowerUsageFragment()
            TAB_ID_DETECTION -> DetectionFragment()
            TAB_ID_SETTINGS -> SettingsFragment()
            else -> DetectionFragment()
        }
    }

    /**
     * Rebuilds the list in place. The caller must then notify the adapter, or ViewPager2 keeps
     * showing the old pages.
     */
    fun populateItems(showPower: Boolean) {
        itemIds.clear()
        if (showPower) {
            itemIds.add(TAB_ID_POWER)
        }
        itemIds.add(TAB_ID_DETECTION)
        itemIds.add(TAB_ID_SETTINGS)
    }
}

/*
 * Turns window insets into padding for the main layout, relays the bottom inset to the activity's
 * listeners, and switches pager pages when a bottom navigation item is chosen.
 */
package com.calvetec.analysis

import android.view.MenuItem
import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import com.google.android.material.navigation.NavigationBarView

internal class MainActivityCallbacks(private val activity: MainActivity) :
  OnApplyWindowInsetsListener, NavigationBarView.OnItemSelectedListener {

  override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
    val statusBars = insets.getInsets(WindowInsetsCompat.Type.statusBars())
    val navBars = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
    val cutout = insets.getInsets(WindowInsetsCompat.Type.displayCutout())

    // Each edge takes the larger of the overlapping insets; e.g. a status top of 80 and a cutout
    // top of 100 give a top of 100.
    val top = maxOf(statusBars.top, cutout.top)
    val left = maxOf(statusBars.left, maxOf(cutout.left, navBars.left))
    val right = maxOf(statusBars.right, maxOf(cutout.right, navBars.right))
    val bottom = maxOf(navBars.bottom, cutout.bottom)

    activity.bottomInset = bottom
    for (l in activity.insetsListeners) {
      l.invoke(bottom)
    }

    // 将 Padding 应用到 ViewPager2 内容区域
    activity.binding.mainViewPager.setPadding(left, top, right, 0)

    // 底部导航条：底部留出 bottomInset
    activity.binding.layoutBottomNavContainer.setPadding(left, 0, right, bottom)

    // Returned unconsumed so child views still receive the insets.
    return insets
  }

  override fun onNavigationItemSelected(item: MenuItem): Boolean {
    activity.setBottomNavVisible(true)
    val index = activity.getPageIndexForMenuId(item.itemId)
    // Returning false for a menu id with no page leaves the bar's selection unchanged. The bar is
    // always slid back into view first.
    return if (index >= 0) {
      // Switch pages without animation
      activity.binding.mainViewPager.setCurrentItem(index, false)
      true
    } else {
      false
    }
  }
}

/*
 * Shows or hides the main activity's bottom navigation bar as one of four tabs scrolls vertically,
 * with the tab picked by type. Every branch takes the scroll change since the last callback and
 * uses a dead zone of 12 pixels. A move down of more than 12 hides the bar and a move up of more
 * than 12 shows it. Smaller moves leave the bar as it is, unless the scrolling view can no longer
 * scroll up, in which case the bar is shown. The branches differ only in the fragment class that
 * is cast and the scrolling view read from its binding. When the host activity is not a
 * MainActivity, nothing happens.
 */
package com.calvetec.analysis.ui

import android.view.View
import androidx.fragment.app.Fragment
import com.calvetec.analysis.MainActivity

/**
 * Scroll listeners for auto-hide bottom navigation bar.
 *
 * All follow the same pattern: hide bottom nav on scroll down, show it on scroll up
 * or when the content is scrolled to the top.
 *
 * @param fragment The fragment hosting this listener
 * @param type Type identifier: 0 (bugreport), 1 (settings), 2 (shizuku), any other value (system API)
 */
class TabScrollListener(
    private val fragment: Fragment,
    private val type: Int
) : View.OnScrollChangeListener {

    override fun onScrollChange(
        v: View?,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ) {
        when (type) {
            0 -> {
                val f = fragment as BugreportTabFragment
                // Example: scrollY 300 after 280 gives dy 20 and hides the bar, while 280 after
                // 300 gives -20 and shows it. A 5-pixel move changes nothing unless the view is at
                // its top.
                val dy = scrollY - oldScrollY
                // canScrollVertically(-1) is false only at the top, so small movements there still
                // show the bar. It is checked only when dy is 12 or less.
                if (dy > 12) {
                    (f.activity as? MainActivity)?.setBottomNavVisible(false)
                } else if (dy < -12 || !f.binding!!.nestedScrollView.canScrollVertically(-1)) {
                    (f.activity as? MainActivity)?.setBottomNavVisible(true)
                }
            }
            1 -> {
                // The settings tab reads a view named scrollView rather than nestedScrollView.
                val f = fragment as SettingsFragment
                val dy = scrollY - oldScrollY
                if (dy > 12) {
                    (f.activity as? MainActivity)?.setBottomNavVisible(false)
                } else if (dy < -12 || !f.binding!!.scrollView.canScrollVertically(-1)) {
                    (f.activity as? MainActivity)?.setBottomNavVisible(true)
                }
            }
            2 -> {
                val f = fragment as ShizukuTabFragment
                val dy = scrollY - oldScrollY
                if (dy > 12) {
                    (f.activity as? MainActivity)?.setBottomNavVisible(false)
                } else if (dy < -12 || !f.binding!!.nestedScrollView.canScrollVertically(-1)) {
                    (f.activity as? MainActivity)?.setBottomNavVisible(true)
                }
            }
            else -> {
                val f = fragment as SystemApiTabFragment
                val dy = scrollY - oldScrollY
                if (dy > 12) {
                    (f.activity as? MainActivity)?.setBottomNavVisible(false)
                } else if (dy < -12 || !f.binding!!.nestedScrollView.canScrollVertically(-1)) {
                    (f.activity as? MainActivity)?.setBottomNavVisible(true)
                }
            }
        }
    }
}

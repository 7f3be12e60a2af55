/*
 * Hides the main bottom navigation when the finger drags upward, and shows it again when the
 * finger drags downward while the tab's scroll view is at its top. The start position is kept in a
 * shared float box that is updated on each trigger. tabIndex selects which fragment type to cast
 * to and which scroll container to check. Every branch has identical logic apart from that
 * container.
 */
package com.calvetec.analysis.ui

import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.Fragment
import com.calvetec.analysis.MainActivity
import kotlin.jvm.internal.Ref

/**
 * startTouchY is a mutable box, so the baseline survives across events and can be shared with
 * whoever created it.
 */
class TabTouchListener(
    private val startTouchY: Ref.FloatRef,
    private val fragment: Fragment,
    private val tabIndex: Int
) : View.OnTouchListener {
    
    /**
     * An index that matches no case falls to the SystemApiTabFragment branch, so the fragment must
     * be of that type or the cast throws.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (tabIndex) {
            0 -> { // BugreportTabFragment
                val frag = fragment as BugreportTabFragment
                when (event.actionMasked) {
                    // rawY is in screen pixels, so the baseline does not move when the content
                    // itself scrolls.
                    MotionEvent.ACTION_DOWN -> startTouchY.element = event.rawY
                    MotionEvent.ACTION_MOVE -> {
                        // A negative delta means the finger moved up. Example: down at 800 and
                        // move to 785 gives -15, which is past -12, so the nav hides and the
                        // baseline becomes 785.
                        val delta = event.rawY - startTouchY.element
                        if (delta < -12f) {
                            (frag.activity as? MainActivity)?.setBottomNavVisible(false)
                            // Resetting the baseline makes the next decision measure from this
                            // point rather than from the original touch-down.
                            startTouchY.element = event.rawY
                        } else if (delta > 15f) {
                            // When the view is scrolled down, the baseline is left unchanged. The
                            // downward distance keeps building until the top is reached, and then
                            // the nav shows.
                            if (frag.binding.nestedScrollView.scrollY <= 0) {
                                (frag.activity as? MainActivity)?.setBottomNavVisible(true)
                                startTouchY.element = event.rawY
                            }
                        }
                    }
                }
            }
            1 -> { // SettingsFragment
                val frag = fragment as SettingsFragment
                when (event.actionMasked) {
                    MotionEvent.ACTION_DOWN -> startTouchY.element = event.rawY
                    MotionEvent.ACTION_MOVE -> {
                        val delta = event.rawY - startTouchY.element
                        if (delta < -12f) {
                            (frag.activity as? MainActivity)?.setBottomNavVisible(false)
                            startTouchY.element = event.rawY
                        } else if (delta > 15f) {
                            // The settings tab checks scrollView, while the other tabs check
                            // nestedScrollView.
                            if (frag.binding.scrollView.scrollY <= 0) {
                                (frag.activity as? MainActivity)?.setBottomNavVisible(true)
                                startTouchY.element = event.rawY
                            }
                        }
                    }
                }
            }
            2 -> { // ShizukuTabFragment
                val frag = fragment as ShizukuTabFragment
                when (event.actionMasked) {
                    MotionEvent.ACTION_DOWN -> startTouchY.element = event.rawY
                    MotionEvent.ACTION_MOVE -> {
                        val delta = event.rawY - startTouchY.element
                        if (delta < -12f) {
                            (frag.activity as? MainActivity)?.setBottomNavVisible(false)
                            startTouchY.element = event.rawY
                        } else if (delta > 15f) {
                            if (frag.binding!!.nestedScrollView.scrollY <= 0) {
                                (frag.activity as? MainActivity)?.setBottomNavVisible(true)
                                startTouchY.element = event.rawY
                            }
                        }
                    }
                }
            }
            else -> { // SystemApiTabFragment
                val frag = fragment as SystemApiTabFragment
                when (event.actionMasked) {
                    MotionEvent.ACTION_DOWN -> startTouchY.element = event.rawY
                    MotionEvent.ACTION_MOVE -> {
                        val delta = event.rawY - startTouchY.element
                        if (delta < -12f) {
                            (frag.activity as? MainActivity)?.setBottomNavVisible(false)
                            startTouchY.element = event.rawY
                        } else if (delta > 15f) {
                            if (frag.binding!!.nestedScrollView.scrollY <= 0) {
                                (frag.activity as? MainActivity)?.setBottomNavVisible(true)
                                startTouchY.element = event.rawY
                            }
                        }
                    }
                }
            }
        }
        // Returning false leaves the event unconsumed, so the view still scrolls normally.
        return false
    }
}

/*
 * Under Robolectric, shows a bubble tooltip on a plain view and checks three things: it refuses a
 * detached anchor, it opens with the below-anchor animation, and it dismisses itself once its
 * duration has passed on the main looper.
 */
package com.calvetec.analysis

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import com.calvetec.analysis.util.showBubbleTooltip
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class BubbleTooltipTest {
    @Test
    fun tooltipShowsBelowAnchorAndDismissesAfterItsDuration() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        activity.setTheme(R.style.Theme_BatteryAnalysis)
        val root = FrameLayout(activity)
        val anchor = View(activity)
        root.addView(anchor, FrameLayout.LayoutParams(200, 50))
        // The anchor is not yet part of the activity's content here, so the call returns null.
        assertNull(showBubbleTooltip(anchor, "detached", null, null, 0L, false))
        activity.setContentView(root)
        // Idling the main looper lets the queued attach and layout work finish.
        shadowOf(Looper.getMainLooper()).idle()

        val popup = showBubbleTooltip(anchor, "• first point\n  indented detail", 20f, null, 1_000L, false)!!
        assertTrue(popup.isShowing)
        assertEquals(R.style.Animation_BubbleTooltip_Below, popup.animationStyle)
        // Advancing the clock by 1100 ms passes the 1000 ms duration, so the scheduled dismissal
        // has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1_100))
        assertFalse(popup.isShowing)
    }
}

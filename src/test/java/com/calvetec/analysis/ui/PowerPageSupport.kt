package com.calvetec.analysis.ui

import android.content.Context
import android.os.Looper
import android.view.View
import com.calvetec.analysis.MainActivity
import com.calvetec.analysis.db.CapacityCandidateDbHelper
import com.calvetec.analysis.db.PowerUsageDbHelper
import com.calvetec.analysis.manager.PowerUsageManager
import com.calvetec.analysis.model.PowerUsageItem
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/* Steps the Power tab's tests share: MainActivity's Power page, and waiting for its work. */

internal fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Waits for background work (IO loads, DB reads) to post its result to the main thread. */
internal fun idleUntil(what: String, cond: () -> Boolean) {
    repeat(200) {
        idle()
        if (cond()) return
        Thread.sleep(20)
    }
    throw AssertionError("timed out waiting for $what")
}

/** MainActivity with the charge/discharge statistics on and the given statistics mode. */
internal fun launchPowerPage(mode: Int = 1, configured: Boolean = true): ActivityController<MainActivity> {
    val ctx = RuntimeEnvironment.getApplication()
    ctx.getSharedPreferences("battery_service_prefs", Context.MODE_PRIVATE).edit()
        .putBoolean("pref_charge_discharge_stats_enabled", true).commit()
    // The manager is a process-wide singleton, so its mode is set for every test.
    PowerUsageManager.getInstance(ctx).apply { selectedMode = mode; powerModeConfigured = configured }
    return Robolectric.buildActivity(MainActivity::class.java).setup().also { idle() }
}

internal val ActivityController<MainActivity>.powerFragment: PowerUsageFragment
    get() = get().supportFragmentManager.fragments.filterIsInstance<PowerUsageFragment>().single()

/** The list row of an item type, laid out so that it can be clicked. */
internal fun PowerUsageFragment.row(type: Class<out PowerUsageItem>): View {
    val rv = binding!!.recyclerAppUsage
    rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST))
    rv.layout(0, 0, 1080, rv.measuredHeight)
    val pos = adapter.items.indexOfFirst { type.isInstance(it) }
    return rv.findViewHolderForAdapterPosition(pos)!!.itemView
}

/** The databases are process-wide singletons: leave no records behind for other tests. */
internal fun clearPowerStores() {
    val ctx = RuntimeEnvironment.getApplication()
    val power = PowerUsageDbHelper.getInstance(ctx)
    power.deleteRecords(power.allRecords.map { it.id }.toSet())
    val candidates = CapacityCandidateDbHelper.getInstance(ctx)
    candidates.getAllCandidates().forEach { candidates.deleteCandidate(it.id) }
}

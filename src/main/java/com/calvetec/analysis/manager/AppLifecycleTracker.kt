/*
 * Tracks whether any of the app's activities is started, i.e. whether the app is in the
 * foreground.
 */
package com.calvetec.analysis.manager

import android.app.Activity
import android.app.Application
import android.os.Bundle

object AppLifecycleTracker : Application.ActivityLifecycleCallbacks {
    private var application: Application? = null
    private var startedCount = 0

    /** True while at least one activity is between onStart and onStop. */
    val isInForeground: Boolean
        get() = startedCount > 0

    /** Registers once per application; later calls with the same application do nothing. */
    fun init(application: Application) {
        if (this.application === application) return
        this.application?.unregisterActivityLifecycleCallbacks(this)
        this.application = application
        startedCount = 0
        application.registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityStarted(activity: Activity) {
        startedCount++
    }

    override fun onActivityStopped(activity: Activity) {
        if (startedCount > 0) startedCount--
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}

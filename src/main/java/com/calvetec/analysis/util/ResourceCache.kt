/*
 * The app-wide cached drawing resources (the app icon bitmaps of AppIconCache), released in one
 * call when the main activity is destroyed.
 */
package com.calvetec.analysis.util

import android.content.ComponentCallbacks2
import app.usage.chart.AppIconCache

object ResourceCache {
    /** Drops every cached icon bitmap and forgotten-icon key. */
    fun release() {
        AppIconCache.trimMemory(ComponentCallbacks2.TRIM_MEMORY_COMPLETE)
    }
}

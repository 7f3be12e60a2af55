/*
 * The floating overlay window (layout_floating_window) that shows the live battery power and
 * temperature above other apps. It is shown only while enabled in "floating_window_prefs" and
 * while the overlay permission is held. Window work runs on the main thread through
 * FloatingWindowTask (kinds 0 to 4); a configuration change re-applies the window position.
 */
package com.calvetec.analysis.manager

import android.content.ComponentCallbacks
import android.content.Context
import android.content.res.Configuration
import android.graphics.PixelFormat
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import com.calvetec.analysis.databinding.LayoutFloatingWindowBinding
import java.util.Locale

object FloatingWindowManager {
    private const val PREFS_NAME = "floating_window_prefs"
    private const val KEY_ENABLED = "floating_enabled"

    private val mainHandler = Handler(Looper.getMainLooper())
    private var binding: LayoutFloatingWindowBinding? = null
    private var windowManager: WindowManager? = null
    private var layoutParams: WindowManager.LayoutParams? = null
    private var callbacksContext: Context? = null

    private val componentCallbacks = object : ComponentCallbacks {
        override fun onConfigurationChanged(newConfig: Configuration) {
            callbacksContext?.let { mainHandler.post(FloatingWindowTask(it, 4)) }
        }

        override fun onLowMemory() {}
    }

    fun isFloatingEnabled(context: Context): Boolean =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(KEY_ENABLED, false)

    fun canDrawOverlays(context: Context): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context)

    /** True while the window is attached. */
    val isShowing: Boolean
        get() = binding != null

    /** Shows the window (or refreshes it when already shown) on the main thread. */
    fun show(context: Context) {
        mainHandler.post(FloatingWindowTask(context.applicationContext, 0))
    }

    @JvmStatic
    fun showFloatingWindow(context: Context) {
        if (binding != null) {
            refreshViewContent(context)
            return
        }
        if (!canDrawOverlays(context)) return
        val appContext = context.applicationContext
        val wm = appContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val newBinding = LayoutFloatingWindowBinding.inflate(LayoutInflater.from(appContext))
        @Suppress("DEPRECATION")
        val type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            WindowManager.LayoutParams.TYPE_PHONE
        }
        val params = WindowManager.LayoutParams(
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT,
            type,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE or
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
            PixelFormat.TRANSLUCENT
        )
        params.gravity = Gravity.TOP or Gravity.START
        wm.addView(newBinding.root, params)
        windowManager = wm
        binding = newBinding
        layoutParams = params
        callbacksContext = appContext
        appContext.registerComponentCallbacks(componentCallbacks)
        refreshPositionAndAppearance(appContext)
        refreshViewContent(appContext)
    }

    /** Puts the window at the top-start corner, below the status bar. */
    @JvmStatic
    fun refreshPositionAndAppearance(context: Context) {
        val b = binding ?: return
        val params = layoutParams ?: return
        val res = context.resources
        val id = res.getIdentifier("status_bar_height", "dimen", "android")
        params.x = 0
        params.y = if (id > 0) res.getDimensionPixelSize(id) else 0
        windowManager?.updateViewLayout(b.root, params)
    }

    @JvmStatic
    fun hideFloatingWindow(context: Context) {
        val b = binding ?: return
        try {
            windowManager?.removeView(b.root)
        } catch (_: Exception) {
            // Already detached.
        }
        callbacksContext?.unregisterComponentCallbacks(componentCallbacks)
        callbacksContext = null
        binding = null
        layoutParams = null
        windowManager = null
    }

    /** Writes the current battery power and temperature into the window. */
    @JvmStatic
    fun refreshViewContent(context: Context) {
        val b = binding ?: return
        val status = PowerUsageManager.getInstance(context).getCurrentBatteryStatus()
        b.tvFloatingPower.text = String.format(Locale.US, "%.2f W", status.powerWatts)
        b.tvFloatingTemp.text = status.temperature?.let { String.format(Locale.US, "%.1f°C", it) } ?: "--"
    }

    /** The configuration-change task (FloatingWindowTask kind 4): the position depends on the screen. */
    @JvmStatic
    fun handleConfigChange(context: Context) {
        refreshPositionAndAppearance(context)
    }
}

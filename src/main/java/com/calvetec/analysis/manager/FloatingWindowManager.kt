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
import android.graphics.Color
import android.graphics.PixelFormat
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import com.calvetec.analysis.databinding.LayoutFloatingWindowBinding
import java.util.Locale

object FloatingWindowManager {
    private const val PREFS_NAME = "floating_window_prefs"
    private const val KEY_ENABLED = "floating_enabled"

    /**
     * Posts run on the main looper whatever thread calls, so every window change is made on the UI
     * thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Non-null exactly while the view is attached. showFloatingWindow,
     * refreshPositionAndAppearance, refreshViewContent and hideFloatingWindow all test it first,
     * and hideFloatingWindow clears it.
     */
    private var binding: LayoutFloatingWindowBinding? = null
    private var windowManager: WindowManager? = null
    private var layoutParams: WindowManager.LayoutParams? = null
    /**
     * The application context the component callbacks were registered on. hideFloatingWindow
     * unregisters from this same context, and the configuration callback posts its task with it.
     */
    private var callbacksContext: Context? = null

    private val componentCallbacks = object : ComponentCallbacks {
        override fun onConfigurationChanged(newConfig: Configuration) {
            // After hideFloatingWindow this is null, so a configuration change arriving while
            // hidden posts nothing.
            callbacksContext?.let { mainHandler.post(FloatingWindowTask(it, 4)) }
        }

        override fun onLowMemory() {}
    }

    fun isFloatingEnabled(context: Context): Boolean =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(KEY_ENABLED, false)

    /**
     * Before API 23 the overlay permission comes with installation, so only newer versions ask
     * Settings.
     */
    fun canDrawOverlays(context: Context): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context)

    /** True while the window is attached. */
    val isShowing: Boolean
        get() = binding != null

    /** Shows the window (or refreshes it when already shown) on the main thread. */
    fun show(context: Context) {
        // The queued task keeps the application context, not the caller's, which may be an
        // activity.
        mainHandler.post(FloatingWindowTask(context.applicationContext, 0))
    }

    @JvmStatic
    fun showFloatingWindow(context: Context) {
        // A second call only refreshes the text. Position and appearance are re-applied through
        // refreshPositionAndAppearance or the setters, not here.
        if (binding != null) {
            refreshViewContent(context)
            return
        }
        // Without the permission this returns quietly and no state changes.
        // requestOverlayPermission opens the screen that grants it.
        if (!canDrawOverlays(context)) return
        val appContext = context.applicationContext
        val wm = appContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val newBinding = LayoutFloatingWindowBinding.inflate(LayoutInflater.from(appContext))
        // From API 26 overlay windows must use TYPE_APPLICATION_OVERLAY. Older versions use the
        // deprecated TYPE_PHONE.
        @Suppress("DEPRECATION")
        val type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            WindowManager.LayoutParams.TYPE_PHONE
        }
        // Not focusable and not touchable, so keys and touches go to the app underneath.
        // LAYOUT_IN_SCREEN measures y from the very top of the screen, which lets the window sit
        // over the status bar.
        val params = WindowManager.LayoutParams(
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT,
            type,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE or
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
            PixelFormat.TRANSLUCENT
        )
        params.gravity = Gravity.TOP or Gravity.START
        // The fields are set only after addView succeeds. If it throws, binding stays null and a
        // later show tries again from scratch.
        wm.addView(newBinding.root, params)
        windowManager = wm
        binding = newBinding
        layoutParams = params
        callbacksContext = appContext
        // This is reached only when binding was null, so the callbacks are registered once per
        // attach and undone in hideFloatingWindow.
        appContext.registerComponentCallbacks(componentCallbacks)
        // The stored settings are applied at once, so the first frame already has the chosen
        // position and look.
        refreshPositionAndAppearance(appContext)
        refreshViewContent(appContext)
    }

    /**
     * Applies the stored position and appearance: vertical position (kept below the status bar
     * unless aligned to it), horizontal alignment or offset from the centre, text size and
     * weight, opacity, background and colour theme.
     */
    @JvmStatic
    fun refreshPositionAndAppearance(context: Context) {
        // With no window this does nothing. The stored values are read again on the next show.
        val b = binding ?: return
        val params = layoutParams ?: return
        val statusBar = getStatusBarHeight(context)
        val posY = getPosY(context)
        // For example, with a 72 px status bar and a stored y of 30, y becomes 72. With status-bar
        // alignment on, it stays 30.
        params.y = if (isAlignStatusBar(context)) posY else maxOf(posY, statusBar)
        // Any value other than 0, 1 or 2 centres the window and shifts it by the stored offset.
        // With CENTER_HORIZONTAL gravity, x counts from the centre, so a negative offset moves it
        // left.
        when (getHorizontalAlign(context)) {
            0 -> { params.gravity = Gravity.TOP or Gravity.START; params.x = 0 }
            1 -> { params.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL; params.x = 0 }
            2 -> { params.gravity = Gravity.TOP or Gravity.END; params.x = 0 }
            else -> { params.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL; params.x = getOffsetX(context) }
        }
        // Any theme mode other than 1 or 2 reads the night bit of the current configuration. That
        // is why a configuration change re-applies the appearance.
        val dark = when (getThemeMode(context)) {
            1 -> true
            2 -> false
            else -> (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
        }
        val textColor = if (dark) Color.WHITE else Color.parseColor("#212121")
        val typeface = if (isFontBold(context)) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        // The power, temperature and divider texts always share one size, weight and colour.
        for (tv in listOf(b.tvFloatingPower, b.tvFloatingTemp, b.tvFloatingDivider)) {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, getFontSize(context).toFloat())
            tv.typeface = typeface
            tv.setTextColor(textColor)
        }
        // A null background removes it entirely. The 8 dp radius becomes pixels by density, for
        // example 22 px at density 2.75.
        b.root.background = if (isShowBackground(context)) {
            GradientDrawable().apply {
                cornerRadius = 8 * context.resources.displayMetrics.density
                setColor(if (dark) Color.parseColor("#CC000000") else Color.parseColor("#CCFFFFFF"))
            }
        } else null
        // Opacity is a percentage, so 90 gives alpha 0.9. It fades the whole view, text included.
        b.root.alpha = getOpacity(context) / 100f
        // layoutParams was changed in place above. This call pushes the new gravity, x and y to
        // the attached window.
        windowManager?.updateViewLayout(b.root, params)
        refreshViewContent(context)
    }

    @JvmStatic
    fun hideFloatingWindow(context: Context) {
        val b = binding ?: return
        // removeView can throw if the view is already detached. It is caught so that the fields
        // below are still cleared.
        try {
            windowManager?.removeView(b.root)
        } catch (_: Exception) {
            // Already detached.
        }
        // Unregistering happens before the context is cleared, since the context is what
        // unregisters.
        callbacksContext?.unregisterComponentCallbacks(componentCallbacks)
        callbacksContext = null
        binding = null
        layoutParams = null
        windowManager = null
    }

    /** Writes the current battery power and temperature into the window, as the settings choose. */
    @JvmStatic
    fun refreshViewContent(context: Context) {
        val b = binding ?: return
        // Each call takes a fresh battery snapshot, so the text is only as current as the last
        // call.
        val status = PowerUsageManager.getInstance(context).getCurrentBatteryStatus()
        val unit = isShowUnit(context)
        val showPower = isShowPower(context)
        val showTemp = isShowTemp(context)
        b.layoutFloatingPower.visibility = if (showPower) View.VISIBLE else View.GONE
        b.layoutFloatingTemp.visibility = if (showTemp) View.VISIBLE else View.GONE
        // The divider is shown only when both values are shown.
        b.tvFloatingDivider.visibility = if (showPower && showTemp) View.VISIBLE else View.GONE
        // Locale.US keeps a dot as the decimal mark whatever the app language. For example, 1.234
        // W shows as "1.23 W", or "1.23" without the unit.
        b.tvFloatingPower.text = String.format(Locale.US, if (unit) "%.2f W" else "%.2f", status.powerWatts)
        // With no temperature reading the field shows "--".
        b.tvFloatingTemp.text = status.temperature?.let { String.format(Locale.US, if (unit) "%.1f°C" else "%.1f", it) } ?: "--"
    }

    /** The configuration-change task (FloatingWindowTask kind 4): the position depends on the screen. */
    @JvmStatic
    fun handleConfigChange(context: Context) {
        refreshPositionAndAppearance(context)
    }

    // ---- Appearance and position (the Settings tab's appearance dialog and sub-switches) ----
    // Every setter stores its value and re-applies the window at once; save* and set* are the
    // same setters under the two names their callers use.
    private const val KEY_ALIGN_STATUS_BAR = "align_status_bar"
    private const val KEY_POS_Y = "pos_y"
    private const val KEY_POS_X = "pos_x"
    private const val KEY_HORIZONTAL_ALIGN = "horizontal_align"
    private const val KEY_OFFSET_X = "offset_x"
    private const val KEY_PERCENT_X = "percent_x"
    private const val KEY_PERCENT_Y = "percent_y"
    private const val KEY_FONT_SIZE = "font_size"
    private const val KEY_FONT_BOLD = "font_bold"
    private const val KEY_OPACITY = "opacity"
    private const val KEY_THEME_MODE = "theme_mode"
    private const val KEY_SHOW_UNIT = "show_unit"
    private const val KEY_SHOW_BACKGROUND = "show_background"
    private const val KEY_SHOW_POWER = "show_power"
    private const val KEY_SHOW_TEMP = "show_temp"

    private fun prefs(context: Context) = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /**
     * SharedPreferences.apply updates the in-memory values at once. The posted re-apply therefore
     * reads the new value even before it reaches disk.
     */
    private fun store(context: Context, edit: android.content.SharedPreferences.Editor.() -> Unit) {
        prefs(context).edit().apply(edit).apply()
        updatePositionAndAppearance(context)
    }

    /** Real screen size in px (width, height), system bars included. */
    @Suppress("DEPRECATION")
    fun getRealScreenSize(context: Context): Pair<Int, Int> {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // API 30 and later measure through the current window metrics. Older versions use the
        // deprecated real display metrics.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val bounds = wm.currentWindowMetrics.bounds
            return Pair(bounds.width(), bounds.height())
        }
        val metrics = android.util.DisplayMetrics()
        wm.defaultDisplay.getRealMetrics(metrics)
        return Pair(metrics.widthPixels, metrics.heightPixels)
    }

    fun getStatusBarHeight(context: Context): Int {
        // The system status bar dimension is looked up by name. The result is 0 when it is not
        // found, which leaves the window free to sit at y 0.
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }

    /** Opens the system screen where the user grants the overlay permission. */
    fun requestOverlayPermission(context: Context) {
        // FLAG_ACTIVITY_NEW_TASK lets this start from a non-activity context such as the
        // application.
        context.startActivity(
            android.content.Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, android.net.Uri.parse("package:${context.packageName}"))
                .addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    /** Re-applies position and appearance on the main thread (FloatingWindowTask kind 1). */
    @JvmStatic
    fun updatePositionAndAppearance(context: Context) {
        mainHandler.post(FloatingWindowTask(context.applicationContext, 1))
    }

    fun isAlignStatusBar(context: Context): Boolean = prefs(context).getBoolean(KEY_ALIGN_STATUS_BAR, false)
    /**
     * The default y is the status bar height, so a window with no stored y sits just below the
     * status bar.
     */
    fun getPosY(context: Context): Int = prefs(context).getInt(KEY_POS_Y, getStatusBarHeight(context))
    fun getPosX(context: Context): Int = prefs(context).getInt(KEY_POS_X, 0)
    /** 0 left, 1 centre, 2 right, 3 custom offset from the centre. */
    fun getHorizontalAlign(context: Context): Int = prefs(context).getInt(KEY_HORIZONTAL_ALIGN, 2)
    fun getOffsetX(context: Context): Int = prefs(context).getInt(KEY_OFFSET_X, 0)
    fun getPercentX(context: Context): Float = prefs(context).getFloat(KEY_PERCENT_X, 0f)
    fun getPercentY(context: Context): Float = prefs(context).getFloat(KEY_PERCENT_Y, 0f)
    /** Text size in sp, 5 to 20. */
    fun getFontSize(context: Context): Int = prefs(context).getInt(KEY_FONT_SIZE, 12)
    fun isFontBold(context: Context): Boolean = prefs(context).getBoolean(KEY_FONT_BOLD, false)
    /** Opacity in percent. */
    fun getOpacity(context: Context): Int = prefs(context).getInt(KEY_OPACITY, 90)
    /** 0 follows the system, 1 dark, 2 light. */
    fun getThemeMode(context: Context): Int = prefs(context).getInt(KEY_THEME_MODE, 0)
    fun isShowUnit(context: Context): Boolean = prefs(context).getBoolean(KEY_SHOW_UNIT, true)
    fun isShowBackground(context: Context): Boolean = prefs(context).getBoolean(KEY_SHOW_BACKGROUND, true)
    fun isShowPower(context: Context): Boolean = prefs(context).getBoolean(KEY_SHOW_POWER, true)
    fun isShowTemp(context: Context): Boolean = prefs(context).getBoolean(KEY_SHOW_TEMP, true)

    /**
     * The flag is written directly, not through store. Setting it neither shows nor hides the
     * window: show and hideFloatingWindow do that.
     */
    fun setFloatingEnabled(context: Context, enabled: Boolean) = prefs(context).edit().putBoolean(KEY_ENABLED, enabled).apply()
    fun setAlignStatusBar(context: Context, value: Boolean) = store(context) { putBoolean(KEY_ALIGN_STATUS_BAR, value) }
    fun setPosY(context: Context, value: Int) = store(context) { putInt(KEY_POS_Y, value) }
    fun setPosX(context: Context, value: Int) = store(context) { putInt(KEY_POS_X, value) }
    fun setHorizontalAlign(context: Context, value: Int) = store(context) { putInt(KEY_HORIZONTAL_ALIGN, value) }
    fun setOffsetX(context: Context, value: Int) = store(context) { putInt(KEY_OFFSET_X, value) }
    fun setPercentX(context: Context, value: Float) = store(context) { putFloat(KEY_PERCENT_X, value) }
    fun setPercentY(context: Context, value: Float) = store(context) { putFloat(KEY_PERCENT_Y, value) }
    fun setFontSize(context: Context, value: Int) = store(context) { putInt(KEY_FONT_SIZE, value) }
    fun setFontBold(context: Context, value: Boolean) = store(context) { putBoolean(KEY_FONT_BOLD, value) }
    fun setOpacity(context: Context, value: Int) = store(context) { putInt(KEY_OPACITY, value) }
    fun setThemeMode(context: Context, value: Int) = store(context) { putInt(KEY_THEME_MODE, value) }
    fun setShowUnit(context: Context, value: Boolean) = store(context) { putBoolean(KEY_SHOW_UNIT, value) }
    fun setShowBackground(context: Context, value: Boolean) = store(context) { putBoolean(KEY_SHOW_BACKGROUND, value) }
    fun setShowPower(context: Context, value: Boolean) = store(context) { putBoolean(KEY_SHOW_POWER, value) }
    fun setShowTemp(context: Context, value: Boolean) = store(context) { putBoolean(KEY_SHOW_TEMP, value) }

    /**
     * Each save* delegates to its set*, so storing and re-applying behave the same under either
     * name.
     */
    fun saveAlignStatusBar(context: Context, value: Boolean) = setAlignStatusBar(context, value)
    fun savePosY(context: Context, value: Int) = setPosY(context, value)
    fun savePosX(context: Context, value: Int) = setPosX(context, value)
    fun saveHorizontalAlign(context: Context, value: Int) = setHorizontalAlign(context, value)
    fun saveOffsetX(context: Context, value: Int) = setOffsetX(context, value)
    fun savePercentX(context: Context, value: Float) = setPercentX(context, value)
    fun savePercentY(context: Context, value: Float) = setPercentY(context, value)
    fun saveFontSize(context: Context, value: Int) = setFontSize(context, value)
    fun saveFontBold(context: Context, value: Boolean) = setFontBold(context, value)
    fun saveOpacity(context: Context, value: Int) = setOpacity(context, value)
    fun saveThemeMode(context: Context, value: Int) = setThemeMode(context, value)
    fun saveShowUnit(context: Context, value: Boolean) = setShowUnit(context, value)
    fun saveShowBackground(context: Context, value: Boolean) = setShowBackground(context, value)
}

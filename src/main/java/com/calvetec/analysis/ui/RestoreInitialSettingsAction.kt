/*
 * Rolls every floating-window setting back to the values captured at construction, writing each
 * through FloatingWindowManager and then having the fragment redraw its controls. Alignment,
 * absolute and offset X, both percentages, font size and weight, unit, opacity, background and
 * theme are all restored together, so no edited value survives the rollback.
 */
package com.calvetec.analysis.ui

import android.content.Context

import com.calvetec.analysis.manager.FloatingWindowManager

internal class RestoreInitialSettingsAction(
    private val ctx: Context,
    private val initialAlignStatusBar: Boolean,
    private val initialRawY: Int,
    private val initialAlign: Int,
    private val initialX: Int,
    private val initialOffsetX: Int,
    private val initialPercentX: Float,
    private val initialPercentY: Float,
    private val initialFontSize: Int,
    private val initialFontBold: Boolean,
    private val initialShowUnit: Boolean,
    private val initialOpacity: Int,
    private val initialShowBackground: Boolean,
    private val initialThemeMode: Int,
    private val fragment: SettingsFragment
) : () -> Unit {
    override fun invoke() {
        FloatingWindowManager.setAlignStatusBar(ctx, initialAlignStatusBar)
        FloatingWindowManager.setPosY(ctx, initialRawY)
        FloatingWindowManager.setHorizontalAlign(ctx, initialAlign)
        FloatingWindowManager.setPosX(ctx, initialX)
        FloatingWindowManager.setOffsetX(ctx, initialOffsetX)
        FloatingWindowManager.setPercentX(ctx, initialPercentX)
        FloatingWindowManager.setPercentY(ctx, initialPercentY)
        FloatingWindowManager.setFontSize(ctx, initialFontSize)
        FloatingWindowManager.setFontBold(ctx, initialFontBold)
        FloatingWindowManager.setShowUnit(ctx, initialShowUnit)
        FloatingWindowManager.setOpacity(ctx, initialOpacity)
        FloatingWindowManager.setShowBackground(ctx, initialShowBackground)
        FloatingWindowManager.setThemeMode(ctx, initialThemeMode)
        // Called once after all the setters, so the window redraws a single time with the complete
        // restored state.
        FloatingWindowManager.updatePositionAndAppearance(ctx)

        // Runs last, so the settings controls show the values just saved rather than the discarded
        // edits.
        fragment.reloadSettings()
    }
}

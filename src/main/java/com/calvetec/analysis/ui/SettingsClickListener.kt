/*
 * Handles clicks on the settings screen's rows. One listener instance serves each row, and its
 * actionId picks what a click does: open the floating-window appearance dialog or the current
 * calibration dialog, start a backup or restore picker, expand a section, flip a switch, show the
 * language popup or a guide, start or stop the daemon, or request a battery-optimization
 * exemption. The dialogs read stored values through the manager objects, bind them to widgets and
 * write changes back. The appearance dialog saves every change at once and rolls back to a
 * snapshot on cancel. The calibration dialog keeps its choices locally and writes them only on
 * confirm.
 */
package com.calvetec.analysis.ui

import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.calvetec.analysis.R
import kotlinx.coroutines.launch

/**
 * Built with the owning SettingsFragment and an actionId. onClick branches on actionId alone and
 * never reads the clicked view, so one class can back every row as long as each row gets its own
 * id.
 */
class SettingsClickListener(private val fragment: SettingsFragment, private val actionId: Int) : View.OnClickListener {
    override fun onClick(it: View) {
        // actionId is a plain integer code. Values 0 to 15 each have a branch, and any other value
        // falls through to the lock-recents guide at the end.
        when (actionId) {
                0 -> {
                    // Floating-window appearance dialog. A fragment with no context ignores the
                    // click. Every control saves through FloatingWindowManager the moment it
                    // changes, and the values read before any listener is attached feed
                    // restoreInitialState when the dialog is cancelled.
                    val context = fragment.context ?: return
                    // Inflated without a parent because the AlertDialog below takes the view
                    // through setView.
                    val dialogView = fragment.layoutInflater.inflate(R.layout.dialog_floating_window_settings, null)
                    
                    val switchAlignStatusBar = dialogView.findViewById<com.google.android.material.materialswitch.MaterialSwitch>(R.id.switch_align_status_bar)
                    val seekbarVerticalPos = dialogView.findViewById<android.widget.SeekBar>(R.id.seekbar_vertical_pos)
                    val tvVerticalPosValue = dialogView.findViewById<android.widget.TextView>(R.id.tv_vertical_pos_value)
                    val btnVerticalMinus = dialogView.findViewById<android.widget.TextView>(R.id.btn_vertical_minus)
                    val btnVerticalPlus = dialogView.findViewById<android.widget.TextView>(R.id.btn_vertical_plus)

                    val rbAlignLeft = dialogView.findViewById<android.widget.RadioButton>(R.id.rb_align_left)
                    val rbAlignCenter = dialogView.findViewById<android.widget.RadioButton>(R.id.rb_align_center)
                    val rbAlignRight = dialogView.findViewById<android.widget.RadioButton>(R.id.rb_align_right)
                    
                    val seekbarHorizontalPos = dialogView.findViewById<android.widget.SeekBar>(R.id.seekbar_horizontal_pos)
                    val tvHorizontalPosValue = dialogView.findViewById<android.widget.TextView>(R.id.tv_horizontal_pos_value)
                    val btnHorizontalMinus = dialogView.findViewById<android.widget.TextView>(R.id.btn_horizontal_minus)
                    val btnHorizontalPlus = dialogView.findViewById<android.widget.TextView>(R.id.btn_horizontal_plus)
                    
                    val seekbarFontSize = dialogView.findViewById<android.widget.SeekBar>(R.id.seekbar_font_size)
                    val tvFontSizeValue = dialogView.findViewById<android.widget.TextView>(R.id.tv_font_size_value)
                    val btnFontSizeMinus = dialogView.findViewById<android.widget.TextView>(R.id.btn_font_size_minus)
                    val btnFontSizePlus = dialogView.findViewById<android.widget.TextView>(R.id.btn_font_size_plus)
                    
                    val seekbarOpacity = dialogView.findViewById<android.widget.SeekBar>(R.id.seekbar_opacity)
                    val tvOpacityValue = dialogView.findViewById<android.widget.TextView>(R.id.tv_opacity_value)
                    val btnOpacityMinus = dialogView.findViewById<android.widget.TextView>(R.id.btn_opacity_minus)
                    val btnOpacityPlus = dialogView.findViewById<android.widget.TextView>(R.id.btn_opacity_plus)

                    // The row containers are looked up as plain Views and null-checked before use,
                    // so a layout without some of them still works. Clicking a row flips its
                    // switch, which then runs that switch's own save listener.
                    val layoutAlignStatusBar = dialogView.findViewById<android.view.View>(R.id.layout_floating_align_status_bar)
                    val layoutFontBold = dialogView.findViewById<android.view.View>(R.id.layout_floating_font_bold)
                    val switchFontBold = dialogView.findViewById<com.google.android.material.materialswitch.MaterialSwitch>(R.id.switch_font_bold)
                    val layoutShowUnit = dialogView.findViewById<android.view.View>(R.id.layout_floating_show_unit)
                    val switchShowUnit = dialogView.findViewById<com.google.android.material.materialswitch.MaterialSwitch>(R.id.switch_show_unit)
                    val layoutShowBackground = dialogView.findViewById<android.view.View>(R.id.layout_floating_show_background)
                    val switchShowBackground = dialogView.findViewById<com.google.android.material.materialswitch.MaterialSwitch>(R.id.switch_show_background)
                    
                    val rbThemeFollowSystem = dialogView.findViewById<android.widget.RadioButton>(R.id.rb_theme_follow_system)
                    val rbThemeDark = dialogView.findViewById<android.widget.RadioButton>(R.id.rb_theme_dark)
                    val rbThemeLight = dialogView.findViewById<android.widget.RadioButton>(R.id.rb_theme_light)

                    val btnDialogCancel = dialogView.findViewById<com.google.android.material.button.MaterialButton>(R.id.btn_floating_dialog_cancel)
                    val btnDialogConfirm = dialogView.findViewById<com.google.android.material.button.MaterialButton>(R.id.btn_floating_dialog_confirm)

                    // --- Initialize Values ---
                    val (screenWidth, screenHeight) = com.calvetec.analysis.manager.FloatingWindowManager.getRealScreenSize(context)
                    // statusBarH is the floor for Y whenever status-bar alignment is off. It is
                    // also the boundary that picks which label form the vertical position text
                    // uses.
                    val statusBarH = com.calvetec.analysis.manager.FloatingWindowManager.getStatusBarHeight(context)

                    // Snapshot of every stored setting, taken before any listener exists.
                    // restoreInitialState writes these back, including posX and the two percent
                    // values that no control in this dialog edits.
                    val isAlignState = com.calvetec.analysis.manager.FloatingWindowManager.isAlignStatusBar(context)
                    val alignmentState = com.calvetec.analysis.manager.FloatingWindowManager.getPosY(context)
                    val hrAlignState = com.calvetec.analysis.manager.FloatingWindowManager.getHorizontalAlign(context)
                    
                    val pXState = com.calvetec.analysis.manager.FloatingWindowManager.getPosX(context)
                    val oXState = com.calvetec.analysis.manager.FloatingWindowManager.getOffsetX(context)
                    val pXPercState = com.calvetec.analysis.manager.FloatingWindowManager.getPercentX(context)
                    val pYPercState = com.calvetec.analysis.manager.FloatingWindowManager.getPercentY(context)
                    val fStateFlag = com.calvetec.analysis.manager.FloatingWindowManager.getFontSize(context)
                    val isBoldState = com.calvetec.analysis.manager.FloatingWindowManager.isFontBold(context)
                    val oPacState = com.calvetec.analysis.manager.FloatingWindowManager.getOpacity(context)
                    val initThemeMode = com.calvetec.analysis.manager.FloatingWindowManager.getThemeMode(context)
                    val isUnitVisible = com.calvetec.analysis.manager.FloatingWindowManager.isShowUnit(context)
                    val isBackgroundVisible = com.calvetec.analysis.manager.FloatingWindowManager.isShowBackground(context)

                    // Vertical position
                    switchAlignStatusBar.isChecked = isAlignState
                    // The slider range in px is 95% of the real screen height, truncated to Int. A
                    // 2400 px screen gives a max of 2280.
                    seekbarVerticalPos.max = (screenHeight * 0.95f).toInt()
                    
                    // Without status bar alignment the window starts no higher than the status bar
                    val vInitial = if (!isAlignState && alignmentState < statusBarH) statusBarH else alignmentState
                    // Worked case: alignment off, stored Y of 30 and a status bar of 80 give
                    // vInitial 80. A stored Y above the max, say 3000 with max 2280, shows as
                    // 2280, and the stored value stays as it was until the user moves a control.
                    val initialProgress = vInitial.coerceIn(0, seekbarVerticalPos.max)
                    seekbarVerticalPos.progress = initialProgress
                    
                    // Evaluated on every call, so the floor follows the live switch state and not
                    // the state when the dialog opened: 0 when aligned to the status bar,
                    // statusBarH otherwise.
                    val minY = { if (switchAlignStatusBar.isChecked) 0 else statusBarH }

                    // Three label forms. Below statusBarH the number gets the status-bar-area
                    // suffix, exactly statusBarH gets the below-status-bar text, and anything
                    // larger is plain px. With statusBarH 80, 40 gives the suffixed label, 80 the
                    // fixed text and 120 gives "120 px".
                    val updateVerticalPosText: (Int) -> Unit = { v ->
                        val t = if (v < statusBarH) {
                            "$v ${fragment.getString(R.string.unit_status_bar_area)}"
                        } else if (v == statusBarH) {
                            fragment.getString(R.string.position_below_status_bar)
                        } else {
                            "$v px"
                        }
                        tvVerticalPosValue.text = t
                    }
                    // The first label uses the clamped progress, not the raw stored value, so
                    // label and thumb agree from the start.
                    updateVerticalPosText(initialProgress)
                    
                    // Saves the alignment flag at once, then moves the slider to suit the new
                    // floor. Checking snaps only values strictly between 0 and statusBarH up to
                    // statusBarH, so a Y of exactly 0 stays. Unchecking lifts anything under
                    // statusBarH, 0 included, to statusBarH.
                    switchAlignStatusBar.setOnCheckedChangeListener { _, isChecked ->
                        com.calvetec.analysis.manager.FloatingWindowManager.saveAlignStatusBar(context, isChecked)
                        val currentProgress = seekbarVerticalPos.progress
                        if (isChecked) {
                            if (currentProgress < statusBarH && currentProgress > 0) {
                                seekbarVerticalPos.progress = statusBarH
                            }
                        } else {
                            if (currentProgress < statusBarH) {
                                seekbarVerticalPos.progress = statusBarH
                            }
                        }
                        // A progress set from code reaches the slider listener with fromUser
                        // false, so only the label is refreshed here; this handler calls savePosY
                        // nowhere.
                        updateVerticalPosText(seekbarVerticalPos.progress)
                    }
                    
                    // Acts only on user drags. The dragged value is raised to minY(). When that
                    // changes it, the thumb is moved back, which re-enters this listener with
                    // fromUser false and does nothing more. Example: alignment off, statusBarH 80,
                    // drag to 50 saves 80 and snaps the thumb to 80.
                    seekbarVerticalPos.setOnSeekBarChangeListener(object : android.widget.SeekBar.OnSeekBarChangeListener {
                        override fun onProgressChanged(sb: android.widget.SeekBar?, progress: Int, fromUser: Boolean) {
                            if (fromUser) {
                                val y = progress.coerceAtLeast(minY())
                                if (y != progress) sb?.progress = y
                                com.calvetec.analysis.manager.FloatingWindowManager.savePosY(context, y)
                                updateVerticalPosText(y)
                            }
                        }
                        override fun onStartTrackingTouch(sb: android.widget.SeekBar?) {}
                        override fun onStopTrackingTouch(sb: android.widget.SeekBar?) {}
                    })
                    
                    // Steps 5 px per call, floored at minY(). The button sets progress, saves and
                    // relabels by itself, because its progress change reaches the slider listener
                    // with fromUser false.
                    SettingsFragment.bindRepeatListener(btnVerticalMinus) {
                        val mY = minY()
                        val next = (seekbarVerticalPos.progress - 5).coerceAtLeast(mY)
                        seekbarVerticalPos.progress = next
                        com.calvetec.analysis.manager.FloatingWindowManager.savePosY(context, next)
                        updateVerticalPosText(next)
                    }
                    // Steps 5 px up, capped at the slider max, and saves and relabels the same way
                    // the minus button does.
                    SettingsFragment.bindRepeatListener(btnVerticalPlus) {
                        val next = (seekbarVerticalPos.progress + 5).coerceAtMost(seekbarVerticalPos.max)
                        seekbarVerticalPos.progress = next
                        com.calvetec.analysis.manager.FloatingWindowManager.savePosY(context, next)
                        updateVerticalPosText(next)
                    }

                    // Horizontal
                    seekbarHorizontalPos.max = screenWidth
                    
                    // The horizontal slider spans 0..screenWidth and stores an offset from the
                    // screen center: offsetX = progress - centerOffsetH. On a 1080 px screen the
                    // center is 540, so progress 600 stores offset 60 and progress 0 stores -540.
                    val centerOffsetH = screenWidth / 2
                    val currentHp = com.calvetec.analysis.manager.FloatingWindowManager.getHorizontalAlign(context)
                    val currentOX = com.calvetec.analysis.manager.FloatingWindowManager.getOffsetX(context)
                    // Align modes 0, 1 and 2 pin the thumb to the left edge, the center and the
                    // right edge. Any other mode counts as custom and places the thumb at center
                    // plus the stored offset, clamped to the range; an offset of 60 on a 1080 px
                    // screen gives 600.
                    seekbarHorizontalPos.progress = when (currentHp) {
                        0 -> 0
                        1 -> centerOffsetH
                        2 -> screenWidth
                        else -> (centerOffsetH + currentOX).coerceIn(0, screenWidth)
                    }

                    // Refreshes the radio buttons and the label together. Only modes 0 to 2 check
                    // a radio button, so custom mode leaves all three unchecked. The custom label
                    // reads the offset back from FloatingWindowManager, so callers must save the
                    // offset before calling this.
                    val updateHorizontalPosAndText: (Int) -> Unit = { hp ->
                        val hText = when (hp) {
                            0 -> fragment.getString(R.string.pos_left_edge)
                            2 -> fragment.getString(R.string.pos_right_edge)
                            1 -> fragment.getString(R.string.pos_horizontal_center)
                            else -> "${com.calvetec.analysis.manager.FloatingWindowManager.getOffsetX(context)} px"
                        }
                        rbAlignLeft.isChecked = hp == 0
                        rbAlignCenter.isChecked = hp == 1
                        rbAlignRight.isChecked = hp == 2
                        tvHorizontalPosValue.text = hText
                    }
                    // The initial call uses the stored mode, so a stored custom mode shows the
                    // stored offset in px.
                    updateHorizontalPosAndText(currentHp)
                    
                    // Each preset stores offset 0 together with its mode, moves the thumb to the
                    // matching edge or center, and sets all three radio states through
                    // updateHorizontalPosAndText.
                    rbAlignLeft.setOnClickListener { 
                        com.calvetec.analysis.manager.FloatingWindowManager.saveOffsetX(context, 0)
                        com.calvetec.analysis.manager.FloatingWindowManager.saveHorizontalAlign(context, 0)
                        seekbarHorizontalPos.progress = 0
                        updateHorizontalPosAndText(0) 
                    }
                    rbAlignCenter.setOnClickListener { 
                        com.calvetec.analysis.manager.FloatingWindowManager.saveOffsetX(context, 0)
                        com.calvetec.analysis.manager.FloatingWindowManager.saveHorizontalAlign(context, 1)
                        seekbarHorizontalPos.progress = centerOffsetH
                        updateHorizontalPosAndText(1) 
                    }
                    rbAlignRight.setOnClickListener { 
                        com.calvetec.analysis.manager.FloatingWindowManager.saveOffsetX(context, 0)
                        com.calvetec.analysis.manager.FloatingWindowManager.saveHorizontalAlign(context, 2)
                        seekbarHorizontalPos.progress = screenWidth
                        updateHorizontalPosAndText(2) 
                    }

                    // Any user drag switches the mode to custom (3) and stores the offset from the
                    // center. Both saves come before updateHorizontalPosAndText, which reads the
                    // offset back for its label.
                    seekbarHorizontalPos.setOnSeekBarChangeListener(object : android.widget.SeekBar.OnSeekBarChangeListener {
                        override fun onProgressChanged(sb: android.widget.SeekBar?, progress: Int, fromUser: Boolean) {
                            if (fromUser) {
                                com.calvetec.analysis.manager.FloatingWindowManager.saveHorizontalAlign(context, 3) // Custom
                                com.calvetec.analysis.manager.FloatingWindowManager.saveOffsetX(context, progress - centerOffsetH)
                                updateHorizontalPosAndText(3)
                            }
                        }
                        override fun onStartTrackingTouch(sb: android.widget.SeekBar?) {}
                        override fun onStopTrackingTouch(sb: android.widget.SeekBar?) {}
                    })

                    // Steps 5 px left, floored at 0, and forces custom mode as a drag does.
                    // Example: progress 3 on a 1080 px screen steps to 0 and stores offset -540.
                    SettingsFragment.bindRepeatListener(btnHorizontalMinus) {
                        val p = seekbarHorizontalPos.progress
                        val processedP = (p - 5).coerceAtLeast(0)
                        com.calvetec.analysis.manager.FloatingWindowManager.saveHorizontalAlign(context, 3)
                        com.calvetec.analysis.manager.FloatingWindowManager.saveOffsetX(context, processedP - centerOffsetH)
                        seekbarHorizontalPos.progress = processedP
                        updateHorizontalPosAndText(3)
                    }
                    // Steps 5 px right, capped at screenWidth. From 1078 on a 1080 px screen it
                    // stops at 1080 and stores offset 540.
                    SettingsFragment.bindRepeatListener(btnHorizontalPlus) {
                        val p = seekbarHorizontalPos.progress
                        val processedP = (p + 5).coerceAtMost(seekbarHorizontalPos.max)
                        com.calvetec.analysis.manager.FloatingWindowManager.saveHorizontalAlign(context, 3)
                        com.calvetec.analysis.manager.FloatingWindowManager.saveOffsetX(context, processedP - centerOffsetH)
                        seekbarHorizontalPos.progress = processedP
                        updateHorizontalPosAndText(3)
                    }

                    // Font settings
                    val SCALE_MIN = 5
                    // Font size in sp runs from 5 to 20, and the slider works in steps above the
                    // minimum: progress = size - 5. The max is therefore 15, and a stored 12 sp
                    // shows as progress 7.
                    val SCALE_MAX = 20
                    val currentFStateFlag = com.calvetec.analysis.manager.FloatingWindowManager.getFontSize(context)
                    seekbarFontSize.max = SCALE_MAX - SCALE_MIN
                    seekbarFontSize.progress = currentFStateFlag - SCALE_MIN
                    tvFontSizeValue.text = "$currentFStateFlag sp"
                    seekbarFontSize.setOnSeekBarChangeListener(object : android.widget.SeekBar.OnSeekBarChangeListener {
                        override fun onProgressChanged(sb: android.widget.SeekBar?, p: Int, fu: Boolean) {
                            if (fu) {
                                // Converts progress back to a size: p 0 gives 5 sp and p 15 gives
                                // 20 sp. coerceAtLeast(0) stops a negative p from giving a size
                                // below 5.
                                val size = p.coerceAtLeast(0) + SCALE_MIN
                                tvFontSizeValue.text = "$size sp"
                                com.calvetec.analysis.manager.FloatingWindowManager.saveFontSize(context, size)
                            }
                        }
                        override fun onStartTrackingTouch(sb: android.widget.SeekBar?) {}
                        override fun onStopTrackingTouch(sb: android.widget.SeekBar?) {}
                    })
                    // Minus and plus move one sp per call. The guard at 0 or at max turns a press
                    // at the limit into a no-op with no save. The label and the saved value both
                    // come from the progress after the change.
                    SettingsFragment.bindRepeatListener(btnFontSizeMinus) {
                        if (seekbarFontSize.progress > 0) {
                            seekbarFontSize.progress -= 1
                            tvFontSizeValue.text = "${seekbarFontSize.progress + SCALE_MIN} sp"
                            com.calvetec.analysis.manager.FloatingWindowManager.saveFontSize(context, seekbarFontSize.progress + SCALE_MIN)
                        }
                    }
                    SettingsFragment.bindRepeatListener(btnFontSizePlus) {
                        if (seekbarFontSize.progress < seekbarFontSize.max) {
                            seekbarFontSize.progress += 1
                            tvFontSizeValue.text = "${seekbarFontSize.progress + SCALE_MIN} sp"
                            com.calvetec.analysis.manager.FloatingWindowManager.saveFontSize(context, seekbarFontSize.progress + SCALE_MIN)
                        }
                    }

                    if (layoutAlignStatusBar != null) {
                        layoutAlignStatusBar.setOnClickListener {
                            switchAlignStatusBar.isChecked = !switchAlignStatusBar.isChecked
                        }
                    }

                    // isChecked is set before the listener is attached, so opening the dialog
                    // triggers no save. The unit and background switches follow the same order.
                    switchFontBold.isChecked = isBoldState
                    switchFontBold.setOnCheckedChangeListener { _, isChecked ->
                        com.calvetec.analysis.manager.FloatingWindowManager.saveFontBold(context, isChecked)
                    }
                    if (layoutFontBold != null) {
                        layoutFontBold.setOnClickListener {
                            switchFontBold.isChecked = !switchFontBold.isChecked
                        }
                    }

                    switchShowUnit.isChecked = isUnitVisible
                    switchShowUnit.setOnCheckedChangeListener { _, isChecked ->
                        com.calvetec.analysis.manager.FloatingWindowManager.saveShowUnit(context, isChecked)
                    }
                    if (layoutShowUnit != null) {
                        layoutShowUnit.setOnClickListener {
                            switchShowUnit.isChecked = !switchShowUnit.isChecked
                        }
                    }

                    // Initialize Opacity
                    val currentOpacity = com.calvetec.analysis.manager.FloatingWindowManager.getOpacity(context)
                    // Opacity is stored as a percentage and used directly as progress. The slider
                    // max is not set here, so it is whatever the layout or the SeekBar default
                    // gives.
                    seekbarOpacity.progress = currentOpacity
                    tvOpacityValue.text = "$currentOpacity%"

                    seekbarOpacity.setOnSeekBarChangeListener(object : android.widget.SeekBar.OnSeekBarChangeListener {
                        override fun onProgressChanged(sb: android.widget.SeekBar?, p: Int, fromUser: Boolean) {
                            if (fromUser) {
                                tvOpacityValue.text = "$p%"
                                com.calvetec.analysis.manager.FloatingWindowManager.saveOpacity(context, p)
                            }
                        }
                        override fun onStartTrackingTouch(sb: android.widget.SeekBar?) {}
                        override fun onStopTrackingTouch(sb: android.widget.SeekBar?) {}
                    })

                    // btnOpacityMinus & btnOpacityPlus
                    btnOpacityMinus.setOnClickListener {
                        // The opacity steppers use plain click listeners, unlike the other
                        // steppers. They move one percent per click, stop at 0 and at the slider
                        // max, and save and relabel by themselves.
                        val curP = seekbarOpacity.progress
                        if (curP > 0) {
                            seekbarOpacity.progress = curP - 1
                            tvOpacityValue.text = "${curP - 1}%"
                            com.calvetec.analysis.manager.FloatingWindowManager.saveOpacity(context, curP - 1)
                        }
                    }
                    btnOpacityPlus.setOnClickListener {
                        val curP = seekbarOpacity.progress
                        if (curP < seekbarOpacity.max) {
                            seekbarOpacity.progress = curP + 1
                            tvOpacityValue.text = "${curP + 1}%"
                            com.calvetec.analysis.manager.FloatingWindowManager.saveOpacity(context, curP + 1)
                        }
                    }

                    //初始化 ShowBackground
                    switchShowBackground.isChecked = isBackgroundVisible
                    switchShowBackground.setOnCheckedChangeListener { _, isChecked ->
                        com.calvetec.analysis.manager.FloatingWindowManager.saveShowBackground(context, isChecked)
                    }
                    if (layoutShowBackground != null) {
                        layoutShowBackground.setOnClickListener {
                            switchShowBackground.isChecked = !switchShowBackground.isChecked
                        }
                    }

                    // Theme Mode
                    val updateThemeUI = { modeId: Int ->
                        rbThemeFollowSystem.isChecked = modeId == 0
                        rbThemeDark.isChecked = modeId == 1
                        rbThemeLight.isChecked = modeId == 2
                    }
                    // Theme modes are 0 to follow the system, 1 for dark and 2 for light. Only
                    // updateThemeUI sets the three radio states, so exactly one of them matches
                    // the saved mode.
                    updateThemeUI(com.calvetec.analysis.manager.FloatingWindowManager.getThemeMode(context))
                    
                    // Each theme choice saves at once, like every other control here, and
                    // restoreInitialState reverts it on cancel.
                    rbThemeFollowSystem.setOnClickListener {
                        com.calvetec.analysis.manager.FloatingWindowManager.saveThemeMode(context, 0)
                        updateThemeUI(0)
                    }
                    rbThemeDark.setOnClickListener {
                        com.calvetec.analysis.manager.FloatingWindowManager.saveThemeMode(context, 1)
                        updateThemeUI(1)
                    }
                    rbThemeLight.setOnClickListener {
                        com.calvetec.analysis.manager.FloatingWindowManager.saveThemeMode(context, 2)
                        updateThemeUI(2)
                    }
                    
                    // Changes are saved as they are made; cancelling restores the settings captured when the dialog opened.
                    val restoreInitialState = {
                        com.calvetec.analysis.manager.FloatingWindowManager.saveAlignStatusBar(context, isAlignState)
                        com.calvetec.analysis.manager.FloatingWindowManager.savePosY(context, alignmentState)
                        com.calvetec.analysis.manager.FloatingWindowManager.saveHorizontalAlign(context, hrAlignState)
                        com.calvetec.analysis.manager.FloatingWindowManager.savePosX(context, pXState)
                        com.calvetec.analysis.manager.FloatingWindowManager.saveOffsetX(context, oXState)
                        com.calvetec.analysis.manager.FloatingWindowManager.savePercentX(context, pXPercState)
                        com.calvetec.analysis.manager.FloatingWindowManager.savePercentY(context, pYPercState)
                        com.calvetec.analysis.manager.FloatingWindowManager.saveFontSize(context, fStateFlag)
                        com.calvetec.analysis.manager.FloatingWindowManager.saveFontBold(context, isBoldState)
                        com.calvetec.analysis.manager.FloatingWindowManager.saveShowUnit(context, isUnitVisible)
                        com.calvetec.analysis.manager.FloatingWindowManager.saveOpacity(context, oPacState)
                        com.calvetec.analysis.manager.FloatingWindowManager.saveShowBackground(context, isBackgroundVisible)
                        com.calvetec.analysis.manager.FloatingWindowManager.saveThemeMode(context, initThemeMode)
                        
                        // Notify the floating window service of the restored settings
                        val intent = android.content.Intent(context, com.calvetec.analysis.service.FloatingBatteryService::class.java).apply {
                            action = com.calvetec.analysis.service.FloatingBatteryService.ACTION_TOGGLE_FLOATING
                        }
                        context.startService(intent)
                    }

                    // Every way out except confirm goes through restoreInitialState. The cancel
                    // button calls it directly because dismiss() alone does not fire the
                    // OnCancelListener. A back press or an outside tap cancels the dialog and so
                    // reaches it through that listener.
                    val dialog = androidx.appcompat.app.AlertDialog.Builder(context)
                        .setView(dialogView)
                        .create()
                    btnDialogCancel.setOnClickListener(MultiActionClickListener2(14, restoreInitialState, dialog))
                    dialog.setOnCancelListener {
                        restoreInitialState()
                    }
                    // Confirm only dismisses. Every value was already saved as it changed, and
                    // dismiss() does not fire the cancel listener, so nothing is rolled back.
                    btnDialogConfirm.setOnClickListener {
                        dialog.dismiss()
                        android.widget.Toast.makeText(fragment.requireContext(), fragment.getString(R.string.toast_overlay_settings_updated), android.widget.Toast.LENGTH_SHORT).show()
                    }
                    fragment.showDialog(dialog)
                    // configureDialog is called after showDialog with widthRatio 0.92, the same
                    // pairing used by the guide dialogs below.
                    configureDialog(dialog, dialogView, widthRatio = 0.92)
                }
                1 -> {
                    // Current calibration dialog. Here choices stay in local variables and are
                    // written only on confirm, so cancel just dismisses and leaves the stored
                    // calibration as it was.
                    val context = fragment.context ?: return
                    val dialogView = fragment.layoutInflater.inflate(R.layout.dialog_current_calibration, null)
                    val tvRaw = dialogView.findViewById<android.widget.TextView>(R.id.tv_raw_current)
                    val tvCalibrated = dialogView.findViewById<android.widget.TextView>(R.id.tv_calibrated_current)
                    val rb1 = dialogView.findViewById<android.widget.RadioButton>(R.id.rb_mult_pos_1)
                    val rb10 = dialogView.findViewById<android.widget.RadioButton>(R.id.rb_mult_pos_10)
                    val rb100 = dialogView.findViewById<android.widget.RadioButton>(R.id.rb_mult_pos_100)
                    val rb1000 = dialogView.findViewById<android.widget.RadioButton>(R.id.rb_mult_pos_1000)
                    val rbNeg1 = dialogView.findViewById<android.widget.RadioButton>(R.id.rb_mult_neg_1)
                    val rbNeg10 = dialogView.findViewById<android.widget.RadioButton>(R.id.rb_mult_neg_10)
                    val rbNeg100 = dialogView.findViewById<android.widget.RadioButton>(R.id.rb_mult_neg_100)
                    val rbNeg1000 = dialogView.findViewById<android.widget.RadioButton>(R.id.rb_mult_neg_1000)
                    
                    val switchDualCell = dialogView.findViewById<com.google.android.material.materialswitch.MaterialSwitch>(R.id.switch_dual_cell)
                    val switchInvertPolarity = dialogView.findViewById<com.google.android.material.materialswitch.MaterialSwitch>(R.id.switch_invert_polarity)
                    val switchCoulombFallback = dialogView.findViewById<com.google.android.material.materialswitch.MaterialSwitch>(R.id.switch_coulomb_fallback)
                    val btnCancel = dialogView.findViewById<android.widget.TextView>(R.id.btn_cancel)
                    val btnConfirm = dialogView.findViewById<android.widget.TextView>(R.id.btn_confirm)

                    // Pairs each radio button with the multiplier it applies to the raw reading.
                    // The list drives both the initial selection and the click handling.
                    val multiplierOptions = listOf(
                        rb1 to 1.0f,
                        rb10 to 10.0f,
                        rb100 to 100.0f,
                        rb1000 to 1000.0f,
                        rbNeg1 to -1.0f,
                        rbNeg10 to -10.0f,
                        rbNeg100 to -100.0f,
                        rbNeg1000 to -1000.0f
                    )

                    // var because the selection handlers below and the fallback replace it. It is
                    // saved only on confirm.
                    var currentMultiplier = com.calvetec.analysis.manager.CurrentCalibrationManager.getMultiplier(context)

                    // The stored multiplier is matched by exact float equality. When none of the
                    // eight values matches, the dialog falls back to 1.0 and checks rb1. That
                    // fallback reaches storage only if the user confirms.
                    var foundMatch = false
                    multiplierOptions.forEach { (rb, m) ->
                        val isMatch = m == currentMultiplier
                        rb.isChecked = isMatch
                        if (isMatch) foundMatch = true
                    }
                    
                    if (!foundMatch) {
                        rb1.isChecked = true
                        currentMultiplier = 1.0f
                    }
                    
                    switchDualCell.isChecked = com.calvetec.analysis.manager.CurrentCalibrationManager.isDualCellEnabled(context)
                    switchInvertPolarity.isChecked = com.calvetec.analysis.manager.CurrentCalibrationManager.isInvertPolarity(context)
                    switchCoulombFallback.isChecked = com.calvetec.analysis.manager.CurrentCalibrationManager.isCoulombFallbackEnabled(context)
                    
                    // Last raw current reading, filled in by the background read below
                    var rawCurrentA = 0f

                    // Keeps the selection exclusive by hand. A click sets the multiplier, checks
                    // the clicked button by identity and unchecks the other seven, then redraws
                    // the preview with the latest raw reading.
                    multiplierOptions.forEach { (rb, m) ->
                        rb.setOnClickListener {
                            currentMultiplier = m
                            multiplierOptions.forEach { (other, _) -> other.isChecked = other === rb }
                            updateCalibrationPreview(tvRaw, tvCalibrated, rawCurrentA, currentMultiplier, switchDualCell.isChecked)
                        }
                    }
                    
                    // A dual-cell change only redraws the preview here; the flag itself is saved
                    // on confirm.
                    switchDualCell.setOnCheckedChangeListener { _, _ ->
                        updateCalibrationPreview(tvRaw, tvCalibrated, rawCurrentA, currentMultiplier, switchDualCell.isChecked)
                    }

                    // Reads the raw current once on the IO dispatcher in the fragment's
                    // view-lifecycle scope, so the read is cancelled if the view is destroyed. The
                    // value is stored and drawn on Main, where the click listeners also read
                    // rawCurrentA. Until the read completes, clicks compute the preview from 0.
                    fragment.viewLifecycleOwner.lifecycleScope.launch(kotlinx.coroutines.Dispatchers.IO) {
                        val liveReadings = com.calvetec.analysis.manager.SystemBatteryManager.getCurrentDetails(context)
                        val reading = liveReadings.otherRawCurrentA
                        kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.Main) {
                            rawCurrentA = reading
                            updateCalibrationPreview(tvRaw, tvCalibrated, rawCurrentA, currentMultiplier, switchDualCell.isChecked)
                        }
                    }

                    val dialog = androidx.appcompat.app.AlertDialog.Builder(context)
                        .setView(dialogView)
                        .create()
                    fragment.registerDialog(dialog)

                    // Cancel only dismisses, since nothing in this dialog has been saved yet.
                    btnCancel.setOnClickListener { dialog.dismiss() }
                    // Confirm reads the stored dual-cell flag before saving the new one. If
                    // saveDualCellEnabled ran first, the comparison would always find no change
                    // and the rated capacity would never be adjusted.
                    btnConfirm.setOnClickListener {
                        val isDualCell = switchDualCell.isChecked
                        // If dual cell changed, update rated capacity automatically
                        val prevDualCell = com.calvetec.analysis.manager.CurrentCalibrationManager.isDualCellEnabled(context)
                        if (isDualCell != prevDualCell) {
                            val currentRated = com.calvetec.analysis.manager.BatterySettingsManager.getRatedCapacity(context)
                            // Enabling doubles the rated capacity, and disabling halves it only
                            // when it is at least 1000. Example: 4500 becomes 9000 on enable and
                            // goes back to 4500 on disable, while 800 stays 800 on disable and no
                            // toast is shown.
                            val newRated = if (isDualCell) currentRated * 2 else {
                                if (currentRated >= 1000) currentRated / 2 else currentRated
                            }
                            if (newRated != currentRated) {
                                com.calvetec.analysis.manager.BatterySettingsManager.saveRatedCapacity(context, newRated)
                                android.widget.Toast.makeText(context, context.getString(R.string.toast_rated_capacity_updated, currentRated, newRated), android.widget.Toast.LENGTH_SHORT).show()
                            }
                        }
                        
                        // All four calibration values are written together here, and nowhere else
                        // in this dialog.
                        com.calvetec.analysis.manager.CurrentCalibrationManager.saveMultiplier(context, currentMultiplier)
                        com.calvetec.analysis.manager.CurrentCalibrationManager.saveDualCellEnabled(context, isDualCell)
                        com.calvetec.analysis.manager.CurrentCalibrationManager.saveCoulombFallbackEnabled(context, switchCoulombFallback.isChecked)
                        com.calvetec.analysis.manager.CurrentCalibrationManager.saveInvertPolarity(context, switchInvertPolarity.isChecked)
                        android.widget.Toast.makeText(context, context.getString(R.string.toast_current_calibration_updated), android.widget.Toast.LENGTH_SHORT).show()
                        dialog.dismiss()
                    }
                    // Unlike the appearance dialog, this one is also passed to registerDialog
                    // before showDialog, and configureDialog is not called for it.
                    fragment.showDialog(dialog)
                }
                2 -> {
                    // The suggested backup name carries a yyyyMMdd_HHmmss stamp formatted in the
                    // default locale. createDocumentLauncher receives only that name, and the user
                    // picks where the file goes.
                    val sdf = java.text.SimpleDateFormat("yyyyMMdd_HHmmss", java.util.Locale.getDefault())
                    val timestamp = sdf.format(java.util.Date())
                    fragment.createDocumentLauncher.launch("battery_backup_${timestamp}.json")
                }
                3 -> {
                    // Expands or collapses the floating sub-settings. The fragment's stored flag
                    // wins when it is set. When it is null, the current visibility decides, so the
                    // first click toggles whatever the layout shows.
                    val expanded = fragment.floatingSubSettingsExpanded ?: (fragment.binding.layoutFloatingSubSettings.visibility == android.view.View.VISIBLE)
                    val newExpanded = !expanded
                    fragment.floatingSubSettingsExpanded = newExpanded
                    
                    // The transition runs on the parent so the views around the section animate as
                    // it opens or closes, and null selects the default transition. It must begin
                    // before the visibility change so the start state is captured. Without a
                    // ViewGroup parent the change happens with no animation.
                    val sceneRoot = fragment.binding.layoutFloatingSubSettings.parent as? android.view.ViewGroup
                    if (sceneRoot != null) {
                        androidx.transition.TransitionManager.beginDelayedTransition(sceneRoot, null)
                    }
                    
                    fragment.binding.layoutFloatingSubSettings.visibility = if (newExpanded) android.view.View.VISIBLE else android.view.View.GONE
                }
                // Cases 4, 5, 6 and 8 flip the matching switch in the fragment's binding. Setting
                // isChecked runs whatever checked-change listener that switch has.
                4 -> { fragment.binding.switchFloatingShowPower.isChecked = !fragment.binding.switchFloatingShowPower.isChecked }
                5 -> { fragment.binding.switchFloatingShowTemp.isChecked = !fragment.binding.switchFloatingShowTemp.isChecked }
                6 -> { fragment.binding.switchChargeDischargeStats.isChecked = !fragment.binding.switchChargeDischargeStats.isChecked }
                7 -> { 
                    fragment.restoreLauncher.launch(arrayOf("application/json", "application/octet-stream", "text/plain", "*/*"))
                }
                8 -> { fragment.binding.switchChargingKeepScreenOn.isChecked = !fragment.binding.switchChargingKeepScreenOn.isChecked }

                9 -> {
                    val popupView = fragment.layoutInflater.inflate(R.layout.popup_language_picker, null)
                    // The popup is 180 dp wide converted to pixels, for example 495 px at density
                    // 2.75.
                    val popupWidth = (180 * fragment.resources.displayMetrics.density).toInt()
                    // Focusable, with outside touches allowed, so tapping elsewhere or pressing
                    // back dismisses the popup.
                    val popupWindow = android.widget.PopupWindow(popupView, popupWidth, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, true)
                    fragment.registerPopup(popupWindow)
                    popupWindow.isOutsideTouchable = true
                    popupWindow.isFocusable = true
                    popupWindow.animationStyle = R.style.Animation_PopupTopRight

                    val tvFollowSystem = popupView.findViewById<android.widget.TextView>(R.id.tv_lang_follow_system)
                    val tvZh = popupView.findViewById<android.widget.TextView>(R.id.tv_lang_zh)
                    val tvEn = popupView.findViewById<android.widget.TextView>(R.id.tv_lang_en)

                    // Highlight selected option
                    val normalColor = androidx.core.content.ContextCompat.getColor(fragment.requireContext(), R.color.popup_item_text)
                    val selectedColor = android.graphics.Color.parseColor("#2196F3")
                    // Language modes are 0 to follow the system, and 1 and 2 for the two fixed
                    // choices. The current mode is drawn in the highlight color and the others in
                    // the popup's normal text color.
                    val mode = com.calvetec.analysis.manager.LanguageManager.getLanguageMode(fragment.requireContext())
                    tvFollowSystem.setTextColor(if (mode == 0) selectedColor else normalColor)
                    tvZh.setTextColor(if (mode == 1) selectedColor else normalColor)
                    tvEn.setTextColor(if (mode == 2) selectedColor else normalColor)

                    // Each choice dismisses the popup, saves the mode, then recreates the host
                    // activity so it is rebuilt after the mode is stored. The cast requires the
                    // host to be an AppCompatActivity.
                    tvFollowSystem.setOnClickListener {
                        popupWindow.dismiss()
                        com.calvetec.analysis.manager.LanguageManager.setLanguageMode(fragment.requireContext(), 0)
                        (fragment.requireActivity() as androidx.appcompat.app.AppCompatActivity).recreate()
                    }
                    tvZh.setOnClickListener {
                        popupWindow.dismiss()
                        com.calvetec.analysis.manager.LanguageManager.setLanguageMode(fragment.requireContext(), 1)
                        (fragment.requireActivity() as androidx.appcompat.app.AppCompatActivity).recreate()
                    }
                    tvEn.setOnClickListener {
                        popupWindow.dismiss()
                        com.calvetec.analysis.manager.LanguageManager.setLanguageMode(fragment.requireContext(), 2)
                        (fragment.requireActivity() as androidx.appcompat.app.AppCompatActivity).recreate()
                    }

                    // Drops 4 dp below layoutLanguageSetting, aligned to its end edge.
                    popupWindow.showAsDropDown(fragment.binding.layoutLanguageSetting, 0, (4 * fragment.resources.displayMetrics.density).toInt(), android.view.Gravity.END)
                }
                10 -> {
                    // A guide dialog closed by its own button; nothing is read or saved.
                    val dialogView = fragment.layoutInflater.inflate(R.layout.dialog_health_calculation_guide, null)
                    val btnClose = dialogView.findViewById<android.view.View>(R.id.btn_dialog_guide_close)
                    val dialog = androidx.appcompat.app.AlertDialog.Builder(fragment.requireContext())
                        .setView(dialogView)
                        .create()
                    btnClose.setOnClickListener {
                        dialog.dismiss()
                    }
                    fragment.showDialog(dialog)
                    configureDialog(dialog, dialogView, widthRatio = 0.92)
                }
                11 -> {
                    // Cases 11 and 12 both open the accessibility settings through
                    // KeepAliveAccessibilityService.openSettings.
                    com.calvetec.analysis.service.KeepAliveAccessibilityService.openSettings(fragment.requireContext())
                }
                12 -> {
                    com.calvetec.analysis.service.KeepAliveAccessibilityService.openSettings(fragment.requireContext())
                }
                13 -> {
                    // Starts or stops the daemon based on DaemonManager.daemonStatus.isRunning at
                    // click time. Start and stop run on the click thread and return a Result.
                    // Success and failure each get their own toast, with a fixed string when the
                    // exception has no message.
                    if (com.calvetec.analysis.daemon.DaemonManager.daemonStatus.isRunning) {
                        // Stop daemon
                        val result = com.calvetec.analysis.daemon.DaemonManager.stopDaemon()
                        if (result.isSuccess) {
                            android.widget.Toast.makeText(fragment.requireContext(), fragment.getString(R.string.toast_daemon_stopped), android.widget.Toast.LENGTH_SHORT).show()
                            fragment.refreshDaemonStatus()
                        }
                        result.exceptionOrNull()?.let { e ->
                            android.widget.Toast.makeText(fragment.requireContext(), e.message ?: fragment.getString(R.string.toast_service_stop_failed), android.widget.Toast.LENGTH_SHORT).show()
                        }
                    } else {
                        // Start daemon
                        if (com.calvetec.analysis.daemon.DaemonManager.isRootAvailable()) {
                            // Root is tried first and Shizuku only when root is unavailable. With
                            // neither, the permission guide is shown and no start is attempted.
                            val result = com.calvetec.analysis.daemon.DaemonManager.startWithRoot(fragment.requireContext())
                            if (result.isSuccess) {
                                android.widget.Toast.makeText(fragment.requireContext(), fragment.getString(R.string.toast_daemon_started), android.widget.Toast.LENGTH_SHORT).show()
                                
                                // 分两次刷新: 1s 和 2.5s
                                fragment.view?.postDelayed({ fragment.refreshDaemonStatus() }, 1000)
                                // The refreshes are posted on the fragment's view, so when the
                                // view is null nothing is scheduled.
                                fragment.view?.postDelayed({ fragment.refreshDaemonStatus() }, 2500)
                            }
                            result.exceptionOrNull()?.let { e ->
                                android.widget.Toast.makeText(fragment.requireContext(), e.message ?: fragment.getString(R.string.toast_service_root_start_failed), android.widget.Toast.LENGTH_LONG).show()
                            }
                        } else if (com.calvetec.analysis.daemon.DaemonManager.isShizukuAvailable()) {
                            val result = com.calvetec.analysis.daemon.DaemonManager.startWithShizuku(fragment.requireContext())
                            if (result.isSuccess) {
                                android.widget.Toast.makeText(fragment.requireContext(), fragment.getString(R.string.toast_daemon_started), android.widget.Toast.LENGTH_SHORT).show()
                                
                                // 分两次刷新: 1s 和 2.5s
                                fragment.view?.postDelayed({ fragment.refreshDaemonStatus() }, 1000)
                                fragment.view?.postDelayed({ fragment.refreshDaemonStatus() }, 2500)
                            }
                            result.exceptionOrNull()?.let { e ->
                                android.widget.Toast.makeText(fragment.requireContext(), e.message ?: fragment.getString(R.string.toast_service_shizuku_start_failed), android.widget.Toast.LENGTH_LONG).show()
                            }
                        } else {
                            fragment.showPermissionGuide()
                        }
                    }
                }
                14 -> {
                    // Opens the same permission guide that the daemon branch shows when neither
                    // root nor Shizuku is available.
                    fragment.showPermissionGuide()
                }
                15 -> {
                    // When the exemption is already granted, only a toast is shown. Otherwise the
                    // direct request screen for this package is tried first. If starting it
                    // throws, the general exemption list is opened, and if that throws too, a
                    // toast is shown.
                    if (fragment.isBatteryOptimizationIgnored()) {
                        android.widget.Toast.makeText(
                            fragment.requireContext(),
                            fragment.getString(R.string.toast_battery_optimization_granted),
                            android.widget.Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        // Attempt to launch direct request intent first
                        try {
                            android.widget.Toast.makeText(
                                fragment.requireContext(),
                                fragment.getString(R.string.toast_battery_optimization_request),
                                android.widget.Toast.LENGTH_SHORT
                            ).show()
                            val intent = android.content.Intent(android.provider.Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS).apply {
                                // The package: URI names this app, so the request concerns this
                                // package only.
                                data = android.net.Uri.parse("package:${fragment.requireContext().packageName}")
                            }
                            fragment.startActivity(intent)
                        } catch (e: Exception) {
                            // Fallback to normal exemption list if direct dialog fails
                            try {
                                val fallbackIntent = android.content.Intent(android.provider.Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS)
                                fragment.startActivity(fallbackIntent)
                            } catch (ex: Exception) {
                                android.widget.Toast.makeText(fragment.requireContext(), e.message ?: "", android.widget.Toast.LENGTH_SHORT).show()
                            }
                        }
                    }
                }
                else -> {
                    // Remaining actionIds show the lock-recents guide. Its settings button opens
                    // the battery settings through SystemExportManager and leaves the dialog open,
                    // while close dismisses it.
                    val context = fragment.context ?: return
                    val dialogView = fragment.layoutInflater.inflate(R.layout.dialog_lock_recents_guide, null)
                    val dialog = androidx.appcompat.app.AlertDialog.Builder(context)
                        .setView(dialogView)
                        .create()
                    
                    val btnSettings = dialogView.findViewById<android.widget.TextView>(R.id.btn_dialog_lock_recents_settings)
                    val btnClose = dialogView.findViewById<android.widget.TextView>(R.id.btn_dialog_lock_recents_close)
                    
                    btnSettings.setOnClickListener { v ->
                        com.calvetec.analysis.manager.SystemExportManager.openBatterySettings(context)
                    }
                    btnClose.setOnClickListener { v ->
                        dialog.dismiss()
                    }
                    
                    fragment.showDialog(dialog)
                    configureDialog(dialog, dialogView, widthRatio = 0.92)
                }
            }
    }

    /**
     * Shows the raw reading and the calibrated value, raw times multiplier. With dual cell on and
     * a nonzero result, the calibrated value and its double are both shown; otherwise only the
     * single value is. Example: raw -0.0012 with multiplier -1000 gives 1.2, and 2.4 as the
     * doubled figure.
     */
    private fun updateCalibrationPreview(tvRaw: TextView, tvCalibrated: TextView, rawCurrentA: Float, multiplier: Float, dualCell: Boolean) {
        val context = tvRaw.context
        tvRaw.text = context.getString(R.string.format_raw_current_amps, rawCurrentA)

        val calibratedAmps = rawCurrentA * multiplier

        // The abs(...) > 0 test sends a zero result to the single-value format even with dual cell
        // on, as happens before the background read has filled in rawCurrentA.
        tvCalibrated.text = if (dualCell && kotlin.math.abs(calibratedAmps) > 0) {
            context.getString(R.string.format_calibrated_dual_cell, calibratedAmps, calibratedAmps * 2.0f)
        } else {
            context.getString(R.string.format_calibrated_current_amps, calibratedAmps)
        }
    }
}

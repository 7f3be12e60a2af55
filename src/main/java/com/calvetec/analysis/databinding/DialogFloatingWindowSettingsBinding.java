/*
 * Binds the dialog_floating_window_settings layout, whose root is a ScrollView, to 35 typed child
 * views. These are confirm and cancel MaterialButtons, minus/plus TextViews and value labels for
 * four SeekBars, four MaterialSwitches with their LinearLayout rows, three align radio buttons,
 * and a theme RadioGroup with its three buttons. inflate builds the tree and hands it to bind.
 * bind looks up every child by ID in a fixed order and stops at the first one it cannot find,
 * throwing a NullPointerException that names it. The binding only stores references: it sets no
 * values and attaches no listeners, so all behaviour is wired by whoever holds it.
 */
package com.calvetec.analysis.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calvetec.analysis.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.materialswitch.MaterialSwitch;

public final class DialogFloatingWindowSettingsBinding {
  /**
   * A ScrollView holds at most one direct child, so every view bound below sits beneath that child
   * rather than directly under this root.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Confirm and cancel are cast to MaterialButton in bind, so the layout must declare them with
   * that class or binding fails with ClassCastException.
   */
  @NonNull
  public final MaterialButton btnFloatingDialogCancel;

  @NonNull
  public final MaterialButton btnFloatingDialogConfirm;

  /**
   * The minus/plus controls are plain TextViews; this class attaches no click handlers, so
   * stepping seekbarFontSize, seekbarHorizontalPos, seekbarOpacity or seekbarVerticalPos has to be
   * wired by the caller.
   */
  @NonNull
  public final TextView btnFontSizeMinus;

  @NonNull
  public final TextView btnFontSizePlus;

  @NonNull
  public final TextView btnHorizontalMinus;

  @NonNull
  public final TextView btnHorizontalPlus;

  @NonNull
  public final TextView btnOpacityMinus;

  @NonNull
  public final TextView btnOpacityPlus;

  @NonNull
  public final TextView btnVerticalMinus;

  @NonNull
  public final TextView btnVerticalPlus;

  /**
   * Four LinearLayout rows that share their names with the four MaterialSwitch fields; the binding
   * keeps them as separate references and does not link a row to its switch.
   */
  @NonNull
  public final LinearLayout layoutFloatingAlignStatusBar;

  @NonNull
  public final LinearLayout layoutFloatingFontBold;

  @NonNull
  public final LinearLayout layoutFloatingShowBackground;

  @NonNull
  public final LinearLayout layoutFloatingShowUnit;

  /**
   * The align buttons are bound one by one, and no RadioGroup for them is bound here, unlike the
   * theme buttons, which come with rgThemeMode.
   */
  @NonNull
  public final RadioButton rbAlignCenter;

  @NonNull
  public final RadioButton rbAlignLeft;

  @NonNull
  public final RadioButton rbAlignRight;

  @NonNull
  public final RadioButton rbThemeDark;

  @NonNull
  public final RadioButton rbThemeFollowSystem;

  @NonNull
  public final RadioButton rbThemeLight;

  /**
   * Looked up separately from rbThemeDark, rbThemeFollowSystem and rbThemeLight; bind checks only
   * that each ID exists, not that those buttons sit inside this group.
   */
  @NonNull
  public final RadioGroup rgThemeMode;

  /**
   * Their ranges and starting progress come from the layout; nothing here reads or writes them.
   */
  @NonNull
  public final SeekBar seekbarFontSize;

  @NonNull
  public final SeekBar seekbarHorizontalPos;

  @NonNull
  public final SeekBar seekbarOpacity;

  @NonNull
  public final SeekBar seekbarVerticalPos;

  /**
   * Each switch is cast to MaterialSwitch, so a layout using another switch class for one of these
   * IDs fails with ClassCastException rather than the missing-view exception.
   */
  @NonNull
  public final MaterialSwitch switchAlignStatusBar;

  @NonNull
  public final MaterialSwitch switchFontBold;

  @NonNull
  public final MaterialSwitch switchShowBackground;

  @NonNull
  public final MaterialSwitch switchShowUnit;

  @NonNull
  public final TextView tvFloatingDialogDesc;

  @NonNull
  public final TextView tvFloatingDialogTitle;

  /**
   * Value labels that match the SeekBars by name; the binding never writes text into them, so they
   * show the layout's text until a caller updates them.
   */
  @NonNull
  public final TextView tvFontSizeValue;

  @NonNull
  public final TextView tvHorizontalPosValue;

  @NonNull
  public final TextView tvOpacityValue;

  @NonNull
  public final TextView tvVerticalPosValue;

  /**
   * Every parameter is positional and many share the TextView type, so swapping two of them here
   * or in the call inside bind still compiles but points fields at the wrong views; keep both
   * lists in field declaration order.
   */
  private DialogFloatingWindowSettingsBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton btnFloatingDialogCancel,
      @NonNull MaterialButton btnFloatingDialogConfirm, @NonNull TextView btnFontSizeMinus,
      @NonNull TextView btnFontSizePlus, @NonNull TextView btnHorizontalMinus,
      @NonNull TextView btnHorizontalPlus, @NonNull TextView btnOpacityMinus,
      @NonNull TextView btnOpacityPlus, @NonNull TextView btnVerticalMinus,
      @NonNull TextView btnVerticalPlus, @NonNull LinearLayout layoutFloatingAlignStatusBar,
      @NonNull LinearLayout layoutFloatingFontBold,
      @NonNull LinearLayout layoutFloatingShowBackground,
      @NonNull LinearLayout layoutFloatingShowUnit, @NonNull RadioButton rbAlignCenter,
      @NonNull RadioButton rbAlignLeft, @NonNull RadioButton rbAlignRight,
      @NonNull RadioButton rbThemeDark, @NonNull RadioButton rbThemeFollowSystem,
      @NonNull RadioButton rbThemeLight, @NonNull RadioGroup rgThemeMode,
      @NonNull SeekBar seekbarFontSize, @NonNull SeekBar seekbarHorizontalPos,
      @NonNull SeekBar seekbarOpacity, @NonNull SeekBar seekbarVerticalPos,
      @NonNull MaterialSwitch switchAlignStatusBar, @NonNull MaterialSwitch switchFontBold,
      @NonNull MaterialSwitch switchShowBackground, @NonNull MaterialSwitch switchShowUnit,
      @NonNull TextView tvFloatingDialogDesc, @NonNull TextView tvFloatingDialogTitle,
      @NonNull TextView tvFontSizeValue, @NonNull TextView tvHorizontalPosValue,
      @NonNull TextView tvOpacityValue, @NonNull TextView tvVerticalPosValue) {
    this.rootView = rootView;
    this.btnFloatingDialogCancel = btnFloatingDialogCancel;
    this.btnFloatingDialogConfirm = btnFloatingDialogConfirm;
    this.btnFontSizeMinus = btnFontSizeMinus;
    this.btnFontSizePlus = btnFontSizePlus;
    this.btnHorizontalMinus = btnHorizontalMinus;
    this.btnHorizontalPlus = btnHorizontalPlus;
    this.btnOpacityMinus = btnOpacityMinus;
    this.btnOpacityPlus = btnOpacityPlus;
    this.btnVerticalMinus = btnVerticalMinus;
    this.btnVerticalPlus = btnVerticalPlus;
    this.layoutFloatingAlignStatusBar = layoutFloatingAlignStatusBar;
    this.layoutFloatingFontBold = layoutFloatingFontBold;
    this.layoutFloatingShowBackground = layoutFloatingShowBackground;
    this.layoutFloatingShowUnit = layoutFloatingShowUnit;
    this.rbAlignCenter = rbAlignCenter;
    this.rbAlignLeft = rbAlignLeft;
    this.rbAlignRight = rbAlignRight;
    this.rbThemeDark = rbThemeDark;
    this.rbThemeFollowSystem = rbThemeFollowSystem;
    this.rbThemeLight = rbThemeLight;
    this.rgThemeMode = rgThemeMode;
    this.seekbarFontSize = seekbarFontSize;
    this.seekbarHorizontalPos = seekbarHorizontalPos;
    this.seekbarOpacity = seekbarOpacity;
    this.seekbarVerticalPos = seekbarVerticalPos;
    this.switchAlignStatusBar = switchAlignStatusBar;
    this.switchFontBold = switchFontBold;
    this.switchShowBackground = switchShowBackground;
    this.switchShowUnit = switchShowUnit;
    this.tvFloatingDialogDesc = tvFloatingDialogDesc;
    this.tvFloatingDialogTitle = tvFloatingDialogTitle;
    this.tvFontSizeValue = tvFontSizeValue;
    this.tvHorizontalPosValue = tvHorizontalPosValue;
    this.tvOpacityValue = tvOpacityValue;
    this.tvVerticalPosValue = tvVerticalPosValue;
  }

  /**
   * Returns the root as a plain View; it is the same ScrollView that getRootScrollView returns.
   */
  @NonNull
  public View getRoot() {
    return getRootScrollView();
  }

  @NonNull
  public ScrollView getRootScrollView() {
    return rootView;
  }

  @NonNull
  public static DialogFloatingWindowSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater builds no layout parameters for the root; whatever container
    // adds the root later must supply them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFloatingWindowSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false, so a given parent only lends its layout parameters;
    // attaching happens through addView when attachToParent is true, which therefore needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.dialog_floating_window_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFloatingWindowSettingsBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // id is reassigned before every lookup, so on a break it names the view that was not found; if
    // several are missing, only the first in this order is reported.
    missingId: {
      id = R.id.btn_floating_dialog_cancel;
      // The cast happens before the null check, so a view with this ID but another class throws
      // ClassCastException, and only an absent view takes the break.
      MaterialButton btnFloatingDialogCancel = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnFloatingDialogCancel == null) {
        break missingId;
      }

      id = R.id.btn_floating_dialog_confirm;
      MaterialButton btnFloatingDialogConfirm = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnFloatingDialogConfirm == null) {
        break missingId;
      }

      id = R.id.btn_font_size_minus;
      TextView btnFontSizeMinus = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnFontSizeMinus == null) {
        break missingId;
      }

      id = R.id.btn_font_size_plus;
      TextView btnFontSizePlus = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnFontSizePlus == null) {
        break missingId;
      }

      id = R.id.btn_horizontal_minus;
      TextView btnHorizontalMinus = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnHorizontalMinus == null) {
        break missingId;
      }

      id = R.id.btn_horizontal_plus;
      TextView btnHorizontalPlus = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnHorizontalPlus == null) {
        break missingId;
      }

      id = R.id.btn_opacity_minus;
      TextView btnOpacityMinus = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnOpacityMinus == null) {
        break missingId;
      }

      id = R.id.btn_opacity_plus;
      TextView btnOpacityPlus = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnOpacityPlus == null) {
        break missingId;
      }

      id = R.id.btn_vertical_minus;
      TextView btnVerticalMinus = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnVerticalMinus == null) {
        break missingId;
      }

      id = R.id.btn_vertical_plus;
      TextView btnVerticalPlus = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnVerticalPlus == null) {
        break missingId;
      }

      id = R.id.layout_floating_align_status_bar;
      LinearLayout layoutFloatingAlignStatusBar = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutFloatingAlignStatusBar == null) {
        break missingId;
      }

      id = R.id.layout_floating_font_bold;
      LinearLayout layoutFloatingFontBold = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutFloatingFontBold == null) {
        break missingId;
      }

      id = R.id.layout_floating_show_background;
      LinearLayout layoutFloatingShowBackground = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutFloatingShowBackground == null) {
        break missingId;
      }

      id = R.id.layout_floating_show_unit;
      LinearLayout layoutFloatingShowUnit = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutFloatingShowUnit == null) {
        break missingId;
      }

      // Align buttons are checked center, left, right; if all three are missing, the message names
      // rb_align_center.
      id = R.id.rb_align_center;
      RadioButton rbAlignCenter = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (rbAlignCenter == null) {
        break missingId;
      }

      id = R.id.rb_align_left;
      RadioButton rbAlignLeft = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (rbAlignLeft == null) {
        break missingId;
      }

      id = R.id.rb_align_right;
      RadioButton rbAlignRight = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (rbAlignRight == null) {
        break missingId;
      }

      id = R.id.rb_theme_dark;
      RadioButton rbThemeDark = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (rbThemeDark == null) {
        break missingId;
      }

      id = R.id.rb_theme_follow_system;
      RadioButton rbThemeFollowSystem = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (rbThemeFollowSystem == null) {
        break missingId;
      }

      id = R.id.rb_theme_light;
      RadioButton rbThemeLight = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (rbThemeLight == null) {
        break missingId;
      }

      // The group is checked after its three buttons, so a layout missing both rb_theme_light and
      // rg_theme_mode reports rb_theme_light.
      id = R.id.rg_theme_mode;
      RadioGroup rgThemeMode = (RadioGroup) ViewBindings.findChildViewById(rootView, id);
      if (rgThemeMode == null) {
        break missingId;
      }

      id = R.id.seekbar_font_size;
      SeekBar seekbarFontSize = (SeekBar) ViewBindings.findChildViewById(rootView, id);
      if (seekbarFontSize == null) {
        break missingId;
      }

      id = R.id.seekbar_horizontal_pos;
      SeekBar seekbarHorizontalPos = (SeekBar) ViewBindings.findChildViewById(rootView, id);
      if (seekbarHorizontalPos == null) {
        break missingId;
      }

      id = R.id.seekbar_opacity;
      SeekBar seekbarOpacity = (SeekBar) ViewBindings.findChildViewById(rootView, id);
      if (seekbarOpacity == null) {
        break missingId;
      }

      id = R.id.seekbar_vertical_pos;
      SeekBar seekbarVerticalPos = (SeekBar) ViewBindings.findChildViewById(rootView, id);
      if (seekbarVerticalPos == null) {
        break missingId;
      }

      id = R.id.switch_align_status_bar;
      MaterialSwitch switchAlignStatusBar = (MaterialSwitch) ViewBindings.findChildViewById(rootView, id);
      if (switchAlignStatusBar == null) {
        break missingId;
      }

      id = R.id.switch_font_bold;
      MaterialSwitch switchFontBold = (MaterialSwitch) ViewBindings.findChildViewById(rootView, id);
      if (switchFontBold == null) {
        break missingId;
      }

      id = R.id.switch_show_background;
      MaterialSwitch switchShowBackground = (MaterialSwitch) ViewBindings.findChildViewById(rootView, id);
      if (switchShowBackground == null) {
        break missingId;
      }

      id = R.id.switch_show_unit;
      MaterialSwitch switchShowUnit = (MaterialSwitch) ViewBindings.findChildViewById(rootView, id);
      if (switchShowUnit == null) {
        break missingId;
      }

      id = R.id.tv_floating_dialog_desc;
      TextView tvFloatingDialogDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvFloatingDialogDesc == null) {
        break missingId;
      }

      id = R.id.tv_floating_dialog_title;
      TextView tvFloatingDialogTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvFloatingDialogTitle == null) {
        break missingId;
      }

      id = R.id.tv_font_size_value;
      TextView tvFontSizeValue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvFontSizeValue == null) {
        break missingId;
      }

      id = R.id.tv_horizontal_pos_value;
      TextView tvHorizontalPosValue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvHorizontalPosValue == null) {
        break missingId;
      }

      id = R.id.tv_opacity_value;
      TextView tvOpacityValue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvOpacityValue == null) {
        break missingId;
      }

      id = R.id.tv_vertical_pos_value;
      TextView tvVerticalPosValue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvVerticalPosValue == null) {
        break missingId;
      }

      // Reached only after all 35 lookups succeed; casting the root to ScrollView throws
      // ClassCastException if the layout root is another type.
      return new DialogFloatingWindowSettingsBinding((ScrollView) rootView, btnFloatingDialogCancel,
          btnFloatingDialogConfirm, btnFontSizeMinus, btnFontSizePlus, btnHorizontalMinus,
          btnHorizontalPlus, btnOpacityMinus, btnOpacityPlus, btnVerticalMinus, btnVerticalPlus,
          layoutFloatingAlignStatusBar, layoutFloatingFontBold, layoutFloatingShowBackground,
          layoutFloatingShowUnit, rbAlignCenter, rbAlignLeft, rbAlignRight, rbThemeDark,
          rbThemeFollowSystem, rbThemeLight, rgThemeMode, seekbarFontSize, seekbarHorizontalPos,
          seekbarOpacity, seekbarVerticalPos, switchAlignStatusBar, switchFontBold,
          switchShowBackground, switchShowUnit, tvFloatingDialogDesc, tvFloatingDialogTitle,
          tvFontSizeValue, tvHorizontalPosValue, tvOpacityValue, tvVerticalPosValue);
    }
    // getResourceName turns the int ID into package:type/name text, and that text becomes the
    // exception message, although no null is dereferenced.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

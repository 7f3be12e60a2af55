/*
 * Binds the settings screen's layout to typed references. The inflate overloads turn the
 * fragment_settings layout into a view tree and pass it to bind. bind looks up each required child
 * by resource ID, casts it, and passes the results to the private constructor, which stores them
 * in public final fields. A caller either inflates or binds a tree it already has, then reads the
 * fields directly and uses getRoot for the top LinearLayout. The lookups run in a fixed order and
 * stop at the first null one, so a binding object exists only when every listed view was found.
 * Instances hold no other state and register no listeners.
 */
package com.calvetec.analysis.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calvetec.analysis.R;
import com.google.android.material.materialswitch.MaterialSwitch;

public final class FragmentSettingsBinding {
  /**
   * This is the top of the bound tree, the same object bind received, cast to LinearLayout. It is
   * kept private and reached through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Like every public field below, this is assigned once in the constructor and never reassigned.
   * Because bind throws before construction when any lookup is null, none of these fields is null
   * on a built instance.
   */
  @NonNull
  public final TextView btnAccessibilityToggle;

  @NonNull
  public final TextView btnDaemonAdbGuide;

  @NonNull
  public final TextView btnDaemonToggle;

  /**
   * The two card containers and the layout* rows are typed as LinearLayout. The XML element with
   * each of these IDs must be a LinearLayout or a subclass, or the cast in bind throws
   * ClassCastException.
   */
  @NonNull
  public final LinearLayout cardAccessibilityKeepAlive;

  @NonNull
  public final LinearLayout cardDaemonKeepAlive;

  @NonNull
  public final LinearLayout layoutBatteryOptimization;

  @NonNull
  public final LinearLayout layoutChargeDischargeStatsSetting;

  @NonNull
  public final LinearLayout layoutChargingKeepScreenOnSetting;

  @NonNull
  public final LinearLayout layoutCurrentCalibrationSetting;

  @NonNull
  public final LinearLayout layoutDarkMode;

  @NonNull
  public final LinearLayout layoutExportBackup;

  @NonNull
  public final LinearLayout layoutFloatingPositionSetting;

  @NonNull
  public final LinearLayout layoutFloatingShowPower;

  @NonNull
  public final LinearLayout layoutFloatingShowTemp;

  @NonNull
  public final LinearLayout layoutFloatingSubSettings;

  @NonNull
  public final LinearLayout layoutFloatingWindowSetting;

  @NonNull
  public final LinearLayout layoutHealthCalcInfo;

  @NonNull
  public final LinearLayout layoutLanguageSetting;

  @NonNull
  public final LinearLayout layoutLockRecentsGuide;

  @NonNull
  public final LinearLayout layoutPowerModeSetting;

  @NonNull
  public final LinearLayout layoutRestoreBackup;

  @NonNull
  public final LinearLayout layoutScreenOffInterval;

  @NonNull
  public final LinearLayout layoutScreenOnInterval;

  @NonNull
  public final LinearLayout layoutShizukuAuth;

  @NonNull
  public final LinearLayout llAppVersion;

  /**
   * This is found as a child by its own ID and is a different object from the root, which bind
   * casts to LinearLayout.
   */
  @NonNull
  public final ScrollView scrollView;

  /**
   * The MaterialSwitch fields come from the Material Components library. The XML views with these
   * IDs must be that class or a subclass for the casts in bind to succeed.
   */
  @NonNull
  public final MaterialSwitch switchBootAutoStart;

  @NonNull
  public final MaterialSwitch switchChargeDischargeStats;

  @NonNull
  public final MaterialSwitch switchChargingKeepScreenOn;

  @NonNull
  public final MaterialSwitch switchDarkMode;

  @NonNull
  public final MaterialSwitch switchFloatingShowPower;

  @NonNull
  public final MaterialSwitch switchFloatingShowTemp;

  @NonNull
  public final MaterialSwitch switchFloatingWindow;

  @NonNull
  public final MaterialSwitch switchFollowSystem;

  @NonNull
  public final MaterialSwitch switchKeepAliveService;

  /**
   * The tv* fields, like the three btn* fields above, are plain TextView references. The binding
   * only holds them and never sets their text.
   */
  @NonNull
  public final TextView tvAccessibilityStatus;

  @NonNull
  public final TextView tvAppVersion;

  @NonNull
  public final TextView tvBatteryOptimizationStatus;

  @NonNull
  public final TextView tvCurrentCalibrationSummary;

  @NonNull
  public final TextView tvCurrentLanguage;

  @NonNull
  public final TextView tvCurrentPowerMode;

  @NonNull
  public final TextView tvCurrentScreenOffInterval;

  @NonNull
  public final TextView tvCurrentScreenOnInterval;

  @NonNull
  public final TextView tvDaemonInfo;

  @NonNull
  public final TextView tvDaemonStatus;

  @NonNull
  public final TextView tvFloatingPositionSummary;

  @NonNull
  public final TextView tvShizukuAction;

  @NonNull
  public final TextView tvShizukuStatus;

  /**
   * The constructor is private, so bind is the only way to build an instance. Many parameters
   * share a type, so the argument order in bind must match this list exactly: swapping two
   * neighboring TextView arguments would still compile but would wire each field to the other's
   * view.
   */
  private FragmentSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnAccessibilityToggle, @NonNull TextView btnDaemonAdbGuide,
      @NonNull TextView btnDaemonToggle, @NonNull LinearLayout cardAccessibilityKeepAlive,
      @NonNull LinearLayout cardDaemonKeepAlive, @NonNull LinearLayout layoutBatteryOptimization,
      @NonNull LinearLayout layoutChargeDischargeStatsSetting,
      @NonNull LinearLayout layoutChargingKeepScreenOnSetting,
      @NonNull LinearLayout layoutCurrentCalibrationSetting,
      @NonNull LinearLayout layoutDarkMode, @NonNull LinearLayout layoutExportBackup,
      @NonNull LinearLayout layoutFloatingPositionSetting,
      @NonNull LinearLayout layoutFloatingShowPower,
      @NonNull LinearLayout layoutFloatingShowTemp,
      @NonNull LinearLayout layoutFloatingSubSettings,
      @NonNull LinearLayout layoutFloatingWindowSetting,
      @NonNull LinearLayout layoutHealthCalcInfo, @NonNull LinearLayout layoutLanguageSetting,
      @NonNull LinearLayout layoutLockRecentsGuide, @NonNull LinearLayout layoutPowerModeSetting,
      @NonNull LinearLayout layoutRestoreBackup, @NonNull LinearLayout layoutScreenOffInterval,
      @NonNull LinearLayout layoutScreenOnInterval, @NonNull LinearLayout layoutShizukuAuth,
      @NonNull LinearLayout llAppVersion, @NonNull ScrollView scrollView,
      @NonNull MaterialSwitch switchBootAutoStart,
      @NonNull MaterialSwitch switchChargeDischargeStats,
      @NonNull MaterialSwitch switchChargingKeepScreenOn, @NonNull MaterialSwitch switchDarkMode,
      @NonNull MaterialSwitch switchFloatingShowPower,
      @NonNull MaterialSwitch switchFloatingShowTemp,
      @NonNull MaterialSwitch switchFloatingWindow, @NonNull MaterialSwitch switchFollowSystem,
      @NonNull MaterialSwitch switchKeepAliveService, @NonNull TextView tvAccessibilityStatus,
      @NonNull TextView tvAppVersion, @NonNull TextView tvBatteryOptimizationStatus,
      @NonNull TextView tvCurrentCalibrationSummary, @NonNull TextView tvCurrentLanguage,
      @NonNull TextView tvCurrentPowerMode, @NonNull TextView tvCurrentScreenOffInterval,
      @NonNull TextView tvCurrentScreenOnInterval, @NonNull TextView tvDaemonInfo,
      @NonNull TextView tvDaemonStatus, @NonNull TextView tvFloatingPositionSummary,
      @NonNull TextView tvShizukuAction, @NonNull TextView tvShizukuStatus) {
    this.rootView = rootView;
    this.btnAccessibilityToggle = btnAccessibilityToggle;
    this.btnDaemonAdbGuide = btnDaemonAdbGuide;
    this.btnDaemonToggle = btnDaemonToggle;
    this.cardAccessibilityKeepAlive = cardAccessibilityKeepAlive;
    this.cardDaemonKeepAlive = cardDaemonKeepAlive;
    this.layoutBatteryOptimization = layoutBatteryOptimization;
    this.layoutChargeDischargeStatsSetting = layoutChargeDischargeStatsSetting;
    this.layoutChargingKeepScreenOnSetting = layoutChargingKeepScreenOnSetting;
    this.layoutCurrentCalibrationSetting = layoutCurrentCalibrationSetting;
    this.layoutDarkMode = layoutDarkMode;
    this.layoutExportBackup = layoutExportBackup;
    this.layoutFloatingPositionSetting = layoutFloatingPositionSetting;
    this.layoutFloatingShowPower = layoutFloatingShowPower;
    this.layoutFloatingShowTemp = layoutFloatingShowTemp;
    this.layoutFloatingSubSettings = layoutFloatingSubSettings;
    this.layoutFloatingWindowSetting = layoutFloatingWindowSetting;
    this.layoutHealthCalcInfo = layoutHealthCalcInfo;
    this.layoutLanguageSetting = layoutLanguageSetting;
    this.layoutLockRecentsGuide = layoutLockRecentsGuide;
    this.layoutPowerModeSetting = layoutPowerModeSetting;
    this.layoutRestoreBackup = layoutRestoreBackup;
    this.layoutScreenOffInterval = layoutScreenOffInterval;
    this.layoutScreenOnInterval = layoutScreenOnInterval;
    this.layoutShizukuAuth = layoutShizukuAuth;
    this.llAppVersion = llAppVersion;
    this.scrollView = scrollView;
    this.switchBootAutoStart = switchBootAutoStart;
    this.switchChargeDischargeStats = switchChargeDischargeStats;
    this.switchChargingKeepScreenOn = switchChargingKeepScreenOn;
    this.switchDarkMode = switchDarkMode;
    this.switchFloatingShowPower = switchFloatingShowPower;
    this.switchFloatingShowTemp = switchFloatingShowTemp;
    this.switchFloatingWindow = switchFloatingWindow;
    this.switchFollowSystem = switchFollowSystem;
    this.switchKeepAliveService = switchKeepAliveService;
    this.tvAccessibilityStatus = tvAccessibilityStatus;
    this.tvAppVersion = tvAppVersion;
    this.tvBatteryOptimizationStatus = tvBatteryOptimizationStatus;
    this.tvCurrentCalibrationSummary = tvCurrentCalibrationSummary;
    this.tvCurrentLanguage = tvCurrentLanguage;
    this.tvCurrentPowerMode = tvCurrentPowerMode;
    this.tvCurrentScreenOffInterval = tvCurrentScreenOffInterval;
    this.tvCurrentScreenOnInterval = tvCurrentScreenOnInterval;
    this.tvDaemonInfo = tvDaemonInfo;
    this.tvDaemonStatus = tvDaemonStatus;
    this.tvFloatingPositionSummary = tvFloatingPositionSummary;
    this.tvShizukuAction = tvShizukuAction;
    this.tvShizukuStatus = tvShizukuStatus;
  }

  /**
   * Returns the view bind received. After inflate with attachToParent true, that view has already
   * been added to parent.
   */
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment. With a null parent, LayoutInflater creates no
   * layout params for the root from its layout_* attributes, so the caller must supply them when
   * adding the root to a container.
   */
  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null when attachToParent is true, or the addView call throws
   * NullPointerException. When attachToParent is false, parent may be null.
   */
  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attachment, even when the caller asked to attach.
    // LayoutInflater.inflate with attach set returns the parent instead of the inflated view, and
    // bind needs the inflated view. Parent is still passed so the root gets layout params built
    // for that parent's type.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    // Attaching by hand after inflation puts the view in the same place as inflating with attach
    // set, while root still points at the inflated view.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment. If a required view is missing, the exception is thrown with
    // the root already added to parent.
    return bind(root);
  }

  /**
   * Works on any view tree, not only one from inflate. It resolves each required ID against
   * rootView and builds the binding only if all of them are present. A tree whose root is not a
   * LinearLayout passes every lookup but then fails with ClassCastException at the constructor
   * call.
   */
  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress. Each step assigns it before searching, so when a
    // step breaks out of the labeled block, id still names the view that was not found.
    int id;
    // The labeled block is a single failure exit. Any null lookup breaks to the code after the
    // block, which skips the return and reaches the throw.
    missingId: {
      // The order of these steps decides which ID is reported when several views are missing: only
      // the first null one is named.
      id = R.id.btn_accessibility_toggle;
      // A null result from findChildViewById counts as missing. Casting null in Java yields null
      // without error, so the check after the cast still catches the absent view.
      TextView btnAccessibilityToggle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnAccessibilityToggle == null) {
        break missingId;
      }

      id = R.id.btn_daemon_adb_guide;
      TextView btnDaemonAdbGuide = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnDaemonAdbGuide == null) {
        break missingId;
      }

      id = R.id.btn_daemon_toggle;
      TextView btnDaemonToggle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnDaemonToggle == null) {
        break missingId;
      }

      id = R.id.card_accessibility_keep_alive;
      LinearLayout cardAccessibilityKeepAlive = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (cardAccessibilityKeepAlive == null) {
        break missingId;
      }

      id = R.id.card_daemon_keep_alive;
      LinearLayout cardDaemonKeepAlive = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (cardDaemonKeepAlive == null) {
        break missingId;
      }

      id = R.id.layout_battery_optimization;
      LinearLayout layoutBatteryOptimization = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutBatteryOptimization == null) {
        break missingId;
      }

      id = R.id.layout_charge_discharge_stats_setting;
      LinearLayout layoutChargeDischargeStatsSetting = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutChargeDischargeStatsSetting == null) {
        break missingId;
      }

      id = R.id.layout_charging_keep_screen_on_setting;
      LinearLayout layoutChargingKeepScreenOnSetting = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutChargingKeepScreenOnSetting == null) {
        break missingId;
      }

      id = R.id.layout_current_calibration_setting;
      LinearLayout layoutCurrentCalibrationSetting = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutCurrentCalibrationSetting == null) {
        break missingId;
      }

      id = R.id.layout_dark_mode;
      LinearLayout layoutDarkMode = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutDarkMode == null) {
        break missingId;
      }

      id = R.id.layout_export_backup;
      LinearLayout layoutExportBackup = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutExportBackup == null) {
        break missingId;
      }

      id = R.id.layout_floating_position_setting;
      LinearLayout layoutFloatingPositionSetting = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutFloatingPositionSetting == null) {
        break missingId;
      }

      id = R.id.layout_floating_show_power;
      LinearLayout layoutFloatingShowPower = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutFloatingShowPower == null) {
        break missingId;
      }

      id = R.id.layout_floating_show_temp;
      LinearLayout layoutFloatingShowTemp = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutFloatingShowTemp == null) {
        break missingId;
      }

      id = R.id.layout_floating_sub_settings;
      LinearLayout layoutFloatingSubSettings = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutFloatingSubSettings == null) {
        break missingId;
      }

      id = R.id.layout_floating_window_setting;
      LinearLayout layoutFloatingWindowSetting = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutFloatingWindowSetting == null) {
        break missingId;
      }

      id = R.id.layout_health_calc_info;
      LinearLayout layoutHealthCalcInfo = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutHealthCalcInfo == null) {
        break missingId;
      }

      id = R.id.layout_language_setting;
      LinearLayout layoutLanguageSetting = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutLanguageSetting == null) {
        break missingId;
      }

      id = R.id.layout_lock_recents_guide;
      LinearLayout layoutLockRecentsGuide = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutLockRecentsGuide == null) {
        break missingId;
      }

      id = R.id.layout_power_mode_setting;
      LinearLayout layoutPowerModeSetting = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutPowerModeSetting == null) {
        break missingId;
      }

      id = R.id.layout_restore_backup;
      LinearLayout layoutRestoreBackup = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutRestoreBackup == null) {
        break missingId;
      }

      id = R.id.layout_screen_off_interval;
      LinearLayout layoutScreenOffInterval = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutScreenOffInterval == null) {
        break missingId;
      }

      id = R.id.layout_screen_on_interval;
      LinearLayout layoutScreenOnInterval = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutScreenOnInterval == null) {
        break missingId;
      }

      id = R.id.layout_shizuku_auth;
      LinearLayout layoutShizukuAuth = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutShizukuAuth == null) {
        break missingId;
      }

      id = R.id.ll_app_version;
      LinearLayout llAppVersion = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llAppVersion == null) {
        break missingId;
      }

      // Unlike the root, the scroll view is looked up by its own ID like the other children, so
      // the layout must give a ScrollView that ID.
      id = R.id.scroll_view;
      ScrollView scrollView = (ScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // From here the casts are to MaterialSwitch. A view found under one of these IDs but of an
      // unrelated class fails the cast with ClassCastException, which bind does not catch and
      // which bypasses the missing-ID message.
      id = R.id.switch_boot_auto_start;
      MaterialSwitch switchBootAutoStart = (MaterialSwitch) ViewBindings.findChildViewById(rootView, id);
      if (switchBootAutoStart == null) {
        break missingId;
      }

      id = R.id.switch_charge_discharge_stats;
      MaterialSwitch switchChargeDischargeStats = (MaterialSwitch) ViewBindings.findChildViewById(rootView, id);
      if (switchChargeDischargeStats == null) {
        break missingId;
      }

      id = R.id.switch_charging_keep_screen_on;
      MaterialSwitch switchChargingKeepScreenOn = (MaterialSwitch) ViewBindings.findChildViewById(rootView, id);
      if (switchChargingKeepScreenOn == null) {
        break missingId;
      }

      id = R.id.switch_dark_mode;
      MaterialSwitch switchDarkMode = (MaterialSwitch) ViewBindings.findChildViewById(rootView, id);
      if (switchDarkMode == null) {
        break missingId;
      }

      id = R.id.switch_floating_show_power;
      MaterialSwitch switchFloatingShowPower = (MaterialSwitch) ViewBindings.findChildViewById(rootView, id);
      if (switchFloatingShowPower == null) {
        break missingId;
      }

      id = R.id.switch_floating_show_temp;
      MaterialSwitch switchFloatingShowTemp = (MaterialSwitch) ViewBindings.findChildViewById(rootView, id);
      if (switchFloatingShowTemp == null) {
        break missingId;
      }

      id = R.id.switch_floating_window;
      MaterialSwitch switchFloatingWindow = (MaterialSwitch) ViewBindings.findChildViewById(rootView, id);
      if (switchFloatingWindow == null) {
        break missingId;
      }

      id = R.id.switch_follow_system;
      MaterialSwitch switchFollowSystem = (MaterialSwitch) ViewBindings.findChildViewById(rootView, id);
      if (switchFollowSystem == null) {
        break missingId;
      }

      id = R.id.switch_keep_alive_service;
      MaterialSwitch switchKeepAliveService = (MaterialSwitch) ViewBindings.findChildViewById(rootView, id);
      if (switchKeepAliveService == null) {
        break missingId;
      }

      // The remaining lookups are TextViews. As with the other types, a view of the wrong class
      // fails the cast before the null check is reached.
      id = R.id.tv_accessibility_status;
      TextView tvAccessibilityStatus = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAccessibilityStatus == null) {
        break missingId;
      }

      id = R.id.tv_app_version;
      TextView tvAppVersion = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAppVersion == null) {
        break missingId;
      }

      id = R.id.tv_battery_optimization_status;
      TextView tvBatteryOptimizationStatus = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvBatteryOptimizationStatus == null) {
        break missingId;
      }

      id = R.id.tv_current_calibration_summary;
      TextView tvCurrentCalibrationSummary = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentCalibrationSummary == null) {
        break missingId;
      }

      id = R.id.tv_current_language;
      TextView tvCurrentLanguage = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentLanguage == null) {
        break missingId;
      }

      id = R.id.tv_current_power_mode;
      TextView tvCurrentPowerMode = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentPowerMode == null) {
        break missingId;
      }

      id = R.id.tv_current_screen_off_interval;
      TextView tvCurrentScreenOffInterval = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentScreenOffInterval == null) {
        break missingId;
      }

      id = R.id.tv_current_screen_on_interval;
      TextView tvCurrentScreenOnInterval = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentScreenOnInterval == null) {
        break missingId;
      }

      id = R.id.tv_daemon_info;
      TextView tvDaemonInfo = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDaemonInfo == null) {
        break missingId;
      }

      id = R.id.tv_daemon_status;
      TextView tvDaemonStatus = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDaemonStatus == null) {
        break missingId;
      }

      id = R.id.tv_floating_position_summary;
      TextView tvFloatingPositionSummary = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvFloatingPositionSummary == null) {
        break missingId;
      }

      id = R.id.tv_shizuku_action;
      TextView tvShizukuAction = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvShizukuAction == null) {
        break missingId;
      }

      // This is the last lookup. Reaching the constructor call below means every listed ID
      // resolved to a non-null view.
      id = R.id.tv_shizuku_status;
      TextView tvShizukuStatus = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvShizukuStatus == null) {
        break missingId;
      }

      // The root is cast to LinearLayout here. The remaining arguments follow the constructor's
      // parameter order field by field.
      return new FragmentSettingsBinding((LinearLayout) rootView, btnAccessibilityToggle,
          btnDaemonAdbGuide, btnDaemonToggle, cardAccessibilityKeepAlive, cardDaemonKeepAlive,
          layoutBatteryOptimization, layoutChargeDischargeStatsSetting,
          layoutChargingKeepScreenOnSetting, layoutCurrentCalibrationSetting, layoutDarkMode,
          layoutExportBackup, layoutFloatingPositionSetting, layoutFloatingShowPower,
          layoutFloatingShowTemp, layoutFloatingSubSettings, layoutFloatingWindowSetting,
          layoutHealthCalcInfo, layoutLanguageSetting, layoutLockRecentsGuide, layoutPowerModeSetting,
          layoutRestoreBackup, layoutScreenOffInterval, layoutScreenOnInterval, layoutShizukuAuth,
          llAppVersion, scrollView, switchBootAutoStart, switchChargeDischargeStats,
          switchChargingKeepScreenOn, switchDarkMode, switchFloatingShowPower,
          switchFloatingShowTemp, switchFloatingWindow, switchFollowSystem, switchKeepAliveService,
          tvAccessibilityStatus, tvAppVersion, tvBatteryOptimizationStatus,
          tvCurrentCalibrationSummary, tvCurrentLanguage, tvCurrentPowerMode,
          tvCurrentScreenOffInterval, tvCurrentScreenOnInterval, tvDaemonInfo, tvDaemonStatus,
          tvFloatingPositionSummary, tvShizukuAction, tvShizukuStatus);
    }
    // Reached only by a break. For example, if the first two lookups succeed and the one for
    // btn_daemon_toggle returns null, id still holds R.id.btn_daemon_toggle. getResourceName turns
    // it into the full resource name, in the form package:type/entry, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws rather than returning null, so a caller gets either a complete binding or an
    // exception, never a partly filled object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to every view of the charging statistics layout, so callers can use them
 * without repeated lookups. Instances come only from bind. bind works either on a tree that is
 * already inflated or through the inflate overloads, which inflate R.layout.layout_charging_stats
 * and then pass its root to bind. bind looks up each required child id in a fixed order and stops
 * at the first one that resolves to null, throwing with that id's resource name. A binding
 * therefore either has every field non-null or is never created. The root itself must be a
 * LinearLayout and is stored twice, as rootView and as layoutChargingRoot.
 */
package com.calvetec.analysis.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calvetec.analysis.R;
import com.calvetec.analysis.timeline.presentation.MetricSelectorView;
import com.calvetec.analysis.ui.view.BatteryCircleProgressView;
import com.calvetec.analysis.ui.view.ChargingChartView;
import com.google.android.material.card.MaterialCardView;

/**
 * Every field is final and assigned once in the private constructor, so the view references never
 * change for the life of a binding, though the views they point to remain mutable.
 */
public final class LayoutChargingStatsBinding {
  /**
   * Kept private and exposed only through getRoot; it is the same object that was passed to bind,
   * cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The three card containers are looked up before any other child, so if one of them is missing
   * the exception names it even when later views are also absent.
   */
  @NonNull
  public final MaterialCardView cardChargingChart;

  @NonNull
  public final MaterialCardView cardChargingHero;

  @NonNull
  public final MaterialCardView cardChargingSummaryStrip;

  /**
   * These are app view classes; bind casts the found view to them, so a layout that puts a
   * different view type under the same id fails with ClassCastException rather than with the
   * missing-view exception.
   */
  @NonNull
  public final ChargingChartView chargingChartView;

  @NonNull
  public final MetricSelectorView chargingMetricSelectorView;

  @NonNull
  public final BatteryCircleProgressView circleProgressLevel;

  /**
   * The three charging icons are required like every other view here; removing any of them from
   * the layout makes bind throw for its id.
   */
  @NonNull
  public final ImageView ivChargingBulb;

  @NonNull
  public final ImageView ivChargingScreenOff;

  @NonNull
  public final ImageView ivChargingScreenOn;

  /**
   * Each metric appears in three parallel groups: an icon in the ivMetric fields, a container in
   * the layoutMetric fields and a text in the tvMetric fields, all with matching suffixes and all
   * required.
   */
  @NonNull
  public final ImageView ivMetricAvgPower;

  @NonNull
  public final ImageView ivMetricBatteryPower;

  @NonNull
  public final ImageView ivMetricCapacityEnergy;

  @NonNull
  public final ImageView ivMetricCurrent;

  @NonNull
  public final ImageView ivMetricMaxPower;

  @NonNull
  public final ImageView ivMetricMaxTemp;

  @NonNull
  public final ImageView ivMetricTemp;

  @NonNull
  public final ImageView ivMetricUsbPower;

  @NonNull
  public final ImageView ivMetricVoltage;

  /**
   * Not filled by a child lookup: bind assigns the root cast to LinearLayout, so this is always
   * the same reference as rootView.
   */
  @NonNull
  public final LinearLayout layoutChargingRoot;

  /**
   * Containers for the nine metric rows, in the same suffix order as the icon and text groups.
   */
  @NonNull
  public final LinearLayout layoutMetricAvgPower;

  @NonNull
  public final LinearLayout layoutMetricBatteryPower;

  @NonNull
  public final LinearLayout layoutMetricCapacityEnergy;

  @NonNull
  public final LinearLayout layoutMetricCurrent;

  @NonNull
  public final LinearLayout layoutMetricMaxPower;

  @NonNull
  public final LinearLayout layoutMetricMaxTemp;

  @NonNull
  public final LinearLayout layoutMetricTemp;

  @NonNull
  public final LinearLayout layoutMetricUsbPower;

  @NonNull
  public final LinearLayout layoutMetricVoltage;

  /**
   * The text views are all mandatory as well; none of them is treated as optional by bind.
   */
  @NonNull
  public final TextView tvChargingCurrentPercent;

  @NonNull
  public final TextView tvChargingDate;

  @NonNull
  public final TextView tvChargingScreenOffDuration;

  @NonNull
  public final TextView tvChargingScreenOffEnergyGain;

  @NonNull
  public final TextView tvChargingScreenOffLevelGain;

  @NonNull
  public final TextView tvChargingScreenOnDuration;

  @NonNull
  public final TextView tvChargingScreenOnEnergyGain;

  @NonNull
  public final TextView tvChargingScreenOnLevelGain;

  @NonNull
  public final TextView tvChargingStateTitle;

  @NonNull
  public final TextView tvChargingTimeRange;

  @NonNull
  public final TextView tvMetricAvgPower;

  @NonNull
  public final TextView tvMetricBatteryPower;

  @NonNull
  public final TextView tvMetricCapacityEnergy;

  @NonNull
  public final TextView tvMetricCurrent;

  @NonNull
  public final TextView tvMetricMaxPower;

  @NonNull
  public final TextView tvMetricMaxTemp;

  @NonNull
  public final TextView tvMetricTemp;

  @NonNull
  public final TextView tvMetricUsbPower;

  @NonNull
  public final TextView tvMetricVoltage;

  /**
   * Private so that bind is the only way to build a binding, which means every argument has
   * already passed its null check. The parameter order matches the field order and bind's final
   * call, so adding a view means changing the fields, this signature and that call together.
   */
  private LayoutChargingStatsBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialCardView cardChargingChart, @NonNull MaterialCardView cardChargingHero,
      @NonNull MaterialCardView cardChargingSummaryStrip,
      @NonNull ChargingChartView chargingChartView,
      @NonNull MetricSelectorView chargingMetricSelectorView,
      @NonNull BatteryCircleProgressView circleProgressLevel, @NonNull ImageView ivChargingBulb,
      @NonNull ImageView ivChargingScreenOff, @NonNull ImageView ivChargingScreenOn,
      @NonNull ImageView ivMetricAvgPower, @NonNull ImageView ivMetricBatteryPower,
      @NonNull ImageView ivMetricCapacityEnergy, @NonNull ImageView ivMetricCurrent,
      @NonNull ImageView ivMetricMaxPower, @NonNull ImageView ivMetricMaxTemp,
      @NonNull ImageView ivMetricTemp, @NonNull ImageView ivMetricUsbPower,
      @NonNull ImageView ivMetricVoltage, @NonNull LinearLayout layoutChargingRoot,
      @NonNull LinearLayout layoutMetricAvgPower, @NonNull LinearLayout layoutMetricBatteryPower,
      @NonNull LinearLayout layoutMetricCapacityEnergy, @NonNull LinearLayout layoutMetricCurrent,
      @NonNull LinearLayout layoutMetricMaxPower, @NonNull LinearLayout layoutMetricMaxTemp,
      @NonNull LinearLayout layoutMetricTemp, @NonNull LinearLayout layoutMetricUsbPower,
      @NonNull LinearLayout layoutMetricVoltage, @NonNull TextView tvChargingCurrentPercent,
      @NonNull TextView tvChargingDate, @NonNull TextView tvChargingScreenOffDuration,
      @NonNull TextView tvChargingScreenOffEnergyGain,
      @NonNull TextView tvChargingScreenOffLevelGain,
      @NonNull TextView tvChargingScreenOnDuration, @NonNull TextView tvChargingScreenOnEnergyGain,
      @NonNull TextView tvChargingScreenOnLevelGain, @NonNull TextView tvChargingStateTitle,
      @NonNull TextView tvChargingTimeRange, @NonNull TextView tvMetricAvgPower,
      @NonNull TextView tvMetricBatteryPower, @NonNull TextView tvMetricCapacityEnergy,
      @NonNull TextView tvMetricCurrent, @NonNull TextView tvMetricMaxPower,
      @NonNull TextView tvMetricMaxTemp, @NonNull TextView tvMetricTemp,
      @NonNull TextView tvMetricUsbPower, @NonNull TextView tvMetricVoltage) {
    this.rootView = rootView;
    this.cardChargingChart = cardChargingChart;
    this.cardChargingHero = cardChargingHero;
    this.cardChargingSummaryStrip = cardChargingSummaryStrip;
    this.chargingChartView = chargingChartView;
    this.chargingMetricSelectorView = chargingMetricSelectorView;
    this.circleProgressLevel = circleProgressLevel;
    this.ivChargingBulb = ivChargingBulb;
    this.ivChargingScreenOff = ivChargingScreenOff;
    this.ivChargingScreenOn = ivChargingScreenOn;
    this.ivMetricAvgPower = ivMetricAvgPower;
    this.ivMetricBatteryPower = ivMetricBatteryPower;
    this.ivMetricCapacityEnergy = ivMetricCapacityEnergy;
    this.ivMetricCurrent = ivMetricCurrent;
    this.ivMetricMaxPower = ivMetricMaxPower;
    this.ivMetricMaxTemp = ivMetricMaxTemp;
    this.ivMetricTemp = ivMetricTemp;
    this.ivMetricUsbPower = ivMetricUsbPower;
    this.ivMetricVoltage = ivMetricVoltage;
    this.layoutChargingRoot = layoutChargingRoot;
    this.layoutMetricAvgPower = layoutMetricAvgPower;
    this.layoutMetricBatteryPower = layoutMetricBatteryPower;
    this.layoutMetricCapacityEnergy = layoutMetricCapacityEnergy;
    this.layoutMetricCurrent = layoutMetricCurrent;
    this.layoutMetricMaxPower = layoutMetricMaxPower;
    this.layoutMetricMaxTemp = layoutMetricMaxTemp;
    this.layoutMetricTemp = layoutMetricTemp;
    this.layoutMetricUsbPower = layoutMetricUsbPower;
    this.layoutMetricVoltage = layoutMetricVoltage;
    this.tvChargingCurrentPercent = tvChargingCurrentPercent;
    this.tvChargingDate = tvChargingDate;
    this.tvChargingScreenOffDuration = tvChargingScreenOffDuration;
    this.tvChargingScreenOffEnergyGain = tvChargingScreenOffEnergyGain;
    this.tvChargingScreenOffLevelGain = tvChargingScreenOffLevelGain;
    this.tvChargingScreenOnDuration = tvChargingScreenOnDuration;
    this.tvChargingScreenOnEnergyGain = tvChargingScreenOnEnergyGain;
    this.tvChargingScreenOnLevelGain = tvChargingScreenOnLevelGain;
    this.tvChargingStateTitle = tvChargingStateTitle;
    this.tvChargingTimeRange = tvChargingTimeRange;
    this.tvMetricAvgPower = tvMetricAvgPower;
    this.tvMetricBatteryPower = tvMetricBatteryPower;
    this.tvMetricCapacityEnergy = tvMetricCapacityEnergy;
    this.tvMetricCurrent = tvMetricCurrent;
    this.tvMetricMaxPower = tvMetricMaxPower;
    this.tvMetricMaxTemp = tvMetricMaxTemp;
    this.tvMetricTemp = tvMetricTemp;
    this.tvMetricUsbPower = tvMetricUsbPower;
    this.tvMetricVoltage = tvMetricVoltage;
  }

  /**
   * Returns the bound root typed as LinearLayout; after inflate with attachToParent true it is
   * already a child of that parent.
   */
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's own layout_ attributes get no container to apply to and
   * the view is attached nowhere; the caller must add getRoot() itself.
   */
  @NonNull
  public static LayoutChargingStatsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, because the attach step calls
   * parent.addView directly.
   */
  @NonNull
  public static LayoutChargingStatsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so LayoutInflater can create layout parameters suited to it, but
    // attachToRoot stays false so the call returns the inflated root rather than the parent;
    // attaching is then done by hand below.
    View root = inflater.inflate(R.layout.layout_charging_stats, parent, false);
    // Attaching happens before bind, so if bind then throws for a missing view the root has
    // already been added to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate overloads end here, so inflated trees go through exactly the same checks as
    // trees handed straight to bind.
    return bind(root);
  }

  /**
   * Performs no inflation; it accepts any tree whose root is a LinearLayout and which contains
   * every required id somewhere below it.
   */
  @NonNull
  public static LayoutChargingStatsBinding bind(@NonNull View rootView) {
    // The last looked-up id is kept so a missing view can be named in the exception.
    int id;
    // Labeled block: each null lookup breaks out to the error path below it, while full success
    // returns from inside it, so the code after the block runs only when a view is missing.
    missingId: {
      // Ids are checked in alphabetical order of field name, and only the first missing one is
      // reported. For example, if both tv_charging_date and tv_metric_temp were absent, the
      // message would name tv_charging_date only; after restoring it, a second run would report
      // tv_metric_temp.
      id = R.id.card_charging_chart;
      MaterialCardView cardChargingChart =
          (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
      if (cardChargingChart == null) {
        break missingId;
      }

      id = R.id.card_charging_hero;
      MaterialCardView cardChargingHero =
          (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
      if (cardChargingHero == null) {
        break missingId;
      }

      id = R.id.card_charging_summary_strip;
      MaterialCardView cardChargingSummaryStrip =
          (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
      if (cardChargingSummaryStrip == null) {
        break missingId;
      }

      id = R.id.charging_chart_view;
      ChargingChartView chargingChartView =
          (ChargingChartView) ViewBindings.findChildViewById(rootView, id);
      if (chargingChartView == null) {
        break missingId;
      }

      id = R.id.charging_metric_selector_view;
      MetricSelectorView chargingMetricSelectorView =
          (MetricSelectorView) ViewBindings.findChildViewById(rootView, id);
      if (chargingMetricSelectorView == null) {
        break missingId;
      }

      id = R.id.circle_progress_level;
      BatteryCircleProgressView circleProgressLevel =
          (BatteryCircleProgressView) ViewBindings.findChildViewById(rootView, id);
      if (circleProgressLevel == null) {
        break missingId;
      }

      id = R.id.iv_charging_bulb;
      ImageView ivChargingBulb = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivChargingBulb == null) {
        break missingId;
      }

      id = R.id.iv_charging_screen_off;
      ImageView ivChargingScreenOff = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivChargingScreenOff == null) {
        break missingId;
      }

      id = R.id.iv_charging_screen_on;
      ImageView ivChargingScreenOn = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivChargingScreenOn == null) {
        break missingId;
      }

      id = R.id.iv_metric_avg_power;
      ImageView ivMetricAvgPower = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivMetricAvgPower == null) {
        break missingId;
      }

      id = R.id.iv_metric_battery_power;
      ImageView ivMetricBatteryPower = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivMetricBatteryPower == null) {
        break missingId;
      }

      id = R.id.iv_metric_capacity_energy;
      ImageView ivMetricCapacityEnergy =
          (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivMetricCapacityEnergy == null) {
        break missingId;
      }

      id = R.id.iv_metric_current;
      ImageView ivMetricCurrent = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivMetricCurrent == null) {
        break missingId;
      }

      id = R.id.iv_metric_max_power;
      ImageView ivMetricMaxPower = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivMetricMaxPower == null) {
        break missingId;
      }

      id = R.id.iv_metric_max_temp;
      ImageView ivMetricMaxTemp = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivMetricMaxTemp == null) {
        break missingId;
      }

      id = R.id.iv_metric_temp;
      ImageView ivMetricTemp = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivMetricTemp == null) {
        break missingId;
      }

      id = R.id.iv_metric_usb_power;
      ImageView ivMetricUsbPower = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivMetricUsbPower == null) {
        break missingId;
      }

      id = R.id.iv_metric_voltage;
      ImageView ivMetricVoltage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivMetricVoltage == null) {
        break missingId;
      }

      // The root is taken without a lookup, so id is not updated here; a root that is not a
      // LinearLayout throws ClassCastException at this line, not the missing-view exception.
      LinearLayout layoutChargingRoot = (LinearLayout) rootView;

      // From here on, id is again set before each lookup, so a failure at this point reports
      // layout_metric_avg_power rather than the earlier iv_metric_voltage.
      id = R.id.layout_metric_avg_power;
      LinearLayout layoutMetricAvgPower =
          (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutMetricAvgPower == null) {
        break missingId;
      }

      id = R.id.layout_metric_battery_power;
      LinearLayout layoutMetricBatteryPower =
          (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutMetricBatteryPower == null) {
        break missingId;
      }

      id = R.id.layout_metric_capacity_energy;
      LinearLayout layoutMetricCapacityEnergy =
          (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutMetricCapacityEnergy == null) {
        break missingId;
      }

      id = R.id.layout_metric_current;
      LinearLayout layoutMetricCurrent =
          (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutMetricCurrent == null) {
        break missingId;
      }

      id = R.id.layout_metric_max_power;
      LinearLayout layoutMetricMaxPower =
          (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutMetricMaxPower == null) {
        break missingId;
      }

      id = R.id.layout_metric_max_temp;
      LinearLayout layoutMetricMaxTemp =
          (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutMetricMaxTemp == null) {
        break missingId;
      }

      id = R.id.layout_metric_temp;
      LinearLayout layoutMetricTemp =
          (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutMetricTemp == null) {
        break missingId;
      }

      id = R.id.layout_metric_usb_power;
      LinearLayout layoutMetricUsbPower =
          (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutMetricUsbPower == null) {
        break missingId;
      }

      id = R.id.layout_metric_voltage;
      LinearLayout layoutMetricVoltage =
          (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutMetricVoltage == null) {
        break missingId;
      }

      id = R.id.tv_charging_current_percent;
      TextView tvChargingCurrentPercent =
          (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvChargingCurrentPercent == null) {
        break missingId;
      }

      id = R.id.tv_charging_date;
      TextView tvChargingDate = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvChargingDate == null) {
        break missingId;
      }

      id = R.id.tv_charging_screen_off_duration;
      TextView tvChargingScreenOffDuration =
          (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvChargingScreenOffDuration == null) {
        break missingId;
      }

      id = R.id.tv_charging_screen_off_energy_gain;
      TextView tvChargingScreenOffEnergyGain =
          (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvChargingScreenOffEnergyGain == null) {
        break missingId;
      }

      id = R.id.tv_charging_screen_off_level_gain;
      TextView tvChargingScreenOffLevelGain =
          (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvChargingScreenOffLevelGain == null) {
        break missingId;
      }

      id = R.id.tv_charging_screen_on_duration;
      TextView tvChargingScreenOnDuration =
          (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvChargingScreenOnDuration == null) {
        break missingId;
      }

      id = R.id.tv_charging_screen_on_energy_gain;
      TextView tvChargingScreenOnEnergyGain =
          (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvChargingScreenOnEnergyGain == null) {
        break missingId;
      }

      id = R.id.tv_charging_screen_on_level_gain;
      TextView tvChargingScreenOnLevelGain =
          (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvChargingScreenOnLevelGain == null) {
        break missingId;
      }

      id = R.id.tv_charging_state_title;
      TextView tvChargingStateTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvChargingStateTitle == null) {
        break missingId;
      }

      id = R.id.tv_charging_time_range;
      TextView tvChargingTimeRange = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvChargingTimeRange == null) {
        break missingId;
      }

      id = R.id.tv_metric_avg_power;
      TextView tvMetricAvgPower = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMetricAvgPower == null) {
        break missingId;
      }

      id = R.id.tv_metric_battery_power;
      TextView tvMetricBatteryPower = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMetricBatteryPower == null) {
        break missingId;
      }

      id = R.id.tv_metric_capacity_energy;
      TextView tvMetricCapacityEnergy =
          (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMetricCapacityEnergy == null) {
        break missingId;
      }

      id = R.id.tv_metric_current;
      TextView tvMetricCurrent = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMetricCurrent == null) {
        break missingId;
      }

      id = R.id.tv_metric_max_power;
      TextView tvMetricMaxPower = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMetricMaxPower == null) {
        break missingId;
      }

      id = R.id.tv_metric_max_temp;
      TextView tvMetricMaxTemp = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMetricMaxTemp == null) {
        break missingId;
      }

      id = R.id.tv_metric_temp;
      TextView tvMetricTemp = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMetricTemp == null) {
        break missingId;
      }

      id = R.id.tv_metric_usb_power;
      TextView tvMetricUsbPower = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMetricUsbPower == null) {
        break missingId;
      }

      // Last required lookup; once it passes, every local is non-null and construction cannot
      // fail.
      id = R.id.tv_metric_voltage;
      TextView tvMetricVoltage = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMetricVoltage == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded. The root is cast again here and also passed as
      // layoutChargingRoot, so both fields hold the same reference.
      return new LayoutChargingStatsBinding((LinearLayout) rootView, cardChargingChart,
          cardChargingHero, cardChargingSummaryStrip, chargingChartView, chargingMetricSelectorView,
          circleProgressLevel, ivChargingBulb, ivChargingScreenOff, ivChargingScreenOn,
          ivMetricAvgPower, ivMetricBatteryPower, ivMetricCapacityEnergy, ivMetricCurrent,
          ivMetricMaxPower, ivMetricMaxTemp, ivMetricTemp, ivMetricUsbPower, ivMetricVoltage,
          layoutChargingRoot, layoutMetricAvgPower, layoutMetricBatteryPower,
          layoutMetricCapacityEnergy, layoutMetricCurrent, layoutMetricMaxPower, layoutMetricMaxTemp,
          layoutMetricTemp, layoutMetricUsbPower, layoutMetricVoltage, tvChargingCurrentPercent,
          tvChargingDate, tvChargingScreenOffDuration, tvChargingScreenOffEnergyGain,
          tvChargingScreenOffLevelGain, tvChargingScreenOnDuration, tvChargingScreenOnEnergyGain,
          tvChargingScreenOnLevelGain, tvChargingStateTitle, tvChargingTimeRange, tvMetricAvgPower,
          tvMetricBatteryPower, tvMetricCapacityEnergy, tvMetricCurrent, tvMetricMaxPower,
          tvMetricMaxTemp, tvMetricTemp, tvMetricUsbPower, tvMetricVoltage);
    }
    // id still holds the id whose lookup failed. getResourceName turns it into package:type/entry
    // form, for example com.calvetec.analysis:id/tv_charging_date, and throws
    // Resources.NotFoundException instead if the id is unknown to rootView's resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers that catch this see only the resource name of the missing view, not the view type
    // that was expected.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

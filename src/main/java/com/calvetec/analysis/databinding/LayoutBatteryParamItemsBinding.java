/*
 * Inflates layout_battery_param_items or wraps an existing LinearLayout root, and bind collects
 * seventeen views from it: a divider, a row layout and fifteen value text views. The lookups run
 * in a fixed order, and the first absent id ends the search with a NullPointerException that
 * carries its resource name, so a returned binding never holds a null view. Unlike the sibling
 * bindings, this one keeps no alias field for the root; the root is reached only through getRoot.
 */
package com.calvetec.analysis.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calvetec.analysis.R;

/**
 * Only bind creates instances; the class holds view references and no other state, and callers set
 * text on the public fields.
 */
public final class LayoutBatteryParamItemsBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Kept as a plain View, so bind accepts any view class under this id and checks only that the
   * view is present.
   */
  @NonNull
  public final View dividerCaptureTime;

  /**
   * Looked up by id and cast to LinearLayout, unlike the root, which is cast but never looked up.
   */
  @NonNull
  public final LinearLayout layoutRowCaptureTime;

  /**
   * All fifteen tvVal fields are TextViews and all are required, so a layout that lacks any one of
   * them makes bind fail even if callers never use that field.
   */
  @NonNull
  public final TextView tvValCaptureTime;

  @NonNull
  public final TextView tvValCurrent;

  @NonNull
  public final TextView tvValCurrentCapacity;

  @NonNull
  public final TextView tvValCycleCount;

  @NonNull
  public final TextView tvValDesignCapacity;

  @NonNull
  public final TextView tvValDualCell;

  @NonNull
  public final TextView tvValFullCapacity;

  @NonNull
  public final TextView tvValHealthPercent;

  @NonNull
  public final TextView tvValHealthStatus;

  @NonNull
  public final TextView tvValLevel;

  @NonNull
  public final TextView tvValPower;

  @NonNull
  public final TextView tvValStatus;

  @NonNull
  public final TextView tvValTechnology;

  @NonNull
  public final TextView tvValTemperature;

  @NonNull
  public final TextView tvValVoltage;

  /**
   * Private, so the only way to create an instance is through bind, which has already checked
   * every argument for null.
   */
  private LayoutBatteryParamItemsBinding(@NonNull LinearLayout rootView,
      @NonNull View dividerCaptureTime, @NonNull LinearLayout layoutRowCaptureTime,
      @NonNull TextView tvValCaptureTime, @NonNull TextView tvValCurrent,
      @NonNull TextView tvValCurrentCapacity, @NonNull TextView tvValCycleCount,
      @NonNull TextView tvValDesignCapacity, @NonNull TextView tvValDualCell,
      @NonNull TextView tvValFullCapacity, @NonNull TextView tvValHealthPercent,
      @NonNull TextView tvValHealthStatus, @NonNull TextView tvValLevel,
      @NonNull TextView tvValPower, @NonNull TextView tvValStatus,
      @NonNull TextView tvValTechnology, @NonNull TextView tvValTemperature,
      @NonNull TextView tvValVoltage) {
    this.rootView = rootView;
    this.dividerCaptureTime = dividerCaptureTime;
    this.layoutRowCaptureTime = layoutRowCaptureTime;
    this.tvValCaptureTime = tvValCaptureTime;
    this.tvValCurrent = tvValCurrent;
    this.tvValCurrentCapacity = tvValCurrentCapacity;
    this.tvValCycleCount = tvValCycleCount;
    this.tvValDesignCapacity = tvValDesignCapacity;
    this.tvValDualCell = tvValDualCell;
    this.tvValFullCapacity = tvValFullCapacity;
    this.tvValHealthPercent = tvValHealthPercent;
    this.tvValHealthStatus = tvValHealthStatus;
    this.tvValLevel = tvValLevel;
    this.tvValPower = tvValPower;
    this.tvValStatus = tvValStatus;
    this.tvValTechnology = tvValTechnology;
    this.tvValTemperature = tvValTemperature;
    this.tvValVoltage = tvValVoltage;
  }

  /**
   * Returns the root that bind received, already cast to LinearLayout.
   */
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBatteryParamItemsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument overload with a null parent and false, so the result is
    // not attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBatteryParamItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is handed to the inflater only for layout params; false stops the inflater from
    // attaching, which is done below when requested.
    View root = inflater.inflate(R.layout.layout_battery_param_items, parent, false);
    // parent must be non-null in this case, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any root that is a LinearLayout containing all seventeen ids. For example, if a
   * layout omits both tv_val_level and tv_val_voltage, the search stops at tv_val_level because it
   * comes earlier in the order, and the message names only that id.
   */
  @NonNull
  public static LayoutBatteryParamItemsBinding bind(@NonNull View rootView) {
    // id is set before each lookup so the exception below names the first missing view.
    int id;
    missingId: {
      id = R.id.divider_capture_time;
      // No cast here, which matches the plain View field; a missing view is still caught by the
      // null check.
      View dividerCaptureTime = ViewBindings.findChildViewById(rootView, id);
      if (dividerCaptureTime == null) {
        break missingId;
      }

      id = R.id.layout_row_capture_time;
      LinearLayout layoutRowCaptureTime = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutRowCaptureTime == null) {
        break missingId;
      }

      id = R.id.tv_val_capture_time;
      TextView tvValCaptureTime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvValCaptureTime == null) {
        break missingId;
      }

      id = R.id.tv_val_current;
      TextView tvValCurrent = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvValCurrent == null) {
        break missingId;
      }

      id = R.id.tv_val_current_capacity;
      TextView tvValCurrentCapacity = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvValCurrentCapacity == null) {
        break missingId;
      }

      id = R.id.tv_val_cycle_count;
      TextView tvValCycleCount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvValCycleCount == null) {
        break missingId;
      }

      id = R.id.tv_val_design_capacity;
      TextView tvValDesignCapacity = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvValDesignCapacity == null) {
        break missingId;
      }

      id = R.id.tv_val_dual_cell;
      TextView tvValDualCell = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvValDualCell == null) {
        break missingId;
      }

      id = R.id.tv_val_full_capacity;
      TextView tvValFullCapacity = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvValFullCapacity == null) {
        break missingId;
      }

      id = R.id.tv_val_health_percent;
      TextView tvValHealthPercent = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvValHealthPercent == null) {
        break missingId;
      }

      id = R.id.tv_val_health_status;
      TextView tvValHealthStatus = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvValHealthStatus == null) {
        break missingId;
      }

      id = R.id.tv_val_level;
      TextView tvValLevel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvValLevel == null) {
        break missingId;
      }

      id = R.id.tv_val_power;
      TextView tvValPower = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvValPower == null) {
        break missingId;
      }

      id = R.id.tv_val_status;
      TextView tvValStatus = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvValStatus == null) {
        break missingId;
      }

      id = R.id.tv_val_technology;
      TextView tvValTechnology = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvValTechnology == null) {
        break missingId;
      }

      id = R.id.tv_val_temperature;
      TextView tvValTemperature = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvValTemperature == null) {
        break missingId;
      }

      id = R.id.tv_val_voltage;
      TextView tvValVoltage = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvValVoltage == null) {
        break missingId;
      }

      // Reached only after all seventeen lookups succeed; the root cast here throws
      // ClassCastException if the root is not a LinearLayout.
      return new LayoutBatteryParamItemsBinding((LinearLayout) rootView, dividerCaptureTime,
          layoutRowCaptureTime, tvValCaptureTime, tvValCurrent, tvValCurrentCapacity, tvValCycleCount,
          tvValDesignCapacity, tvValDualCell, tvValFullCapacity, tvValHealthPercent, tvValHealthStatus,
          tvValLevel, tvValPower, tvValStatus, tvValTechnology, tvValTemperature, tvValVoltage);
    }
    // id still holds the value set just before the failed lookup, so this names the view that is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Inflates item_power_usage_overview or wraps an existing root, which must be a MaterialCardView,
 * then looks up battery_timeline_view and metric_selector_view and exposes them. bind stops at the
 * first absent id and throws with its resource name, so a returned binding always holds both
 * views. The card root is kept both as rootView and as cardUsageOverviewRoot.
 */
package com.calvetec.analysis.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calvetec.analysis.R;
import com.calvetec.analysis.timeline.presentation.BatteryTimelineView;
import com.calvetec.analysis.timeline.presentation.MetricSelectorView;
import com.google.android.material.card.MaterialCardView;

public final class ItemPowerUsageOverviewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Its type is one of this app's own view classes, so the layout must declare that class or a
   * subclass of it under this id for the cast in bind to pass.
   */
  @NonNull
  public final BatteryTimelineView batteryTimelineView;

  /**
   * Holds the same object as rootView, since the root itself is the card.
   */
  @NonNull
  public final MaterialCardView cardUsageOverviewRoot;

  @NonNull
  public final MetricSelectorView metricSelectorView;

  private ItemPowerUsageOverviewBinding(@NonNull MaterialCardView rootView,
      @NonNull BatteryTimelineView batteryTimelineView,
      @NonNull MaterialCardView cardUsageOverviewRoot,
      @NonNull MetricSelectorView metricSelectorView) {
    this.rootView = rootView;
    this.batteryTimelineView = batteryTimelineView;
    this.cardUsageOverviewRoot = cardUsageOverviewRoot;
    this.metricSelectorView = metricSelectorView;
  }

  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPowerUsageOverviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPowerUsageOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_power_usage_overview, parent, false);
    if (attachToParent) {
      // parent must be non-null here, because addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPowerUsageOverviewBinding bind(@NonNull View rootView) {
    // id is set before each lookup so the exception below names the first missing view.
    int id;
    missingId: {
      id = R.id.battery_timeline_view;
      // The cast runs before the null check, so a view of another class under this id throws
      // ClassCastException, while an absent view passes the cast as null and is caught by the
      // check.
      BatteryTimelineView batteryTimelineView = (BatteryTimelineView) ViewBindings.findChildViewById(rootView, id);
      if (batteryTimelineView == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a MaterialCardView.
      MaterialCardView cardUsageOverviewRoot = (MaterialCardView) rootView;

      id = R.id.metric_selector_view;
      MetricSelectorView metricSelectorView = (MetricSelectorView) ViewBindings.findChildViewById(rootView, id);
      if (metricSelectorView == null) {
        break missingId;
      }

      return new ItemPowerUsageOverviewBinding((MaterialCardView) rootView, batteryTimelineView,
          cardUsageOverviewRoot, metricSelectorView);
    }
    // Reached only through a break; id then holds whichever of the two lookups failed, and its
    // resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

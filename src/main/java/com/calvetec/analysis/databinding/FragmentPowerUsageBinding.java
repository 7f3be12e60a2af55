/*
 * Holds typed references to every view in the fragment_power_usage layout, so fragment code can
 * reach them without repeated id lookups. An instance comes from inflate, which builds the layout
 * and then calls bind, or from bind directly on a view tree that was built elsewhere. bind
 * resolves each view once, in a fixed order, by passing its id and the root to
 * BatteryInfoBinder.findView. It stops at the first null result with a NullPointerException that
 * names that view's resource. After that the object never changes: the private constructor assigns
 * every public final field exactly once, and getRoot returns the CoordinatorLayout that bind
 * received.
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.calvetec.analysis.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.card.MaterialCardView;

/**
 * Adding a view means adding it in three places that must agree: a field, a constructor parameter
 * in the same position, and a lookup block in bind whose result is passed at that position in the
 * constructor call.
 */
public final class FragmentPowerUsageBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot. It is the same object as coordinatorPower,
   * because bind passes the root view for both.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbarPower;

  /**
   * These four header controls are ImageViews, while btnPowerUnitToggle below is a LinearLayout,
   * so code that handles all the btn fields alike cannot treat them as one view type.
   */
  @NonNull
  public final ImageView btnChargingHistory;

  @NonNull
  public final ImageView btnPowerClear;

  @NonNull
  public final ImageView btnPowerGuide;

  @NonNull
  public final ImageView btnPowerHistory;

  /**
   * Typed as the container, so anything that works with ImageView only does not apply here.
   */
  @NonNull
  public final LinearLayout btnPowerUnitToggle;

  @NonNull
  public final MaterialCardView cardPowerMetrics;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  /**
   * Not found by id: bind fills it by casting the root itself, so it is public access to the same
   * object that getRoot returns.
   */
  @NonNull
  public final CoordinatorLayout coordinatorPower;

  /**
   * Each of the three icons sits beside the metric row of the same scope, either global,
   * screen-off or screen-on.
   */
  @NonNull
  public final ImageView ivIconGlobal;

  @NonNull
  public final ImageView ivIconScreenOff;

  @NonNull
  public final ImageView ivIconScreenOn;

  @NonNull
  public final LinearLayout layoutExpandedHeader;

  /**
   * The three row containers match the three icon fields and the three groups of four text views
   * that follow.
   */
  @NonNull
  public final LinearLayout layoutMetricGlobalRow;

  @NonNull
  public final LinearLayout layoutMetricScreenOffRow;

  @NonNull
  public final LinearLayout layoutMetricScreenOnRow;

  @NonNull
  public final LinearLayout layoutTitleBar;

  @NonNull
  public final LinearLayout layoutTitleTextContainer;

  @NonNull
  public final RecyclerView recyclerAppUsage;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  /**
   * The twelve tvMetric fields form a grid of three scopes by four quantities (energy, power,
   * speed, time), named tvMetric plus scope plus quantity. Code that fills one scope must use all
   * four fields with the same scope in their names.
   */
  @NonNull
  public final TextView tvMetricGlobalEnergy;

  @NonNull
  public final TextView tvMetricGlobalPower;

  @NonNull
  public final TextView tvMetricGlobalSpeed;

  @NonNull
  public final TextView tvMetricGlobalTime;

  @NonNull
  public final TextView tvMetricScreenOffEnergy;

  @NonNull
  public final TextView tvMetricScreenOffPower;

  @NonNull
  public final TextView tvMetricScreenOffSpeed;

  @NonNull
  public final TextView tvMetricScreenOffTime;

  @NonNull
  public final TextView tvMetricScreenOnEnergy;

  @NonNull
  public final TextView tvMetricScreenOnPower;

  @NonNull
  public final TextView tvMetricScreenOnSpeed;

  @NonNull
  public final TextView tvMetricScreenOnTime;

  /**
   * Unlike the metric grid, these three text views belong to no scope.
   */
  @NonNull
  public final TextView tvPowerCursorTime;

  @NonNull
  public final TextView tvPowerTitle;

  @NonNull
  public final TextView tvPowerUnitBadge;

  /**
   * Private, so bind is the only way to build an instance. Most parameters share a type, so two
   * TextView arguments swapped in the call from bind would still compile and would put values in
   * the wrong fields without any error.
   */
  private FragmentPowerUsageBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbarPower, @NonNull ImageView btnChargingHistory,
      @NonNull ImageView btnPowerClear, @NonNull ImageView btnPowerGuide,
      @NonNull ImageView btnPowerHistory, @NonNull LinearLayout btnPowerUnitToggle,
      @NonNull MaterialCardView cardPowerMetrics, @NonNull CollapsingToolbarLayout collapsingToolbar,
      @NonNull CoordinatorLayout coordinatorPower, @NonNull ImageView ivIconGlobal,
      @NonNull ImageView ivIconScreenOff, @NonNull ImageView ivIconScreenOn,
      @NonNull LinearLayout layoutExpandedHeader, @NonNull LinearLayout layoutMetricGlobalRow,
      @NonNull LinearLayout layoutMetricScreenOffRow,
      @NonNull LinearLayout layoutMetricScreenOnRow, @NonNull LinearLayout layoutTitleBar,
      @NonNull LinearLayout layoutTitleTextContainer, @NonNull RecyclerView recyclerAppUsage,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull TextView tvMetricGlobalEnergy,
      @NonNull TextView tvMetricGlobalPower, @NonNull TextView tvMetricGlobalSpeed,
      @NonNull TextView tvMetricGlobalTime, @NonNull TextView tvMetricScreenOffEnergy,
      @NonNull TextView tvMetricScreenOffPower, @NonNull TextView tvMetricScreenOffSpeed,
      @NonNull TextView tvMetricScreenOffTime, @NonNull TextView tvMetricScreenOnEnergy,
      @NonNull TextView tvMetricScreenOnPower, @NonNull TextView tvMetricScreenOnSpeed,
      @NonNull TextView tvMetricScreenOnTime, @NonNull TextView tvPowerCursorTime,
      @NonNull TextView tvPowerTitle, @NonNull TextView tvPowerUnitBadge) {
    this.rootView = rootView;
    this.appbarPower = appbarPower;
    this.btnChargingHistory = btnChargingHistory;
    this.btnPowerClear = btnPowerClear;
    this.btnPowerGuide = btnPowerGuide;
    this.btnPowerHistory = btnPowerHistory;
    this.btnPowerUnitToggle = btnPowerUnitToggle;
    this.cardPowerMetrics = cardPowerMetrics;
    this.collapsingToolbar = collapsingToolbar;
    this.coordinatorPower = coordinatorPower;
    this.ivIconGlobal = ivIconGlobal;
    this.ivIconScreenOff = ivIconScreenOff;
    this.ivIconScreenOn = ivIconScreenOn;
    this.layoutExpandedHeader = layoutExpandedHeader;
    this.layoutMetricGlobalRow = layoutMetricGlobalRow;
    this.layoutMetricScreenOffRow = layoutMetricScreenOffRow;
    this.layoutMetricScreenOnRow = layoutMetricScreenOnRow;
    this.layoutTitleBar = layoutTitleBar;
    this.layoutTitleTextContainer = layoutTitleTextContainer;
    this.recyclerAppUsage = recyclerAppUsage;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tvMetricGlobalEnergy = tvMetricGlobalEnergy;
    this.tvMetricGlobalPower = tvMetricGlobalPower;
    this.tvMetricGlobalSpeed = tvMetricGlobalSpeed;
    this.tvMetricGlobalTime = tvMetricGlobalTime;
    this.tvMetricScreenOffEnergy = tvMetricScreenOffEnergy;
    this.tvMetricScreenOffPower = tvMetricScreenOffPower;
    this.tvMetricScreenOffSpeed = tvMetricScreenOffSpeed;
    this.tvMetricScreenOffTime = tvMetricScreenOffTime;
    this.tvMetricScreenOnEnergy = tvMetricScreenOnEnergy;
    this.tvMetricScreenOnPower = tvMetricScreenOnPower;
    this.tvMetricScreenOnSpeed = tvMetricScreenOnSpeed;
    this.tvMetricScreenOnTime = tvMetricScreenOnTime;
    this.tvPowerCursorTime = tvPowerCursorTime;
    this.tvPowerTitle = tvPowerTitle;
    this.tvPowerUnitBadge = tvPowerUnitBadge;
  }

  /**
   * The return type is narrowed from View to CoordinatorLayout, so callers can use coordinator
   * features without a cast.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the layout_ attributes on the layout's root element get no LayoutParams
   * until the caller adds the view to a parent.
   */
  @NonNull
  public static FragmentPowerUsageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must not be null.
   */
  @NonNull
  public static FragmentPowerUsageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so that the returned view is the layout root and
    // not the parent. The parent, when given, is used only to build the root's LayoutParams.
    View root = inflater.inflate(R.layout.fragment_power_usage, parent, false);
    // Attaching by hand keeps the return value the same whether attachToParent is true or false.
    // With a null parent and true, addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the view is attached, so if a view is missing and bind throws, the inflated
    // tree stays inside the parent.
    return bind(root);
  }

  /**
   * Fails on the first lookup that returns null and never checks the rest, so only one missing
   * view is reported per call, the earliest in this order. For example, if both btn_power_guide
   * and tv_power_title are absent, only btn_power_guide is named.
   */
  @NonNull
  public static FragmentPowerUsageBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Every break jumps past the return at the end of the block to the throw below. The block
    // can't finish normally because it ends in that return, so reaching the code after it always
    // means a lookup failed.
    missingId: {
      id = R.id.appbar_power;
      // Each result is cast before the null check, so a view that exists but has another type
      // throws ClassCastException here, not the named missing-view exception.
      AppBarLayout appbarPower = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
      if (appbarPower == null) {
        break missingId;
      }

      id = R.id.btn_charging_history;
      ImageView btnChargingHistory = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnChargingHistory == null) {
        break missingId;
      }

      id = R.id.btn_power_clear;
      ImageView btnPowerClear = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnPowerClear == null) {
        break missingId;
      }

      id = R.id.btn_power_guide;
      ImageView btnPowerGuide = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnPowerGuide == null) {
        break missingId;
      }

      id = R.id.btn_power_history;
      ImageView btnPowerHistory = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnPowerHistory == null) {
        break missingId;
      }

      id = R.id.btn_power_unit_toggle;
      LinearLayout btnPowerUnitToggle = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnPowerUnitToggle == null) {
        break missingId;
      }

      id = R.id.card_power_metrics;
      MaterialCardView cardPowerMetrics = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
      if (cardPowerMetrics == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar;
      CollapsingToolbarLayout collapsingToolbar = (CollapsingToolbarLayout) ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      // No id is recorded for this step. If the root is not a CoordinatorLayout, this throws
      // ClassCastException, and only after the first eight lookups have passed.
      CoordinatorLayout coordinatorPower = (CoordinatorLayout) rootView;

      id = R.id.iv_icon_global;
      ImageView ivIconGlobal = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivIconGlobal == null) {
        break missingId;
      }

      id = R.id.iv_icon_screen_off;
      ImageView ivIconScreenOff = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivIconScreenOff == null) {
        break missingId;
      }

      id = R.id.iv_icon_screen_on;
      ImageView ivIconScreenOn = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivIconScreenOn == null) {
        break missingId;
      }

      id = R.id.layout_expanded_header;
      LinearLayout layoutExpandedHeader = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutExpandedHeader == null) {
        break missingId;
      }

      id = R.id.layout_metric_global_row;
      LinearLayout layoutMetricGlobalRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutMetricGlobalRow == null) {
        break missingId;
      }

      id = R.id.layout_metric_screen_off_row;
      LinearLayout layoutMetricScreenOffRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutMetricScreenOffRow == null) {
        break missingId;
      }

      id = R.id.layout_metric_screen_on_row;
      LinearLayout layoutMetricScreenOnRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutMetricScreenOnRow == null) {
        break missingId;
      }

      id = R.id.layout_title_bar;
      LinearLayout layoutTitleBar = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutTitleBar == null) {
        break missingId;
      }

      id = R.id.layout_title_text_container;
      LinearLayout layoutTitleTextContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutTitleTextContainer == null) {
        break missingId;
      }

      // A RecyclerView with no adapter or layout manager set here, so the fragment must set those
      // before any rows appear.
      id = R.id.recycler_app_usage;
      RecyclerView recyclerAppUsage = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerAppUsage == null) {
        break missingId;
      }

      // The refresh container is also found by id and not taken from the root, so it can be any
      // descendant that findView returns.
      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.tv_metric_global_energy;
      TextView tvMetricGlobalEnergy = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMetricGlobalEnergy == null) {
        break missingId;
      }

      id = R.id.tv_metric_global_power;
      TextView tvMetricGlobalPower = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMetricGlobalPower == null) {
        break missingId;
      }

      id = R.id.tv_metric_global_speed;
      TextView tvMetricGlobalSpeed = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMetricGlobalSpeed == null) {
        break missingId;
      }

      id = R.id.tv_metric_global_time;
      TextView tvMetricGlobalTime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMetricGlobalTime == null) {
        break missingId;
      }

      id = R.id.tv_metric_screen_off_energy;
      TextView tvMetricScreenOffEnergy = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMetricScreenOffEnergy == null) {
        break missingId;
      }

      id = R.id.tv_metric_screen_off_power;
      TextView tvMetricScreenOffPower = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMetricScreenOffPower == null) {
        break missingId;
      }

      id = R.id.tv_metric_screen_off_speed;
      TextView tvMetricScreenOffSpeed = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMetricScreenOffSpeed == null) {
        break missingId;
      }

      id = R.id.tv_metric_screen_off_time;
      TextView tvMetricScreenOffTime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMetricScreenOffTime == null) {
        break missingId;
      }

      id = R.id.tv_metric_screen_on_energy;
      TextView tvMetricScreenOnEnergy = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMetricScreenOnEnergy == null) {
        break missingId;
      }

      id = R.id.tv_metric_screen_on_power;
      TextView tvMetricScreenOnPower = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMetricScreenOnPower == null) {
        break missingId;
      }

      id = R.id.tv_metric_screen_on_speed;
      TextView tvMetricScreenOnSpeed = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMetricScreenOnSpeed == null) {
        break missingId;
      }

      id = R.id.tv_metric_screen_on_time;
      TextView tvMetricScreenOnTime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMetricScreenOnTime == null) {
        break missingId;
      }

      id = R.id.tv_power_cursor_time;
      TextView tvPowerCursorTime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPowerCursorTime == null) {
        break missingId;
      }

      id = R.id.tv_power_title;
      TextView tvPowerTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPowerTitle == null) {
        break missingId;
      }

      // This is the last lookup, so reaching the constructor call means all 35 views were found.
      id = R.id.tv_power_unit_badge;
      TextView tvPowerUnitBadge = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPowerUnitBadge == null) {
        break missingId;
      }

      // The root is cast again and passed twice, as the private root and as coordinatorPower, so
      // both fields always hold the same object.
      return new FragmentPowerUsageBinding((CoordinatorLayout) rootView, appbarPower,
          btnChargingHistory, btnPowerClear, btnPowerGuide, btnPowerHistory, btnPowerUnitToggle,
          cardPowerMetrics, collapsingToolbar, coordinatorPower, ivIconGlobal, ivIconScreenOff,
          ivIconScreenOn, layoutExpandedHeader, layoutMetricGlobalRow, layoutMetricScreenOffRow,
          layoutMetricScreenOnRow, layoutTitleBar, layoutTitleTextContainer, recyclerAppUsage,
          swipeRefreshLayout, tvMetricGlobalEnergy, tvMetricGlobalPower, tvMetricGlobalSpeed,
          tvMetricGlobalTime, tvMetricScreenOffEnergy, tvMetricScreenOffPower, tvMetricScreenOffSpeed,
          tvMetricScreenOffTime, tvMetricScreenOnEnergy, tvMetricScreenOnPower,
          tvMetricScreenOnSpeed, tvMetricScreenOnTime, tvPowerCursorTime, tvPowerTitle,
          tvPowerUnitBadge);
    }
    // id holds the last id assigned, which is the one whose lookup returned null. getResourceName
    // turns it into the package:type/entry form, so a missing tv_power_title gives a message
    // ending in id/tv_power_title.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown, not a layout-specific exception, so callers that catch it
    // cannot tell a missing view apart from any other null dereference except by reading the
    // message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the header of a history detail screen. The header holds a timeline view
 * and a metric selector, a power-metrics card with three metric rows of an icon and four text
 * values each, and five detail texts. It also holds a sort button, a background-stats switch and
 * container, a mode badge, and two included sub-layouts bound by their own binding classes.
 * inflate creates the tree from item_history_detail_header and passes its root to bind, which
 * resolves all 33 children in one fixed, nested sequence. bind either returns a binding with every
 * field set or throws, naming the first missing id; the two nested bindings are built in the
 * middle of that sequence.
 */
package com.calvetec.analysis.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvetec.analysis.R;
import com.calvetec.analysis.timeline.presentation.BatteryTimelineView;
import com.calvetec.analysis.timeline.presentation.MetricSelectorView;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.materialswitch.MaterialSwitch;

/**
 * Layout binding class for {@code item_history_detail_header.xml}.
 * <p>
 * The included sub-layouts are bound through {@link ItemPowerDischargeSpeedBinding} and
 * {@link ItemPowerSleepAwakeMetricsBinding}.
 */
public final class ItemHistoryDetailHeaderBinding {
    /**
     * The header's top-level LinearLayout, cast from the View given to bind only after every child
     * lookup has succeeded; exposed only through getRoot.
     */
    private final LinearLayout rootView;
    /**
     * A custom view class from the timeline presentation package; bind casts to this exact type,
     * so a view with this id of another class throws ClassCastException rather than the
     * missing-view message.
     */
    public final BatteryTimelineView batteryTimelineView;
    /**
     * Looked up as an ImageView under the id btn_scene_sort; bind requires it like every other
     * child.
     */
    public final ImageView btnSceneSort;
    /**
     * Looked up as a MaterialCardView from the Material Components library; the cast in bind fixes
     * that type.
     */
    public final MaterialCardView cardPowerMetrics;
    /**
     * One icon per metric row, global, screen-off and screen-on, each looked up as an ImageView.
     */
    public final ImageView ivIconGlobal;
    public final ImageView ivIconScreenOff;
    public final ImageView ivIconScreenOn;
    /**
     * Container looked up as a LinearLayout; bind requires it together with switchBackgroundStats,
     * both found by id under the same root.
     */
    public final LinearLayout layoutBackgroundStatsContainer;
    /**
     * Not a view but a child binding, built by ItemPowerDischargeSpeedBinding.bind from the view
     * with id layout_discharge_speed; the included layout's children are reached through this
     * object rather than through fields here.
     */
    public final ItemPowerDischargeSpeedBinding layoutDischargeSpeed;
    /**
     * The three row containers, global, screen-off and screen-on, each matched by an icon field
     * and four text fields whose names share the same middle part.
     */
    public final LinearLayout layoutMetricGlobalRow;
    public final LinearLayout layoutMetricScreenOffRow;
    public final LinearLayout layoutMetricScreenOnRow;
    /**
     * A second child binding, built by ItemPowerSleepAwakeMetricsBinding.bind from the view with
     * id layout_sleep_awake.
     */
    public final ItemPowerSleepAwakeMetricsBinding layoutSleepAwake;
    /**
     * The second custom view class from the timeline presentation package, cast to this exact type
     * in bind.
     */
    public final MetricSelectorView metricSelectorView;
    /**
     * Looked up as a MaterialSwitch from the Material Components library.
     */
    public final MaterialSwitch switchBackgroundStats;
    public final TextView tvAppListTitle;
    /**
     * Five detail text views, energy, level, temp, time range and voltage, all required by bind.
     */
    public final TextView tvDetailEnergy;
    public final TextView tvDetailLevel;
    public final TextView tvDetailTemp;
    public final TextView tvDetailTimeRange;
    public final TextView tvDetailVoltage;
    /**
     * Twelve metric text views forming three groups, Global, ScreenOff and ScreenOn, each with
     * Energy, Power, Speed and Time; bind looks them up group by group in that order.
     */
    public final TextView tvMetricGlobalEnergy;
    public final TextView tvMetricGlobalPower;
    public final TextView tvMetricGlobalSpeed;
    public final TextView tvMetricGlobalTime;
    public final TextView tvMetricScreenOffEnergy;
    public final TextView tvMetricScreenOffPower;
    public final TextView tvMetricScreenOffSpeed;
    public final TextView tvMetricScreenOffTime;
    public final TextView tvMetricScreenOnEnergy;
    public final TextView tvMetricScreenOnPower;
    public final TextView tvMetricScreenOnSpeed;
    public final TextView tvMetricScreenOnTime;
    /**
     * The last view bind looks up; if only this one is missing, the thrown message names
     * tv_mode_badge.
     */
    public final TextView tvModeBadge;

    /**
     * Takes each found child in field declaration order; being private, it is reached only through
     * bind, which passes no null argument.
     */
    private ItemHistoryDetailHeaderBinding(LinearLayout rootView, BatteryTimelineView batteryTimelineView, ImageView btnSceneSort, MaterialCardView cardPowerMetrics, ImageView ivIconGlobal, ImageView ivIconScreenOff, ImageView ivIconScreenOn, LinearLayout layoutBackgroundStatsContainer, ItemPowerDischargeSpeedBinding layoutDischargeSpeed, LinearLayout layoutMetricGlobalRow, LinearLayout layoutMetricScreenOffRow, LinearLayout layoutMetricScreenOnRow, ItemPowerSleepAwakeMetricsBinding layoutSleepAwake, MetricSelectorView metricSelectorView, MaterialSwitch switchBackgroundStats, TextView tvAppListTitle, TextView tvDetailEnergy, TextView tvDetailLevel, TextView tvDetailTemp, TextView tvDetailTimeRange, TextView tvDetailVoltage, TextView tvMetricGlobalEnergy, TextView tvMetricGlobalPower, TextView tvMetricGlobalSpeed, TextView tvMetricGlobalTime, TextView tvMetricScreenOffEnergy, TextView tvMetricScreenOffPower, TextView tvMetricScreenOffSpeed, TextView tvMetricScreenOffTime, TextView tvMetricScreenOnEnergy, TextView tvMetricScreenOnPower, TextView tvMetricScreenOnSpeed, TextView tvMetricScreenOnTime, TextView tvModeBadge) {
        this.rootView = rootView;
        this.batteryTimelineView = batteryTimelineView;
        this.btnSceneSort = btnSceneSort;
        this.cardPowerMetrics = cardPowerMetrics;
        this.ivIconGlobal = ivIconGlobal;
        this.ivIconScreenOff = ivIconScreenOff;
        this.ivIconScreenOn = ivIconScreenOn;
        this.layoutBackgroundStatsContainer = layoutBackgroundStatsContainer;
        this.layoutDischargeSpeed = layoutDischargeSpeed;
        this.layoutMetricGlobalRow = layoutMetricGlobalRow;
        this.layoutMetricScreenOffRow = layoutMetricScreenOffRow;
        this.layoutMetricScreenOnRow = layoutMetricScreenOnRow;
        this.layoutSleepAwake = layoutSleepAwake;
        this.metricSelectorView = metricSelectorView;
        this.switchBackgroundStats = switchBackgroundStats;
        this.tvAppListTitle = tvAppListTitle;
        this.tvDetailEnergy = tvDetailEnergy;
        this.tvDetailLevel = tvDetailLevel;
        this.tvDetailTemp = tvDetailTemp;
        this.tvDetailTimeRange = tvDetailTimeRange;
        this.tvDetailVoltage = tvDetailVoltage;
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
        this.tvModeBadge = tvModeBadge;
    }

    /**
     * Looks up every child in the order the fields are declared, nesting one level deeper after
     * each success, so reaching the return proves all 33 were found.
     */
    public static ItemHistoryDetailHeaderBinding bind(View rootView) {
        int id;
        // id always holds the id whose lookup is pending: each success assigns the next id before
        // searching for it. Example: if every view through tv_metric_global_speed is found and
        // tv_metric_global_time is not, id is R.id.tv_metric_global_time at the break, and the
        // message names that resource.
        missingId: {
            // First lookup; id is not assigned before it, so its failure is handled by the
            // assignment after the nested block.
            BatteryTimelineView batteryTimelineView = (BatteryTimelineView) ViewBindings.findChildViewById(rootView, R.id.battery_timeline_view);
            if (batteryTimelineView != null) {
                // Every later step repeats one pattern: assign id, look up and cast, then test for
                // null before going a level deeper.
                id = R.id.btn_scene_sort;
                ImageView btnSceneSort = (ImageView) ViewBindings.findChildViewById(rootView, R.id.btn_scene_sort);
                if (btnSceneSort != null) {
                    id = R.id.card_power_metrics;
                    MaterialCardView cardPowerMetrics = (MaterialCardView) ViewBindings.findChildViewById(rootView, R.id.card_power_metrics);
                    if (cardPowerMetrics != null) {
                        id = R.id.iv_icon_global;
                        ImageView ivIconGlobal = (ImageView) ViewBindings.findChildViewById(rootView, R.id.iv_icon_global);
                        if (ivIconGlobal != null) {
                            id = R.id.iv_icon_screen_off;
                            ImageView ivIconScreenOff = (ImageView) ViewBindings.findChildViewById(rootView, R.id.iv_icon_screen_off);
                            if (ivIconScreenOff != null) {
                                id = R.id.iv_icon_screen_on;
                                ImageView ivIconScreenOn = (ImageView) ViewBindings.findChildViewById(rootView, R.id.iv_icon_screen_on);
                                if (ivIconScreenOn != null) {
                                    id = R.id.layout_background_stats_container;
                                    LinearLayout layoutBackgroundStatsContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.layout_background_stats_container);
                                    if (layoutBackgroundStatsContainer != null) {
                                        id = R.id.layout_discharge_speed;
                                        // The included sub-layout's root is looked up by the id
                                        // given on the include and kept uncast; only its presence
                                        // is checked here before the child binding takes over.
                                        View layoutDischargeSpeedView = ViewBindings.findChildViewById(rootView, R.id.layout_discharge_speed);
                                        if (layoutDischargeSpeedView != null) {
                                            // The nested bind runs at once on the included view;
                                            // if it throws, that exception propagates from here
                                            // and none of the lookups below run.
                                            ItemPowerDischargeSpeedBinding layoutDischargeSpeed = ItemPowerDischargeSpeedBinding.bind(layoutDischargeSpeedView);
                                            // Assigned only after the nested bind returns, so a
                                            // problem inside the included layout is never reported
                                            // with this id.
                                            id = R.id.layout_metric_global_row;
                                            LinearLayout layoutMetricGlobalRow = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.layout_metric_global_row);
                                            if (layoutMetricGlobalRow != null) {
                                                id = R.id.layout_metric_screen_off_row;
                                                LinearLayout layoutMetricScreenOffRow = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.layout_metric_screen_off_row);
                                                if (layoutMetricScreenOffRow != null) {
                                                    id = R.id.layout_metric_screen_on_row;
                                                    LinearLayout layoutMetricScreenOnRow = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.layout_metric_screen_on_row);
                                                    if (layoutMetricScreenOnRow != null) {
                                                        id = R.id.layout_sleep_awake;
                                                        // Same pattern as the discharge-speed include: the
                                                        // include's root is found by id, left uncast, and
                                                        // handed to its own binding class.
                                                        View layoutSleepAwakeView = ViewBindings.findChildViewById(rootView, R.id.layout_sleep_awake);
                                                        if (layoutSleepAwakeView != null) {
                                                            // If ItemPowerSleepAwakeMetricsBinding.bind throws,
                                                            // the exception leaves bind from here, before the
                                                            // metric selector and everything after it is looked
                                                            // up.
                                                            ItemPowerSleepAwakeMetricsBinding layoutSleepAwake = ItemPowerSleepAwakeMetricsBinding.bind(layoutSleepAwakeView);
                                                            id = R.id.metric_selector_view;
                                                            // A view with this id that is not a
                                                            // MetricSelectorView fails with ClassCastException
                                                            // instead of a missing-view message.
                                                            MetricSelectorView metricSelectorView = (MetricSelectorView) ViewBindings.findChildViewById(rootView, R.id.metric_selector_view);
                                                            if (metricSelectorView != null) {
                                                                id = R.id.switch_background_stats;
                                                                MaterialSwitch switchBackgroundStats = (MaterialSwitch) ViewBindings.findChildViewById(rootView, R.id.switch_background_stats);
                                                                if (switchBackgroundStats != null) {
                                                                    id = R.id.tv_app_list_title;
                                                                    TextView tvAppListTitle = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_app_list_title);
                                                                    if (tvAppListTitle != null) {
                                                                        id = R.id.tv_detail_energy;
                                                                        TextView tvDetailEnergy = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_detail_energy);
                                                                        if (tvDetailEnergy != null) {
                                                                            id = R.id.tv_detail_level;
                                                                            TextView tvDetailLevel = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_detail_level);
                                                                            if (tvDetailLevel != null) {
                                                                                id = R.id.tv_detail_temp;
                                                                                TextView tvDetailTemp = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_detail_temp);
                                                                                if (tvDetailTemp != null) {
                                                                                    id = R.id.tv_detail_time_range;
                                                                                    TextView tvDetailTimeRange = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_detail_time_range);
                                                                                    if (tvDetailTimeRange != null) {
                                                                                        id = R.id.tv_detail_voltage;
                                                                                        TextView tvDetailVoltage = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_detail_voltage);
                                                                                        if (tvDetailVoltage != null) {
                                                                                            // Start of the twelve metric lookups: global, then
                                                                                            // screen-off, then screen-on, each group in the
                                                                                            // order energy, power, speed, time, so the first
                                                                                            // missing one in that order is the one reported.
                                                                                            id = R.id.tv_metric_global_energy;
                                                                                            TextView tvMetricGlobalEnergy = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_metric_global_energy);
                                                                                            if (tvMetricGlobalEnergy != null) {
                                                                                                id = R.id.tv_metric_global_power;
                                                                                                TextView tvMetricGlobalPower = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_metric_global_power);
                                                                                                if (tvMetricGlobalPower != null) {
                                                                                                    id = R.id.tv_metric_global_speed;
                                                                                                    TextView tvMetricGlobalSpeed = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_metric_global_speed);
                                                                                                    if (tvMetricGlobalSpeed != null) {
                                                                                                        id = R.id.tv_metric_global_time;
                                                                                                        TextView tvMetricGlobalTime = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_metric_global_time);
                                                                                                        if (tvMetricGlobalTime != null) {
                                                                                                            id = R.id.tv_metric_screen_off_energy;
                                                                                                            TextView tvMetricScreenOffEnergy = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_metric_screen_off_energy);
                                                                                                            if (tvMetricScreenOffEnergy != null) {
                                                                                                                id = R.id.tv_metric_screen_off_power;
                                                                                                                TextView tvMetricScreenOffPower = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_metric_screen_off_power);
                                                                                                                if (tvMetricScreenOffPower != null) {
                                                                                                                    id = R.id.tv_metric_screen_off_speed;
                                                                                                                    TextView tvMetricScreenOffSpeed = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_metric_screen_off_speed);
                                                                                                                    if (tvMetricScreenOffSpeed != null) {
                                                                                                                        id = R.id.tv_metric_screen_off_time;
                                                                                                                        TextView tvMetricScreenOffTime = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_metric_screen_off_time);
                                                                                                                        if (tvMetricScreenOffTime != null) {
                                                                                                                            id = R.id.tv_metric_screen_on_energy;
                                                                                                                            TextView tvMetricScreenOnEnergy = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_metric_screen_on_energy);
                                                                                                                            if (tvMetricScreenOnEnergy != null) {
                                                                                                                                id = R.id.tv_metric_screen_on_power;
                                                                                                                                TextView tvMetricScreenOnPower = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_metric_screen_on_power);
                                                                                                                                if (tvMetricScreenOnPower != null) {
                                                                                                                                    id = R.id.tv_metric_screen_on_speed;
                                                                                                                                    TextView tvMetricScreenOnSpeed = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_metric_screen_on_speed);
                                                                                                                                    if (tvMetricScreenOnSpeed != null) {
                                                                                                                                        id = R.id.tv_metric_screen_on_time;
                                                                                                                                        TextView tvMetricScreenOnTime = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_metric_screen_on_time);
                                                                                                                                        if (tvMetricScreenOnTime != null) {
                                                                                                                                            id = R.id.tv_mode_badge;
                                                                                                                                            TextView tvModeBadge = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_mode_badge);
                                                                                                                                            if (tvModeBadge != null) {
                                                                                                                                                // The root cast to LinearLayout happens only here,
                                                                                                                                                // after all 33 lookups, and the two nested bindings
                                                                                                                                                // are passed as binding objects rather than views.
                                                                                                                                                return new ItemHistoryDetailHeaderBinding((LinearLayout) rootView, batteryTimelineView, btnSceneSort, cardPowerMetrics, ivIconGlobal, ivIconScreenOff, ivIconScreenOn, layoutBackgroundStatsContainer, layoutDischargeSpeed, layoutMetricGlobalRow, layoutMetricScreenOffRow, layoutMetricScreenOnRow, layoutSleepAwake, metricSelectorView, switchBackgroundStats, tvAppListTitle, tvDetailEnergy, tvDetailLevel, tvDetailTemp, tvDetailTimeRange, tvDetailVoltage, tvMetricGlobalEnergy, tvMetricGlobalPower, tvMetricGlobalSpeed, tvMetricGlobalTime, tvMetricScreenOffEnergy, tvMetricScreenOffPower, tvMetricScreenOffSpeed, tvMetricScreenOffTime, tvMetricScreenOnEnergy, tvMetricScreenOnPower, tvMetricScreenOnSpeed, tvMetricScreenOnTime, tvModeBadge);
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached when batteryTimelineView was found but some later lookup returned null;
                // breaking skips the assignment below, so id keeps the missing view's id.
                break missingId;
            }
            // Only a missing battery_timeline_view reaches this line, because id was never set
            // before the first lookup.
            id = R.id.battery_timeline_view;
        }

        // The numeric id is resolved to its package-qualified resource name through rootView's
        // resources; getResourceName throws Resources.NotFoundException if those resources do not
        // know the id.
        String resourceName = rootView.getResources().getResourceName(id);
        // Missing views are reported as a NullPointerException with the resource name appended, so
        // the message shows which child the layout lacked.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Inflates without a parent and without attaching; LayoutInflater then has no parent from
     * which to build layout parameters for the root LinearLayout.
     */
    public static ItemHistoryDetailHeaderBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Builds the header from item_history_detail_header. The inflater is told not to attach, so it
     * returns the header's own root even when a parent is given, and bind searches that root; the
     * parent only supplies layout parameters.
     */
    public static ItemHistoryDetailHeaderBinding inflate(LayoutInflater inflater, ViewGroup parentView, boolean attachToParent) {
        View view = inflater.inflate(R.layout.item_history_detail_header, parentView, false);
        if (attachToParent) {
            // Only runs when attachToParent is true, and then parentView must be non-null or
            // addView throws.
            parentView.addView(view);
        }
        // bind runs after any attachment, so if a child is missing, the exception is thrown with
        // the header already added to parentView.
        return bind(view);
    }

    /**
     * Returns the header's top-level LinearLayout, the same view inflate produced and bind cast;
     * the included layouts' roots live inside layoutDischargeSpeed and layoutSleepAwake.
     */
    public LinearLayout getRoot() {
        return rootView;
    }
}

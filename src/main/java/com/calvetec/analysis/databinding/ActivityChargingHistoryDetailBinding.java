/*
 * Holds typed references to the views of the charging history detail layout, so callers can reach
 * them without repeated id lookups. Either inflate overload reads the layout resource and passes
 * the new view tree to bind. bind looks up each required child by id in a fixed order, stops at
 * the first one it can't find, and throws with that id's resource name. Only when every view is
 * present does it call the private constructor. The binding keeps no state beyond these final
 * references, so it stays usable for as long as the caller holds the view tree.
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
import com.calvetec.analysis.timeline.presentation.MetricSelectorView;
import com.calvetec.analysis.ui.view.ChargingChartView;
import com.google.android.material.card.MaterialCardView;

/**
 * Instances come only from bind, directly or through inflate, so every public view field is
 * non-null once an object exists.
 */
public final class ActivityChargingHistoryDetailBinding {
    /**
     * The top view of the layout. bind casts it to LinearLayout, so a layout whose root is another
     * view type fails with a ClassCastException before the constructor runs.
     */
    private final LinearLayout rootView;

    public final ImageView btnBack;

    public final ImageView btnDelete;

    public final MaterialCardView cardChargingChart;

    public final MaterialCardView cardChargingSummary;

    /**
     * Typed as the app's own chart class rather than a plain View, so the cast in bind fails if
     * the layout puts a different class under charging_chart_view.
     */
    public final ChargingChartView chargingChartView;

    /**
     * Same rule as the chart: the class used under charging_metric_selector_view in the layout
     * must match this field type, or bind throws on the cast.
     */
    public final MetricSelectorView chargingMetricSelectorView;

    public final LinearLayout layoutScreenOffSpecial;

    public final TextView tvAvgPower;

    public final TextView tvChargeTypeBadge;

    public final TextView tvChargedEnergy;

    public final TextView tvDetailTimeRange;

    public final TextView tvLevelChange;

    public final TextView tvMaxTemp;

    public final TextView tvPeakPower;

    public final TextView tvScreenOffDuration;

    public final TextView tvScreenOffEnergy;

    public final TextView tvScreenOffLevelGain;

    public final TextView tvScreenOnDuration;

    public final TextView tvScreenOnLevelGain;

    public final TextView tvTitle;

    public final TextView tvTotalDuration;

    /**
     * Private, so a binding can't be built from unchecked or null views; it only stores what bind
     * has already found.
     */
    private ActivityChargingHistoryDetailBinding(LinearLayout rootView, ImageView btnBack,
            ImageView btnDelete, MaterialCardView cardChargingChart,
            MaterialCardView cardChargingSummary, ChargingChartView chargingChartView,
            MetricSelectorView chargingMetricSelectorView, LinearLayout layoutScreenOffSpecial,
            TextView tvAvgPower, TextView tvChargeTypeBadge, TextView tvChargedEnergy,
            TextView tvDetailTimeRange, TextView tvLevelChange, TextView tvMaxTemp,
            TextView tvPeakPower, TextView tvScreenOffDuration, TextView tvScreenOffEnergy,
            TextView tvScreenOffLevelGain, TextView tvScreenOnDuration, TextView tvScreenOnLevelGain,
            TextView tvTitle, TextView tvTotalDuration) {
        this.rootView = rootView;
        this.btnBack = btnBack;
        this.btnDelete = btnDelete;
        this.cardChargingChart = cardChargingChart;
        this.cardChargingSummary = cardChargingSummary;
        this.chargingChartView = chargingChartView;
        this.chargingMetricSelectorView = chargingMetricSelectorView;
        this.layoutScreenOffSpecial = layoutScreenOffSpecial;
        this.tvAvgPower = tvAvgPower;
        this.tvChargeTypeBadge = tvChargeTypeBadge;
        this.tvChargedEnergy = tvChargedEnergy;
        this.tvDetailTimeRange = tvDetailTimeRange;
        this.tvLevelChange = tvLevelChange;
        this.tvMaxTemp = tvMaxTemp;
        this.tvPeakPower = tvPeakPower;
        this.tvScreenOffDuration = tvScreenOffDuration;
        this.tvScreenOffEnergy = tvScreenOffEnergy;
        this.tvScreenOffLevelGain = tvScreenOffLevelGain;
        this.tvScreenOnDuration = tvScreenOnDuration;
        this.tvScreenOnLevelGain = tvScreenOnLevelGain;
        this.tvTitle = tvTitle;
        this.tvTotalDuration = tvTotalDuration;
    }

    /**
     * Returns the same LinearLayout object that was handed to bind. This is the view a caller can
     * pass to setContentView or add to its own hierarchy.
     */
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root's layout_ attributes get no container to build params
     * from and the view is attached nowhere; the caller must add it.
     */
    public static ActivityChargingHistoryDetailBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Gives parent to the inflater but with attachToRoot false, so the parent can still supply
     * matching layout params. The view is then added by hand only when attachToParent is true.
     * This keeps the inflated root, not the parent, as the value passed to bind.
     */
    public static ActivityChargingHistoryDetailBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_charging_history_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks views one at a time in field order. For a tree missing both btn_delete and tv_title,
     * only btn_delete is reported, because the first miss ends the search.
     */
    public static ActivityChargingHistoryDetailBinding bind(View rootView) {
        // Declared outside the labeled block so that the code after it still knows which lookup
        // failed.
        int id;
        // Every break leaves this block with id still holding the failed lookup. The success path
        // returns from inside, so control falls past the block only on a miss.
        missingId: {
            // id is assigned before each lookup because the view locals go out of scope after a
            // break; only id carries the failure to the error path.
            id = R.id.btn_back;
            ImageView btnBack = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) {
                break missingId;
            }

            id = R.id.btn_delete;
            ImageView btnDelete = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (btnDelete == null) {
                break missingId;
            }

            id = R.id.card_charging_chart;
            MaterialCardView cardChargingChart = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
            if (cardChargingChart == null) {
                break missingId;
            }

            id = R.id.card_charging_summary;
            MaterialCardView cardChargingSummary = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
            if (cardChargingSummary == null) {
                break missingId;
            }

            id = R.id.charging_chart_view;
            ChargingChartView chargingChartView = (ChargingChartView) ViewBindings.findChildViewById(rootView, id);
            if (chargingChartView == null) {
                break missingId;
            }

            id = R.id.charging_metric_selector_view;
            MetricSelectorView chargingMetricSelectorView = (MetricSelectorView) ViewBindings.findChildViewById(rootView, id);
            if (chargingMetricSelectorView == null) {
                break missingId;
            }

            id = R.id.layout_screen_off_special;
            LinearLayout layoutScreenOffSpecial = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (layoutScreenOffSpecial == null) {
                break missingId;
            }

            id = R.id.tv_avg_power;
            TextView tvAvgPower = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvAvgPower == null) {
                break missingId;
            }

            id = R.id.tv_charge_type_badge;
            TextView tvChargeTypeBadge = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvChargeTypeBadge == null) {
                break missingId;
            }

            id = R.id.tv_charged_energy;
            TextView tvChargedEnergy = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvChargedEnergy == null) {
                break missingId;
            }

            id = R.id.tv_detail_time_range;
            TextView tvDetailTimeRange = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvDetailTimeRange == null) {
                break missingId;
            }

            id = R.id.tv_level_change;
            TextView tvLevelChange = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvLevelChange == null) {
                break missingId;
            }

            id = R.id.tv_max_temp;
            TextView tvMaxTemp = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvMaxTemp == null) {
                break missingId;
            }

            id = R.id.tv_peak_power;
            TextView tvPeakPower = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvPeakPower == null) {
                break missingId;
            }

            id = R.id.tv_screen_off_duration;
            TextView tvScreenOffDuration = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvScreenOffDuration == null) {
                break missingId;
            }

            id = R.id.tv_screen_off_energy;
            TextView tvScreenOffEnergy = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvScreenOffEnergy == null) {
                break missingId;
            }

            id = R.id.tv_screen_off_level_gain;
            TextView tvScreenOffLevelGain = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvScreenOffLevelGain == null) {
                break missingId;
            }

            id = R.id.tv_screen_on_duration;
            TextView tvScreenOnDuration = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvScreenOnDuration == null) {
                break missingId;
            }

            id = R.id.tv_screen_on_level_gain;
            TextView tvScreenOnLevelGain = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvScreenOnLevelGain == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.tv_total_duration;
            TextView tvTotalDuration = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvTotalDuration == null) {
                break missingId;
            }

            // Reached only when all twenty-one lookups succeeded. The root itself is only cast,
            // never looked up, so no id on it is checked.
            return new ActivityChargingHistoryDetailBinding((LinearLayout) rootView, btnBack,
                    btnDelete, cardChargingChart, cardChargingSummary, chargingChartView,
                    chargingMetricSelectorView, layoutScreenOffSpecial, tvAvgPower,
                    tvChargeTypeBadge, tvChargedEnergy, tvDetailTimeRange, tvLevelChange, tvMaxTemp,
                    tvPeakPower, tvScreenOffDuration, tvScreenOffEnergy, tvScreenOffLevelGain,
                    tvScreenOnDuration, tvScreenOnLevelGain, tvTitle, tvTotalDuration);
        }
        // getResourceName turns the numeric id into a readable package:type/entry name. For
        // example, a missing back button gives a message ending in a name of the form
        // package:id/btn_back, which points to the layout entry to check.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing instead of returning null means callers never get a binding with gaps. A
        // missing view shows up at bind or inflate time rather than at its first use.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

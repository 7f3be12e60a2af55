/*
 * Holds typed references to the views of the history screen layout: toolbar, filter controls,
 * decay statistics cards, trend chart, empty-state panel and the list with its refresh wrapper.
 * inflate reads the layout and hands the tree to bind. bind finds twenty-eight children by id in
 * field order and fails on the first one absent. The root view is not looked up; bind uses it both
 * as the binding root and as layoutHistoryRoot. Apart from these final references nothing is
 * stored, so the binding has no lifecycle of its own beyond the view tree it wraps.
 */
package com.calvetec.analysis.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calvetec.analysis.R;
import com.calvetec.analysis.ui.view.HealthTrendChartView;
import com.google.android.material.appbar.AppBarLayout;

/**
 * A binding exists only after bind has located every required view, so none of its public fields
 * are ever null.
 */
public final class ActivityHistoryBinding {
    /**
     * The layout's top view, cast to LinearLayout in bind; a different root type fails there with
     * a ClassCastException.
     */
    private final LinearLayout rootView;

    public final AppBarLayout appBarLayoutHistory;

    public final ImageView btnBack;

    public final ImageView btnClearHistory;

    /**
     * This is a Button, while the filter fields are TextViews and btnSaveSnapshot is a
     * LinearLayout. The casts in bind must match the class the layout uses for each id, so
     * changing a widget in the layout means changing its field type here too.
     */
    public final Button btnEmptySaveSnapshot;

    public final TextView btnFilterAll;

    public final TextView btnFilterBugreport;

    public final TextView btnFilterNormal;

    public final TextView btnFilterShizuku;

    /**
     * Despite its prefix this field is a LinearLayout, so only View-level methods such as click
     * listeners apply; Button methods are not available.
     */
    public final LinearLayout btnSaveSnapshot;

    public final TextView btnViewDecayDetail;

    public final LinearLayout cardDailyDecay;

    public final LinearLayout cardMonthlyDecay;

    public final LinearLayout cardYearlyDecay;

    /**
     * Typed as the app's own chart class; bind's cast throws if the layout places another view
     * under chart_health_trend.
     */
    public final HealthTrendChartView chartHealthTrend;

    /**
     * Unlike layoutHistoryRoot, this one is found by lookup under rootView, so the layout must
     * give it the id coordinator_history or bind fails.
     */
    public final CoordinatorLayout coordinatorHistory;

    public final LinearLayout layoutDecayStatsSection;

    public final LinearLayout layoutEmptyHistory;

    /**
     * Set to the root itself rather than found by id, so this field and getRoot always return the
     * same object.
     */
    public final LinearLayout layoutHistoryRoot;

    public final LinearLayout layoutTrendChartCard;

    /**
     * The binding only exposes the list view; nothing here sets its adapter or layout manager, so
     * the caller must do that before items can show.
     */
    public final RecyclerView rvHistory;

    /**
     * Exposed separately from rvHistory, so refresh callbacks and the spinner state are driven by
     * the caller through this reference.
     */
    public final SwipeRefreshLayout swipeRefreshHistory;

    public final TextView tvEmptyDesc;

    public final TextView tvEmptyTitle;

    public final TextView tvHistoryCount;

    public final TextView tvStatDailyDecay;

    public final TextView tvStatMonthlyDecay;

    public final TextView tvStatYearlyDecay;

    public final TextView tvTitle;

    public final TextView tvTrendSummary;

    /**
     * Private, so every instance passes through bind's checks. The same root object arrives twice,
     * as rootView and as layoutHistoryRoot.
     */
    private ActivityHistoryBinding(LinearLayout rootView, AppBarLayout appBarLayoutHistory,
            ImageView btnBack, ImageView btnClearHistory, Button btnEmptySaveSnapshot,
            TextView btnFilterAll, TextView btnFilterBugreport, TextView btnFilterNormal,
            TextView btnFilterShizuku, LinearLayout btnSaveSnapshot, TextView btnViewDecayDetail,
            LinearLayout cardDailyDecay, LinearLayout cardMonthlyDecay, LinearLayout cardYearlyDecay,
            HealthTrendChartView chartHealthTrend, CoordinatorLayout coordinatorHistory,
            LinearLayout layoutDecayStatsSection, LinearLayout layoutEmptyHistory,
            LinearLayout layoutHistoryRoot, LinearLayout layoutTrendChartCard, RecyclerView rvHistory,
            SwipeRefreshLayout swipeRefreshHistory, TextView tvEmptyDesc, TextView tvEmptyTitle,
            TextView tvHistoryCount, TextView tvStatDailyDecay, TextView tvStatMonthlyDecay,
            TextView tvStatYearlyDecay, TextView tvTitle, TextView tvTrendSummary) {
        this.rootView = rootView;
        this.appBarLayoutHistory = appBarLayoutHistory;
        this.btnBack = btnBack;
        this.btnClearHistory = btnClearHistory;
        this.btnEmptySaveSnapshot = btnEmptySaveSnapshot;
        this.btnFilterAll = btnFilterAll;
        this.btnFilterBugreport = btnFilterBugreport;
        this.btnFilterNormal = btnFilterNormal;
        this.btnFilterShizuku = btnFilterShizuku;
        this.btnSaveSnapshot = btnSaveSnapshot;
        this.btnViewDecayDetail = btnViewDecayDetail;
        this.cardDailyDecay = cardDailyDecay;
        this.cardMonthlyDecay = cardMonthlyDecay;
        this.cardYearlyDecay = cardYearlyDecay;
        this.chartHealthTrend = chartHealthTrend;
        this.coordinatorHistory = coordinatorHistory;
        this.layoutDecayStatsSection = layoutDecayStatsSection;
        this.layoutEmptyHistory = layoutEmptyHistory;
        this.layoutHistoryRoot = layoutHistoryRoot;
        this.layoutTrendChartCard = layoutTrendChartCard;
        this.rvHistory = rvHistory;
        this.swipeRefreshHistory = swipeRefreshHistory;
        this.tvEmptyDesc = tvEmptyDesc;
        this.tvEmptyTitle = tvEmptyTitle;
        this.tvHistoryCount = tvHistoryCount;
        this.tvStatDailyDecay = tvStatDailyDecay;
        this.tvStatMonthlyDecay = tvStatMonthlyDecay;
        this.tvStatYearlyDecay = tvStatYearlyDecay;
        this.tvTitle = tvTitle;
        this.tvTrendSummary = tvTrendSummary;
    }

    /**
     * Returns the LinearLayout given to bind, the view to pass to setContentView or to add to a
     * parent.
     */
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent, so no container shapes the root's layout params and nothing is
     * attached; the caller adds the result itself.
     */
    public static ActivityHistoryBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates against parent with attachToRoot false, so layout params come from the parent while
     * the returned view stays the inflated root. That root is what bind needs to cast and search;
     * it is then added by hand only if attachToParent is true.
     */
    public static ActivityHistoryBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_history, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks views up one at a time in field order. The first absent id ends the search, so a tree
     * missing both btn_back and tv_title reports only btn_back.
     */
    public static ActivityHistoryBinding bind(View rootView) {
        // Kept outside the labeled block so the error path after it can still read the id whose
        // lookup failed.
        int id;
        // Each break exits here with id holding the failed lookup. On success the block returns
        // from inside, so control falls past it only when a view is missing.
        missingId: {
            // id is set before each lookup because the view locals are out of scope after a break;
            // only id carries which one failed.
            id = R.id.app_bar_layout_history;
            AppBarLayout appBarLayoutHistory = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
            if (appBarLayoutHistory == null) {
                break missingId;
            }

            id = R.id.btn_back;
            ImageView btnBack = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) {
                break missingId;
            }

            id = R.id.btn_clear_history;
            ImageView btnClearHistory = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (btnClearHistory == null) {
                break missingId;
            }

            id = R.id.btn_empty_save_snapshot;
            Button btnEmptySaveSnapshot = (Button) ViewBindings.findChildViewById(rootView, id);
            if (btnEmptySaveSnapshot == null) {
                break missingId;
            }

            id = R.id.btn_filter_all;
            TextView btnFilterAll = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (btnFilterAll == null) {
                break missingId;
            }

            id = R.id.btn_filter_bugreport;
            TextView btnFilterBugreport = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (btnFilterBugreport == null) {
                break missingId;
            }

            id = R.id.btn_filter_normal;
            TextView btnFilterNormal = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (btnFilterNormal == null) {
                break missingId;
            }

            id = R.id.btn_filter_shizuku;
            TextView btnFilterShizuku = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (btnFilterShizuku == null) {
                break missingId;
            }

            id = R.id.btn_save_snapshot;
            LinearLayout btnSaveSnapshot = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (btnSaveSnapshot == null) {
                break missingId;
            }

            id = R.id.btn_view_decay_detail;
            TextView btnViewDecayDetail = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (btnViewDecayDetail == null) {
                break missingId;
            }

            id = R.id.card_daily_decay;
            LinearLayout cardDailyDecay = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (cardDailyDecay == null) {
                break missingId;
            }

            id = R.id.card_monthly_decay;
            LinearLayout cardMonthlyDecay = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (cardMonthlyDecay == null) {
                break missingId;
            }

            id = R.id.card_yearly_decay;
            LinearLayout cardYearlyDecay = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (cardYearlyDecay == null) {
                break missingId;
            }

            id = R.id.chart_health_trend;
            HealthTrendChartView chartHealthTrend = (HealthTrendChartView) ViewBindings.findChildViewById(rootView, id);
            if (chartHealthTrend == null) {
                break missingId;
            }

            id = R.id.coordinator_history;
            CoordinatorLayout coordinatorHistory = (CoordinatorLayout) ViewBindings.findChildViewById(rootView, id);
            if (coordinatorHistory == null) {
                break missingId;
            }

            id = R.id.layout_decay_stats_section;
            LinearLayout layoutDecayStatsSection = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (layoutDecayStatsSection == null) {
                break missingId;
            }

            id = R.id.layout_empty_history;
            LinearLayout layoutEmptyHistory = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (layoutEmptyHistory == null) {
                break missingId;
            }

            // No lookup or null check here: the root is reused directly. Adding an id to the root
            // in the layout changes nothing in this binding.
            LinearLayout layoutHistoryRoot = (LinearLayout) rootView;

            // Lookups resume after the root cast. id still holds the previous value until this
            // assignment, which is harmless because no break happens between them.
            id = R.id.layout_trend_chart_card;
            LinearLayout layoutTrendChartCard = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (layoutTrendChartCard == null) {
                break missingId;
            }

            id = R.id.rv_history;
            RecyclerView rvHistory = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (rvHistory == null) {
                break missingId;
            }

            id = R.id.swipe_refresh_history;
            SwipeRefreshLayout swipeRefreshHistory = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
            if (swipeRefreshHistory == null) {
                break missingId;
            }

            id = R.id.tv_empty_desc;
            TextView tvEmptyDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvEmptyDesc == null) {
                break missingId;
            }

            id = R.id.tv_empty_title;
            TextView tvEmptyTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvEmptyTitle == null) {
                break missingId;
            }

            id = R.id.tv_history_count;
            TextView tvHistoryCount = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvHistoryCount == null) {
                break missingId;
            }

            id = R.id.tv_stat_daily_decay;
            TextView tvStatDailyDecay = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvStatDailyDecay == null) {
                break missingId;
            }

            id = R.id.tv_stat_monthly_decay;
            TextView tvStatMonthlyDecay = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvStatMonthlyDecay == null) {
                break missingId;
            }

            id = R.id.tv_stat_yearly_decay;
            TextView tvStatYearlyDecay = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvStatYearlyDecay == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.tv_trend_summary;
            TextView tvTrendSummary = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvTrendSummary == null) {
                break missingId;
            }

            // Reached only after all twenty-eight lookups succeeded. rootView is cast once more
            // here for the rootView field, so both root fields refer to one object.
            return new ActivityHistoryBinding((LinearLayout) rootView, appBarLayoutHistory, btnBack,
                    btnClearHistory, btnEmptySaveSnapshot, btnFilterAll, btnFilterBugreport,
                    btnFilterNormal, btnFilterShizuku, btnSaveSnapshot, btnViewDecayDetail,
                    cardDailyDecay, cardMonthlyDecay, cardYearlyDecay, chartHealthTrend,
                    coordinatorHistory, layoutDecayStatsSection, layoutEmptyHistory,
                    layoutHistoryRoot, layoutTrendChartCard, rvHistory, swipeRefreshHistory,
                    tvEmptyDesc, tvEmptyTitle, tvHistoryCount, tvStatDailyDecay, tvStatMonthlyDecay,
                    tvStatYearlyDecay, tvTitle, tvTrendSummary);
        }
        // getResourceName turns the numeric id into a package:type/entry name. A missing list
        // view, for example, yields a message naming id/rv_history.
        String missingId = rootView.getResources().getResourceName(id);
        // Throws instead of returning null, so a layout that lacks any listed view fails at bind
        // time rather than at the view's first use.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Gives typed, non-null access to the views of the fragment_history layout: twenty-six children
 * found by id, plus the root. Both inflate overloads funnel into bind. bind resolves each child id
 * in a fixed sequence and stops at the first absent one. Otherwise it hands everything to the
 * private constructor. The root is never looked up by id. It is cast to LinearLayout and stored
 * twice: as the private rootView behind getRoot, and as the public layoutHistoryRoot. All fields
 * are final and assigned once, so a binding always points at the same views it was created with.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calvetec.analysis.R;
import com.calvetec.analysis.ui.view.HealthTrendChartView;
import com.google.android.material.appbar.AppBarLayout;

public final class FragmentHistoryBinding {
  /**
   * Same object as layoutHistoryRoot; getRoot returns this reference.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayoutHistory;

  /**
   * Declared as ImageView, so bind casts the view found under btn_clear_history to ImageView. A
   * layout that declares a widget of another type there fails with ClassCastException rather than
   * the missing-view message.
   */
  @NonNull
  public final ImageView btnClearHistory;

  @NonNull
  public final Button btnEmptySaveSnapshot;

  /**
   * The four filter fields are TextViews because bind casts their ids to TextView. Changing the
   * widget type in the layout means changing both this declaration and the cast in bind.
   */
  @NonNull
  public final TextView btnFilterAll;

  @NonNull
  public final TextView btnFilterBugreport;

  @NonNull
  public final TextView btnFilterNormal;

  @NonNull
  public final TextView btnFilterShizuku;

  /**
   * Unlike btnEmptySaveSnapshot, which is a Button, this one is held as a LinearLayout, so only
   * View and ViewGroup methods are available on it.
   */
  @NonNull
  public final LinearLayout btnSaveSnapshot;

  @NonNull
  public final TextView btnViewDecayDetail;

  @NonNull
  public final LinearLayout cardDailyDecay;

  @NonNull
  public final LinearLayout cardMonthlyDecay;

  @NonNull
  public final LinearLayout cardYearlyDecay;

  /**
   * bind casts the view under chart_health_trend to HealthTrendChartView, so the layout must use
   * that class or a subclass there.
   */
  @NonNull
  public final HealthTrendChartView chartHealthTrend;

  @NonNull
  public final CoordinatorLayout coordinatorHistory;

  @NonNull
  public final LinearLayout layoutDecayStatsSection;

  @NonNull
  public final LinearLayout layoutEmptyHistory;

  /**
   * Never looked up by id: bind assigns the root view itself, so this field and getRoot() return
   * the same object.
   */
  @NonNull
  public final LinearLayout layoutHistoryRoot;

  @NonNull
  public final LinearLayout layoutTrendChartCard;

  @NonNull
  public final RecyclerView rvHistory;

  /**
   * This is the androidx SwipeRefreshLayout, not the ViewPagerSwipeRefreshLayout type that the
   * detection binding holds.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshHistory;

  @NonNull
  public final TextView tvEmptyDesc;

  @NonNull
  public final TextView tvEmptyTitle;

  @NonNull
  public final TextView tvHistoryCount;

  @NonNull
  public final TextView tvStatDailyDecay;

  @NonNull
  public final TextView tvStatMonthlyDecay;

  @NonNull
  public final TextView tvStatYearlyDecay;

  @NonNull
  public final TextView tvTrendSummary;

  /**
   * Takes twenty-eight parameters in field-declaration order, including twelve TextViews and nine
   * LinearLayouts. Because many share a type, passing arguments out of order in bind would still
   * compile but would wire the wrong views to the fields.
   */
  private FragmentHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarLayout appBarLayoutHistory, @NonNull ImageView btnClearHistory,
      @NonNull Button btnEmptySaveSnapshot, @NonNull TextView btnFilterAll,
      @NonNull TextView btnFilterBugreport, @NonNull TextView btnFilterNormal,
      @NonNull TextView btnFilterShizuku, @NonNull LinearLayout btnSaveSnapshot,
      @NonNull TextView btnViewDecayDetail, @NonNull LinearLayout cardDailyDecay,
      @NonNull LinearLayout cardMonthlyDecay, @NonNull LinearLayout cardYearlyDecay,
      @NonNull HealthTrendChartView chartHealthTrend,
      @NonNull CoordinatorLayout coordinatorHistory,
      @NonNull LinearLayout layoutDecayStatsSection, @NonNull LinearLayout layoutEmptyHistory,
      @NonNull LinearLayout layoutHistoryRoot, @NonNull LinearLayout layoutTrendChartCard,
      @NonNull RecyclerView rvHistory, @NonNull SwipeRefreshLayout swipeRefreshHistory,
      @NonNull TextView tvEmptyDesc, @NonNull TextView tvEmptyTitle,
      @NonNull TextView tvHistoryCount, @NonNull TextView tvStatDailyDecay,
      @NonNull TextView tvStatMonthlyDecay, @NonNull TextView tvStatYearlyDecay,
      @NonNull TextView tvTrendSummary) {
    // Plain assignments with no checks, since bind has already rejected null for every looked-up
    // view before calling here.
    this.rootView = rootView;
    this.appBarLayoutHistory = appBarLayoutHistory;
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
    this.tvTrendSummary = tvTrendSummary;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent; the caller must attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done separately because inflate with attach true returns the parent, while
    // bind needs the inflated root. When attachToParent is true, parent must not be null, since
    // addView is called on it.
    View root = inflater.inflate(R.layout.fragment_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHistoryBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // Each step sets id before its lookup, so on a break id names the absent view. Checks run in
    // this fixed order: if both tv_empty_desc and tv_trend_summary are missing, the message names
    // tv_empty_desc because it is checked first.
    missingId: {
      id = R.id.app_bar_layout_history;
      AppBarLayout appBarLayoutHistory = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
      if (appBarLayoutHistory == null) {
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

      // No id and no null check here; the root is reused directly. This cast throws
      // ClassCastException, not the missing-view error, when the root is not a LinearLayout.
      LinearLayout layoutHistoryRoot = (LinearLayout) rootView;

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

      id = R.id.tv_trend_summary;
      TextView tvTrendSummary = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTrendSummary == null) {
        break missingId;
      }

      // Only reached when all twenty-six lookups succeeded; the first argument and
      // layoutHistoryRoot are the same object.
      return new FragmentHistoryBinding((LinearLayout) rootView, appBarLayoutHistory,
          btnClearHistory, btnEmptySaveSnapshot, btnFilterAll, btnFilterBugreport, btnFilterNormal,
          btnFilterShizuku, btnSaveSnapshot, btnViewDecayDetail, cardDailyDecay, cardMonthlyDecay,
          cardYearlyDecay, chartHealthTrend, coordinatorHistory, layoutDecayStatsSection,
          layoutEmptyHistory, layoutHistoryRoot, layoutTrendChartCard, rvHistory,
          swipeRefreshHistory, tvEmptyDesc, tvEmptyTitle, tvHistoryCount, tvStatDailyDecay,
          tvStatMonthlyDecay, tvStatYearlyDecay, tvTrendSummary);
    }
    // Reached only by a break from the block above; getResourceName turns the absent id into its
    // package:type/name form for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

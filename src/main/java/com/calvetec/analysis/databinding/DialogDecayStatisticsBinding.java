/*
 * Binds the dialog_decay_statistics layout, a LinearLayout root with fourteen TextViews and one
 * nested LinearLayout container, into final fields. The fields cover a close control, three tab
 * controls, title and subtitle, paired cycle and value texts for daily, monthly and yearly rows, a
 * details text and an empty hint. inflate produces the tree and delegates to bind, which resolves
 * all fifteen ids in order. The instance exists only if none is absent; otherwise a
 * NullPointerException names the first missing id.
 */
package com.calvetec.analysis.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvetec.analysis.R;

/**
 * Every public field is final and non-null for any instance, because the private constructor is
 * reachable only through bind's checks.
 */
public final class DialogDecayStatisticsBinding {
  private final LinearLayout rootView;

  public final TextView btnDialogDecayClose;

  public final TextView btnTabDay;

  public final TextView btnTabMonth;

  public final TextView btnTabYear;

  /**
   * A LinearLayout found by its own id inside the root, not the root itself. Code that adds or
   * removes child rows works on this view.
   */
  public final LinearLayout layoutPeriodicItemsContainer;

  public final TextView tvDialogDecaySubtitle;

  public final TextView tvDialogDecayTitle;

  public final TextView tvModalDailyCycle;

  public final TextView tvModalDailyVal;

  public final TextView tvModalMonthlyCycle;

  public final TextView tvModalMonthlyVal;

  public final TextView tvModalStatDetails;

  public final TextView tvModalYearlyCycle;

  public final TextView tvModalYearlyVal;

  public final TextView tvPeriodicEmptyHint;

  /**
   * Plain field assignment in parameter order; no argument is checked here because bind has
   * already done so.
   */
  private DialogDecayStatisticsBinding(LinearLayout rootView,
      TextView btnDialogDecayClose, TextView btnTabDay,
      TextView btnTabMonth, TextView btnTabYear,
      LinearLayout layoutPeriodicItemsContainer, TextView tvDialogDecaySubtitle,
      TextView tvDialogDecayTitle, TextView tvModalDailyCycle,
      TextView tvModalDailyVal, TextView tvModalMonthlyCycle,
      TextView tvModalMonthlyVal, TextView tvModalStatDetails,
      TextView tvModalYearlyCycle, TextView tvModalYearlyVal,
      TextView tvPeriodicEmptyHint) {
    this.rootView = rootView;
    this.btnDialogDecayClose = btnDialogDecayClose;
    this.btnTabDay = btnTabDay;
    this.btnTabMonth = btnTabMonth;
    this.btnTabYear = btnTabYear;
    this.layoutPeriodicItemsContainer = layoutPeriodicItemsContainer;
    this.tvDialogDecaySubtitle = tvDialogDecaySubtitle;
    this.tvDialogDecayTitle = tvDialogDecayTitle;
    this.tvModalDailyCycle = tvModalDailyCycle;
    this.tvModalDailyVal = tvModalDailyVal;
    this.tvModalMonthlyCycle = tvModalMonthlyCycle;
    this.tvModalMonthlyVal = tvModalMonthlyVal;
    this.tvModalStatDetails = tvModalStatDetails;
    this.tvModalYearlyCycle = tvModalYearlyCycle;
    this.tvModalYearlyVal = tvModalYearlyVal;
    this.tvPeriodicEmptyHint = tvPeriodicEmptyHint;
  }

  /**
   * Same object as getTypedRoot, returned as View.
   */
  public View getRoot() {
    return getTypedRoot();
  }

  public LinearLayout getTypedRoot() {
    return rootView;
  }

  public static DialogDecayStatisticsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null. The returned binding wraps the inflated
   * layout whether or not it was attached.
   */
  public static DialogDecayStatisticsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false makes the call return the layout's own root, which is
    // then attached by addView only on request.
    View root = inflater.inflate(R.layout.dialog_decay_statistics, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Fifteen sequential lookups guarded by one labeled block; the first null ends them all and
   * skips construction.
   */
  public static DialogDecayStatisticsBinding bind(View rootView) {
    int id;
    missingId: {
      // The order of these lookups decides which id the error reports: if btn_dialog_decay_close
      // and tv_periodic_empty_hint are both absent, only btn_dialog_decay_close is named.
      id = R.id.btn_dialog_decay_close;
      TextView btnDialogDecayClose = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnDialogDecayClose == null) {
        break missingId;
      }

      id = R.id.btn_tab_day;
      TextView btnTabDay = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnTabDay == null) {
        break missingId;
      }

      id = R.id.btn_tab_month;
      TextView btnTabMonth = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnTabMonth == null) {
        break missingId;
      }

      id = R.id.btn_tab_year;
      TextView btnTabYear = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnTabYear == null) {
        break missingId;
      }

      // Cast to LinearLayout, so the element with this id must be a LinearLayout or a subclass, or
      // bind throws ClassCastException before reaching the null check.
      id = R.id.layout_periodic_items_container;
      LinearLayout layoutPeriodicItemsContainer =
          (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutPeriodicItemsContainer == null) {
        break missingId;
      }

      id = R.id.tv_dialog_decay_subtitle;
      TextView tvDialogDecaySubtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDialogDecaySubtitle == null) {
        break missingId;
      }

      id = R.id.tv_dialog_decay_title;
      TextView tvDialogDecayTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDialogDecayTitle == null) {
        break missingId;
      }

      id = R.id.tv_modal_daily_cycle;
      TextView tvModalDailyCycle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvModalDailyCycle == null) {
        break missingId;
      }

      id = R.id.tv_modal_daily_val;
      TextView tvModalDailyVal = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvModalDailyVal == null) {
        break missingId;
      }

      id = R.id.tv_modal_monthly_cycle;
      TextView tvModalMonthlyCycle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvModalMonthlyCycle == null) {
        break missingId;
      }

      id = R.id.tv_modal_monthly_val;
      TextView tvModalMonthlyVal = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvModalMonthlyVal == null) {
        break missingId;
      }

      id = R.id.tv_modal_stat_details;
      TextView tvModalStatDetails = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvModalStatDetails == null) {
        break missingId;
      }

      id = R.id.tv_modal_yearly_cycle;
      TextView tvModalYearlyCycle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvModalYearlyCycle == null) {
        break missingId;
      }

      id = R.id.tv_modal_yearly_val;
      TextView tvModalYearlyVal = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvModalYearlyVal == null) {
        break missingId;
      }

      // Last check; passing it means all fifteen children were found and the constructor can run.
      id = R.id.tv_periodic_empty_hint;
      TextView tvPeriodicEmptyHint = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPeriodicEmptyHint == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after every child lookup succeeds, so a wrongly
      // typed root fails here with ClassCastException.
      return new DialogDecayStatisticsBinding((LinearLayout) rootView, btnDialogDecayClose,
          btnTabDay, btnTabMonth, btnTabYear, layoutPeriodicItemsContainer, tvDialogDecaySubtitle,
          tvDialogDecayTitle, tvModalDailyCycle, tvModalDailyVal, tvModalMonthlyCycle,
          tvModalMonthlyVal, tvModalStatDetails, tvModalYearlyCycle, tvModalYearlyVal,
          tvPeriodicEmptyHint);
    }
    // id holds the failing view's id because each lookup assigns it first; the name produced has
    // the form package:id/entry, for example ending in id/tv_modal_yearly_val.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the views of the power history screen so callers need no lookups of their
 * own. An instance comes from inflate, which builds R.layout.activity_power_history and passes the
 * result to bind, or from bind directly with an already inflated view. bind finds each of the
 * eighteen children by id through BatteryInfoBinder.findChildView. Only when all of them are found
 * does it call the private constructor, so every public field of a built instance is non-null. The
 * first missing view stops the lookups and raises a NullPointerException instead of returning a
 * partial binding.
 */
package com.calvetec.analysis.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calvetec.analysis.R;

public final class ActivityPowerHistoryBinding {
  /**
   * The outermost view, exposed only through getRoot; bind casts the view it receives to
   * LinearLayout, so a root of any other type fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final ImageView btnClearAll;

  @NonNull
  public final TextView btnFilterDur1h;

  @NonNull
  public final TextView btnFilterDur3h;

  @NonNull
  public final TextView btnFilterDur5h;

  @NonNull
  public final TextView btnFilterDur8h;

  @NonNull
  public final TextView btnFilterDurLt1h;

  @NonNull
  public final TextView btnFilterDurLt30m;

  @NonNull
  public final TextView btnFilterDurLt3h;

  @NonNull
  public final CheckBox cbSelectAll;

  @NonNull
  public final LinearLayout layoutEmptyHistory;

  @NonNull
  public final LinearLayout layoutFilterBar;

  @NonNull
  public final LinearLayout layoutSelectAll;

  @NonNull
  public final RecyclerView rvPowerHistory;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final TextView tvEmptyDesc;

  @NonNull
  public final TextView tvEmptyTitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so bind is the only way to build an instance; it stores each reference as given and
   * checks nothing, relying on bind having rejected nulls.
   */
  private ActivityPowerHistoryBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnBack,
      @NonNull ImageView btnClearAll, @NonNull TextView btnFilterDur1h,
      @NonNull TextView btnFilterDur3h, @NonNull TextView btnFilterDur5h,
      @NonNull TextView btnFilterDur8h, @NonNull TextView btnFilterDurLt1h,
      @NonNull TextView btnFilterDurLt30m, @NonNull TextView btnFilterDurLt3h,
      @NonNull CheckBox cbSelectAll, @NonNull LinearLayout layoutEmptyHistory,
      @NonNull LinearLayout layoutFilterBar, @NonNull LinearLayout layoutSelectAll,
      @NonNull RecyclerView rvPowerHistory, @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull TextView tvEmptyDesc, @NonNull TextView tvEmptyTitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnClearAll = btnClearAll;
    this.btnFilterDur1h = btnFilterDur1h;
    this.btnFilterDur3h = btnFilterDur3h;
    this.btnFilterDur5h = btnFilterDur5h;
    this.btnFilterDur8h = btnFilterDur8h;
    this.btnFilterDurLt1h = btnFilterDurLt1h;
    this.btnFilterDurLt30m = btnFilterDurLt30m;
    this.btnFilterDurLt3h = btnFilterDurLt3h;
    this.cbSelectAll = cbSelectAll;
    this.layoutEmptyHistory = layoutEmptyHistory;
    this.layoutFilterBar = layoutFilterBar;
    this.layoutSelectAll = layoutSelectAll;
    this.rvPowerHistory = rvPowerHistory;
    this.swipeRefresh = swipeRefresh;
    this.tvEmptyDesc = tvEmptyDesc;
    this.tvEmptyTitle = tvEmptyTitle;
    this.tvTitle = tvTitle;
  }

  /**
   * Returns the exact view that was passed to bind, which for inflate is the freshly inflated
   * layout root.
   */
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no layout parameters from a
   * parent.
   */
  @NonNull
  public static ActivityPowerHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPowerHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, while a non-null parent still lets it build the
    // root's layout parameters; any attachment happens explicitly below.
    View root = inflater.inflate(R.layout.activity_power_history, parent, false);
    // A true flag needs a non-null parent because addView is called on it directly; the
    // one-argument inflate never takes this branch.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attachment, so if a view is missing the root has already been added to
    // parent when the exception is thrown.
    return bind(root);
  }

  @NonNull
  public static ActivityPowerHistoryBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the failure message can name the missing view.
    int id;
    // Any break leaves this block with id still holding the failed lookup's id, skips the return
    // and lands on the throw; reaching the return means all eighteen lookups succeeded.
    missingId: {
      id = R.id.btn_back;
      // A view that exists under this id but is not an ImageView fails this cast with
      // ClassCastException before the null check; the same holds for every cast below.
      ImageView btnBack = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_clear_all;
      ImageView btnClearAll = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnClearAll == null) {
        break missingId;
      }

      id = R.id.btn_filter_dur_1h;
      TextView btnFilterDur1h = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnFilterDur1h == null) {
        break missingId;
      }

      id = R.id.btn_filter_dur_3h;
      TextView btnFilterDur3h = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnFilterDur3h == null) {
        break missingId;
      }

      id = R.id.btn_filter_dur_5h;
      TextView btnFilterDur5h = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnFilterDur5h == null) {
        break missingId;
      }

      id = R.id.btn_filter_dur_8h;
      TextView btnFilterDur8h = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnFilterDur8h == null) {
        break missingId;
      }

      id = R.id.btn_filter_dur_lt_1h;
      TextView btnFilterDurLt1h = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnFilterDurLt1h == null) {
        break missingId;
      }

      id = R.id.btn_filter_dur_lt_30m;
      TextView btnFilterDurLt30m = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnFilterDurLt30m == null) {
        break missingId;
      }

      id = R.id.btn_filter_dur_lt_3h;
      TextView btnFilterDurLt3h = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnFilterDurLt3h == null) {
        break missingId;
      }

      id = R.id.cb_select_all;
      CheckBox cbSelectAll = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (cbSelectAll == null) {
        break missingId;
      }

      id = R.id.layout_empty_history;
      LinearLayout layoutEmptyHistory = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutEmptyHistory == null) {
        break missingId;
      }

      id = R.id.layout_filter_bar;
      LinearLayout layoutFilterBar = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutFilterBar == null) {
        break missingId;
      }

      id = R.id.layout_select_all;
      LinearLayout layoutSelectAll = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutSelectAll == null) {
        break missingId;
      }

      id = R.id.rv_power_history;
      RecyclerView rvPowerHistory = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvPowerHistory == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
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

      id = R.id.tv_title;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast only after every child was found, so a wrong root type shows up last.
      return new ActivityPowerHistoryBinding((LinearLayout) rootView, btnBack, btnClearAll,
          btnFilterDur1h, btnFilterDur3h, btnFilterDur5h, btnFilterDur8h, btnFilterDurLt1h,
          btnFilterDurLt30m, btnFilterDurLt3h, cbSelectAll, layoutEmptyHistory, layoutFilterBar,
          layoutSelectAll, rvPowerHistory, swipeRefresh, tvEmptyDesc, tvEmptyTitle, tvTitle);
    }
    // Example: if btn_filter_dur_3h is absent, id still equals R.id.btn_filter_dur_3h and
    // getResourceName turns it into a full name such as com.calvetec.analysis:id/btn_filter_dur_3h;
    // later ids are never checked, so only the first missing view is named.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never hold a binding with unset fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the seven views of the power history detail screen, built from
 * R.layout.activity_power_history_detail. inflate creates the layout and hands it to bind; bind
 * looks up each child by id with BatteryInfoBinder.findChildView. It builds an instance only when
 * all seven are found, so the public fields are never null.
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
import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.analysis.R;

public final class ActivityPowerHistoryDetailBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final ImageView btnDelete;

  @NonNull
  public final TextView btnLoadToMain;

  @NonNull
  public final LinearLayout layoutTitleBar;

  @NonNull
  public final RecyclerView recyclerHistoryDetail;

  @NonNull
  public final TextView tvCursorTime;

  @NonNull
  public final TextView tvTitle;

  /**
   * Reachable only from bind, which has already checked every argument for null.
   */
  private ActivityPowerHistoryDetailBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btnBack, @NonNull ImageView btnDelete, @NonNull TextView btnLoadToMain,
      @NonNull LinearLayout layoutTitleBar, @NonNull RecyclerView recyclerHistoryDetail,
      @NonNull TextView tvCursorTime, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnDelete = btnDelete;
    this.btnLoadToMain = btnLoadToMain;
    this.layoutTitleBar = layoutTitleBar;
    this.recyclerHistoryDetail = recyclerHistoryDetail;
    this.tvCursorTime = tvCursorTime;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPowerHistoryDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPowerHistoryDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; attachment, if asked for, is done by
    // addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_power_history_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPowerHistoryDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the failure message can name the missing view.
    int id;
    // A break skips the return and reaches the throw with id set to the lookup that failed; the
    // lookups run in a fixed order and stop at the first miss.
    missingId: {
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

      id = R.id.btn_load_to_main;
      // The view under this id must be a TextView; any other type throws ClassCastException here
      // instead of reaching the null check.
      TextView btnLoadToMain = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnLoadToMain == null) {
        break missingId;
      }

      id = R.id.layout_title_bar;
      LinearLayout layoutTitleBar = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutTitleBar == null) {
        break missingId;
      }

      id = R.id.recycler_history_detail;
      RecyclerView recyclerHistoryDetail = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerHistoryDetail == null) {
        break missingId;
      }

      id = R.id.tv_cursor_time;
      TextView tvCursorTime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCursorTime == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root passed to bind must itself be a LinearLayout, or this cast throws.
      return new ActivityPowerHistoryDetailBinding((LinearLayout) rootView, btnBack, btnDelete,
          btnLoadToMain, layoutTitleBar, recyclerHistoryDetail, tvCursorTime, tvTitle);
    }
    // Example: with recycler_history_detail absent, id still holds R.id.recycler_history_detail,
    // so the message names that view even if tv_cursor_time or tv_title is also missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the views of the dialog_power_history layout: a LinearLayout root, two
 * ImageView controls, an empty-history LinearLayout, a RecyclerView and a title TextView. Both
 * inflate overloads create the view tree and hand it to bind, which is also the entry point for a
 * tree inflated elsewhere. bind finds all five children before it calls the private constructor,
 * so a binding exists only when every view was found, and its fields never change after that.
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
import androidx.viewbinding.ViewBinding;

import com.calvetec.analysis.R;

public final class DialogPowerHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnDialogClearAll;

  @NonNull
  public final ImageView btnDialogClose;

  @NonNull
  public final LinearLayout layoutEmptyHistory;

  @NonNull
  public final RecyclerView rvPowerHistory;

  @NonNull
  public final TextView tvDialogTitle;

  private DialogPowerHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btnDialogClearAll, @NonNull ImageView btnDialogClose,
      @NonNull LinearLayout layoutEmptyHistory, @NonNull RecyclerView rvPowerHistory,
      @NonNull TextView tvDialogTitle) {
    this.rootView = rootView;
    this.btnDialogClearAll = btnDialogClearAll;
    this.btnDialogClose = btnDialogClose;
    this.layoutEmptyHistory = layoutEmptyHistory;
    this.rvPowerHistory = rvPowerHistory;
    this.tvDialogTitle = tvDialogTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPowerHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes from the XML have nothing to be resolved
    // against, and the tree stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPowerHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater only to build layout parameters for the root, and attaching
    // is left to the next lines, because inflating with attach set returns the parent instead of
    // the new root that bind expects.
    View root = inflater.inflate(R.layout.dialog_power_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPowerHistoryBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first one missing is reported by its resource name.
    int id;
    // id is declared outside this labeled block so the code after it still holds the last id
    // tried. Checks run in the order below, so if rv_power_history and tv_dialog_title were both
    // absent, the message would name rv_power_history.
    missingId: {
      id = R.id.btn_dialog_clear_all;
      ImageView btnDialogClearAll = ViewBindings.findChildViewById(rootView, id);
      if (btnDialogClearAll == null) {
        break missingId;
      }

      id = R.id.btn_dialog_close;
      ImageView btnDialogClose = ViewBindings.findChildViewById(rootView, id);
      if (btnDialogClose == null) {
        break missingId;
      }

      id = R.id.layout_empty_history;
      LinearLayout layoutEmptyHistory = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmptyHistory == null) {
        break missingId;
      }

      id = R.id.rv_power_history;
      RecyclerView rvPowerHistory = ViewBindings.findChildViewById(rootView, id);
      if (rvPowerHistory == null) {
        break missingId;
      }

      id = R.id.tv_dialog_title;
      TextView tvDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogTitle == null) {
        break missingId;
      }

      // The root itself must be a LinearLayout, or this cast throws ClassCastException even though
      // every child was found.
      return new DialogPowerHistoryBinding((LinearLayout) rootView, btnDialogClearAll,
          btnDialogClose, layoutEmptyHistory, rvPowerHistory, tvDialogTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the charging history dialog layout. It inflates R.layout.dialog_charging_history, or
 * accepts a root inflated elsewhere, and bind resolves four children into final fields: the
 * clear-all and close images, the empty-history LinearLayout and the history RecyclerView. Binding
 * either yields all four non-null or throws a NullPointerException naming the first absent id.
 */
package com.calvetec.analysis.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.calvetec.analysis.R;

public final class DialogChargingHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnDialogClearAll;

  @NonNull
  public final ImageView btnDialogClose;

  @NonNull
  public final LinearLayout layoutEmptyHistory;

  @NonNull
  public final RecyclerView rvChargingHistory;

  private DialogChargingHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btnDialogClearAll, @NonNull ImageView btnDialogClose,
      @NonNull LinearLayout layoutEmptyHistory, @NonNull RecyclerView rvChargingHistory) {
    this.rootView = rootView;
    this.btnDialogClearAll = btnDialogClearAll;
    this.btnDialogClose = btnDialogClose;
    this.layoutEmptyHistory = layoutEmptyHistory;
    this.rvChargingHistory = rvChargingHistory;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChargingHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached root with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChargingHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout params. addView does the attaching, which requires
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_charging_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChargingHistoryBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // For example, if btn_dialog_close is missing, the clear-all lookup succeeds, id moves to
    // R.id.btn_dialog_close, the null result breaks here, and the message names that id.
    missingId: {
      id = R.id.btn_dialog_clear_all;
      ImageView btnDialogClearAll = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnDialogClearAll == null) {
        break missingId;
      }

      id = R.id.btn_dialog_close;
      ImageView btnDialogClose = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnDialogClose == null) {
        break missingId;
      }

      id = R.id.layout_empty_history;
      LinearLayout layoutEmptyHistory = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutEmptyHistory == null) {
        break missingId;
      }

      id = R.id.rv_charging_history;
      RecyclerView rvChargingHistory = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvChargingHistory == null) {
        break missingId;
      }

      // Casting the root to LinearLayout means a root of another class throws ClassCastException
      // before the binding exists.
      return new DialogChargingHistoryBinding((LinearLayout) rootView, btnDialogClearAll,
          btnDialogClose, layoutEmptyHistory, rvChargingHistory);
    }
    // getResourceName yields the package:type/entry form, so the message ends in something like
    // com.calvetec.analysis:id/btn_dialog_close.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

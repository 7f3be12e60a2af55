/*
 * Binds the capacity threshold picker dialog layout to typed references. The inflate overloads
 * build the tree from R.layout.dialog_capacity_threshold_picker and pass its root to bind. bind
 * finds the cancel and confirm buttons, the close image and the options RecyclerView, then stores
 * them in final fields. A missing view aborts the bind with a NullPointerException, so no instance
 * ever holds a null view.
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
import com.google.android.material.button.MaterialButton;

public final class DialogCapacityThresholdPickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnCancelThreshold;

  @NonNull
  public final ImageView btnCloseThresholdDialog;

  @NonNull
  public final MaterialButton btnConfirmThreshold;

  @NonNull
  public final RecyclerView rvThresholdOptions;

  /**
   * Reached only from bind. The two MaterialButton parameters sit next to each other, so swapping
   * them still compiles but crosses the cancel and confirm references.
   */
  private DialogCapacityThresholdPickerBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnCancelThreshold, @NonNull ImageView btnCloseThresholdDialog,
      @NonNull MaterialButton btnConfirmThreshold, @NonNull RecyclerView rvThresholdOptions) {
    this.rootView = rootView;
    this.btnCancelThreshold = btnCancelThreshold;
    this.btnCloseThresholdDialog = btnCloseThresholdDialog;
    this.btnConfirmThreshold = btnConfirmThreshold;
    this.rvThresholdOptions = rvThresholdOptions;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCapacityThresholdPickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCapacityThresholdPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the inflater can build layout params for the root. Attaching is
    // left to the next step. When attachToParent is true, parent must be non-null or addView
    // throws.
    View root = inflater.inflate(R.layout.dialog_capacity_threshold_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCapacityThresholdPickerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A null lookup breaks out of this block with id still naming the failed view, which skips the
    // return. Lookups run in alphabetical id order, so if both btn_cancel_threshold and
    // rv_threshold_options are absent, only btn_cancel_threshold is reported.
    missingId: {
      id = R.id.btn_cancel_threshold;
      MaterialButton btnCancelThreshold = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnCancelThreshold == null) {
        break missingId;
      }

      id = R.id.btn_close_threshold_dialog;
      ImageView btnCloseThresholdDialog = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnCloseThresholdDialog == null) {
        break missingId;
      }

      id = R.id.btn_confirm_threshold;
      MaterialButton btnConfirmThreshold = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnConfirmThreshold == null) {
        break missingId;
      }

      id = R.id.rv_threshold_options;
      RecyclerView rvThresholdOptions = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvThresholdOptions == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException. Each lookup cast
      // above fails the same way if a found view has another class.
      return new DialogCapacityThresholdPickerBinding((LinearLayout) rootView, btnCancelThreshold,
          btnCloseThresholdDialog, btnConfirmThreshold, rvThresholdOptions);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

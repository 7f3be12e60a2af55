/*
 * Binds the charging reset confirmation dialog: cancel and confirm TextViews, a title and
 * description, and a preview LinearLayout holding summary, time and type TextViews. inflate builds
 * R.layout.dialog_charging_reset_confirm and hands the root to bind. bind resolves the eight
 * children in alphabetical id order and either returns a fully populated instance or throws a
 * NullPointerException naming the first child it could not find.
 */
package com.calvetec.analysis.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.calvetec.analysis.R;

public final class DialogChargingResetConfirmBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnDialogResetCancel;

  @NonNull
  public final TextView btnDialogResetConfirm;

  /**
   * The only non-TextView child. Its type is checked by the cast in bind, so a layout that changes
   * this view's class fails with ClassCastException.
   */
  @NonNull
  public final LinearLayout layoutResetPreview;

  @NonNull
  public final TextView tvDialogResetDesc;

  @NonNull
  public final TextView tvDialogResetTitle;

  @NonNull
  public final TextView tvResetPreviewSummary;

  @NonNull
  public final TextView tvResetPreviewTime;

  @NonNull
  public final TextView tvResetPreviewType;

  /**
   * Seven of the eight child parameters are TextViews. Swapping two of them compiles, so the
   * argument order must match the call in bind.
   */
  private DialogChargingResetConfirmBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnDialogResetCancel, @NonNull TextView btnDialogResetConfirm,
      @NonNull LinearLayout layoutResetPreview, @NonNull TextView tvDialogResetDesc,
      @NonNull TextView tvDialogResetTitle, @NonNull TextView tvResetPreviewSummary,
      @NonNull TextView tvResetPreviewTime, @NonNull TextView tvResetPreviewType) {
    this.rootView = rootView;
    this.btnDialogResetCancel = btnDialogResetCancel;
    this.btnDialogResetConfirm = btnDialogResetConfirm;
    this.layoutResetPreview = layoutResetPreview;
    this.tvDialogResetDesc = tvDialogResetDesc;
    this.tvDialogResetTitle = tvDialogResetTitle;
    this.tvResetPreviewSummary = tvResetPreviewSummary;
    this.tvResetPreviewTime = tvResetPreviewTime;
    this.tvResetPreviewType = tvResetPreviewType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChargingResetConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChargingResetConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent only supplies layout params for the root. The following addView attaches it,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_charging_reset_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChargingResetConfirmBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Each failure breaks out with id holding the failed lookup. If tv_reset_preview_time is
    // absent, the first five lookups succeed, id becomes R.id.tv_reset_preview_time, and its null
    // result jumps to the throw.
    missingId: {
      id = R.id.btn_dialog_reset_cancel;
      TextView btnDialogResetCancel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnDialogResetCancel == null) {
        break missingId;
      }

      id = R.id.btn_dialog_reset_confirm;
      TextView btnDialogResetConfirm = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnDialogResetConfirm == null) {
        break missingId;
      }

      // Looked up from the root, like the preview TextViews that follow, which are stored as
      // separate fields rather than reached through this layout.
      id = R.id.layout_reset_preview;
      LinearLayout layoutResetPreview = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutResetPreview == null) {
        break missingId;
      }

      id = R.id.tv_dialog_reset_desc;
      TextView tvDialogResetDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDialogResetDesc == null) {
        break missingId;
      }

      id = R.id.tv_dialog_reset_title;
      TextView tvDialogResetTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDialogResetTitle == null) {
        break missingId;
      }

      id = R.id.tv_reset_preview_summary;
      TextView tvResetPreviewSummary = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvResetPreviewSummary == null) {
        break missingId;
      }

      id = R.id.tv_reset_preview_time;
      TextView tvResetPreviewTime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvResetPreviewTime == null) {
        break missingId;
      }

      id = R.id.tv_reset_preview_type;
      TextView tvResetPreviewType = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvResetPreviewType == null) {
        break missingId;
      }

      // The root must be a LinearLayout, otherwise this cast throws ClassCastException after all
      // lookups have passed.
      return new DialogChargingResetConfirmBinding((LinearLayout) rootView, btnDialogResetCancel,
          btnDialogResetConfirm, layoutResetPreview, tvDialogResetDesc, tvDialogResetTitle,
          tvResetPreviewSummary, tvResetPreviewTime, tvResetPreviewType);
    }
    // Converts the failed id into its package:type/entry name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

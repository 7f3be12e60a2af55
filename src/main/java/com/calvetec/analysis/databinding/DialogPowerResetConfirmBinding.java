/*
 * Gives typed access to the dialog_power_reset_confirm layout: a LinearLayout root with title,
 * description, cancel and confirm TextViews, a reset-preview LinearLayout, and preview mode,
 * summary and time TextViews. The inflate overloads inflate the layout and finish in bind, which
 * finds all eight children in field-name order before the private constructor runs. A binding is
 * therefore returned only with every field filled; otherwise a NullPointerException names the
 * first id that was not found.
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

public final class DialogPowerResetConfirmBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnDialogResetCancel;

  @NonNull
  public final TextView btnDialogResetConfirm;

  /**
   * This is the only child typed as a container rather than a TextView, and like every other field
   * it is found by searching from the root view.
   */
  @NonNull
  public final LinearLayout layoutResetPreview;

  @NonNull
  public final TextView tvDialogResetDesc;

  @NonNull
  public final TextView tvDialogResetTitle;

  @NonNull
  public final TextView tvResetPreviewMode;

  @NonNull
  public final TextView tvResetPreviewSummary;

  @NonNull
  public final TextView tvResetPreviewTime;

  /**
   * Parameter order matches the field order. The cancel and confirm controls are both TextView, so
   * swapping them in bind's call would still compile and would wire each one to the other's field.
   */
  private DialogPowerResetConfirmBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnDialogResetCancel, @NonNull TextView btnDialogResetConfirm,
      @NonNull LinearLayout layoutResetPreview, @NonNull TextView tvDialogResetDesc,
      @NonNull TextView tvDialogResetTitle, @NonNull TextView tvResetPreviewMode,
      @NonNull TextView tvResetPreviewSummary, @NonNull TextView tvResetPreviewTime) {
    this.rootView = rootView;
    this.btnDialogResetCancel = btnDialogResetCancel;
    this.btnDialogResetConfirm = btnDialogResetConfirm;
    this.layoutResetPreview = layoutResetPreview;
    this.tvDialogResetDesc = tvDialogResetDesc;
    this.tvDialogResetTitle = tvDialogResetTitle;
    this.tvResetPreviewMode = tvResetPreviewMode;
    this.tvResetPreviewSummary = tvResetPreviewSummary;
    this.tvResetPreviewTime = tvResetPreviewTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPowerResetConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to resolve the root's layout_ attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPowerResetConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here keeps the inflater returning the new root rather than the parent, and
    // attachment, when asked for, happens in the next step.
    View root = inflater.inflate(R.layout.dialog_power_reset_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPowerResetConfirmBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first one missing is reported by its resource name.
    int id;
    // The id variable outlives this block, so after a break the throw reads the last id assigned.
    // If tv_dialog_reset_title were the only view missing, the four lookups before it would
    // succeed and the message would name that id.
    missingId: {
      id = R.id.btn_dialog_reset_cancel;
      TextView btnDialogResetCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnDialogResetCancel == null) {
        break missingId;
      }

      id = R.id.btn_dialog_reset_confirm;
      TextView btnDialogResetConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnDialogResetConfirm == null) {
        break missingId;
      }

      id = R.id.layout_reset_preview;
      LinearLayout layoutResetPreview = ViewBindings.findChildViewById(rootView, id);
      if (layoutResetPreview == null) {
        break missingId;
      }

      id = R.id.tv_dialog_reset_desc;
      TextView tvDialogResetDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogResetDesc == null) {
        break missingId;
      }

      id = R.id.tv_dialog_reset_title;
      TextView tvDialogResetTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogResetTitle == null) {
        break missingId;
      }

      id = R.id.tv_reset_preview_mode;
      TextView tvResetPreviewMode = ViewBindings.findChildViewById(rootView, id);
      if (tvResetPreviewMode == null) {
        break missingId;
      }

      id = R.id.tv_reset_preview_summary;
      TextView tvResetPreviewSummary = ViewBindings.findChildViewById(rootView, id);
      if (tvResetPreviewSummary == null) {
        break missingId;
      }

      id = R.id.tv_reset_preview_time;
      TextView tvResetPreviewTime = ViewBindings.findChildViewById(rootView, id);
      if (tvResetPreviewTime == null) {
        break missingId;
      }

      return new DialogPowerResetConfirmBinding((LinearLayout) rootView, btnDialogResetCancel,
          btnDialogResetConfirm, layoutResetPreview, tvDialogResetDesc, tvDialogResetTitle,
          tvResetPreviewMode, tvResetPreviewSummary, tvResetPreviewTime);
    }
    // Turns the int id into its resource name so the exception text is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

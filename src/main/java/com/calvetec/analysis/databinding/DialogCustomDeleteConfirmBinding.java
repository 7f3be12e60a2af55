/*
 * Binds the dialog_custom_delete_confirm layout, a LinearLayout root with seven TextViews and one
 * nested LinearLayout, into final fields set once by a private constructor. inflate builds the
 * tree and always ends in bind. bind resolves each id in a fixed order and creates the instance
 * only when none is absent. Otherwise it throws a NullPointerException that names the first
 * missing id.
 */
package com.calvetec.analysis.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvetec.analysis.R;

public final class DialogCustomDeleteConfirmBinding {
  private final LinearLayout rootView;

  /**
   * Typed TextView because bind casts the found view to TextView; the layout element may be any
   * TextView subclass, but callers get only TextView methods.
   */
  public final TextView btnDialogDeleteCancel;

  public final TextView btnDialogDeleteConfirm;

  /**
   * Separate from the root: it is found by its own id, while the root is the view passed to bind,
   * even though both are LinearLayout.
   */
  public final LinearLayout layoutDeleteItemPreview;

  public final TextView tvDialogDeleteDesc;

  public final TextView tvDialogDeleteTitle;

  public final TextView tvPreviewCat;

  public final TextView tvPreviewSummary;

  public final TextView tvPreviewTime;

  /**
   * Called only from bind, after all eight children have been checked for null.
   */
  private DialogCustomDeleteConfirmBinding(LinearLayout rootView,
      TextView btnDialogDeleteCancel, TextView btnDialogDeleteConfirm,
      LinearLayout layoutDeleteItemPreview, TextView tvDialogDeleteDesc,
      TextView tvDialogDeleteTitle, TextView tvPreviewCat,
      TextView tvPreviewSummary, TextView tvPreviewTime) {
    this.rootView = rootView;
    this.btnDialogDeleteCancel = btnDialogDeleteCancel;
    this.btnDialogDeleteConfirm = btnDialogDeleteConfirm;
    this.layoutDeleteItemPreview = layoutDeleteItemPreview;
    this.tvDialogDeleteDesc = tvDialogDeleteDesc;
    this.tvDialogDeleteTitle = tvDialogDeleteTitle;
    this.tvPreviewCat = tvPreviewCat;
    this.tvPreviewSummary = tvPreviewSummary;
    this.tvPreviewTime = tvPreviewTime;
  }

  public View getRoot() {
    return getTypedRoot();
  }

  public LinearLayout getTypedRoot() {
    return rootView;
  }

  public static DialogCustomDeleteConfirmBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogCustomDeleteConfirmBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by addView after inflating, not by the inflater. This keeps root
    // as the layout's own LinearLayout, which bind casts.
    View root = inflater.inflate(R.layout.dialog_custom_delete_confirm, parent, false);
    // Requires a non-null parent when true, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * id tracks the current lookup, so whichever break fires, the error path below reports the view
   * that was not found.
   */
  public static DialogCustomDeleteConfirmBinding bind(View rootView) {
    int id;
    missingId: {
      // Checked first, so if both this and a later view are absent, the message names
      // btn_dialog_delete_cancel.
      id = R.id.btn_dialog_delete_cancel;
      TextView btnDialogDeleteCancel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnDialogDeleteCancel == null) {
        break missingId;
      }

      id = R.id.btn_dialog_delete_confirm;
      TextView btnDialogDeleteConfirm =
          (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnDialogDeleteConfirm == null) {
        break missingId;
      }

      id = R.id.layout_delete_item_preview;
      LinearLayout layoutDeleteItemPreview =
          (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutDeleteItemPreview == null) {
        break missingId;
      }

      id = R.id.tv_dialog_delete_desc;
      TextView tvDialogDeleteDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDialogDeleteDesc == null) {
        break missingId;
      }

      id = R.id.tv_dialog_delete_title;
      TextView tvDialogDeleteTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDialogDeleteTitle == null) {
        break missingId;
      }

      id = R.id.tv_preview_cat;
      TextView tvPreviewCat = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPreviewCat == null) {
        break missingId;
      }

      id = R.id.tv_preview_summary;
      TextView tvPreviewSummary = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPreviewSummary == null) {
        break missingId;
      }

      id = R.id.tv_preview_time;
      TextView tvPreviewTime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPreviewTime == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here; a root of any other type throws
      // ClassCastException after all child lookups have succeeded.
      return new DialogCustomDeleteConfirmBinding((LinearLayout) rootView, btnDialogDeleteCancel,
          btnDialogDeleteConfirm, layoutDeleteItemPreview, tvDialogDeleteDesc, tvDialogDeleteTitle,
          tvPreviewCat, tvPreviewSummary, tvPreviewTime);
    }
    // Converts the numeric id into its resource name for a readable message, for example
    // "…:id/tv_preview_time" when only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

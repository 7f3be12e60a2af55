/*
 * Binds the dialog_custom_interval layout, a LinearLayout root holding four TextViews and one
 * EditText, into final fields. Both inflate overloads end in bind, which looks up each child by
 * id. bind builds the binding only if every lookup is non-null, and otherwise throws a
 * NullPointerException naming the first absent id.
 */
package com.calvetec.analysis.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvetec.analysis.R;

public final class DialogCustomIntervalBinding {
  private final LinearLayout rootView;

  public final TextView btnDialogIntervalCancel;

  public final TextView btnDialogIntervalConfirm;

  /**
   * The only field bound as EditText; bind's cast means the layout element must be an EditText or
   * a subclass of it, or binding fails with ClassCastException.
   */
  public final EditText etIntervalSeconds;

  public final TextView tvDialogIntervalDesc;

  public final TextView tvDialogIntervalTitle;

  private DialogCustomIntervalBinding(LinearLayout rootView,
      TextView btnDialogIntervalCancel, TextView btnDialogIntervalConfirm,
      EditText etIntervalSeconds, TextView tvDialogIntervalDesc,
      TextView tvDialogIntervalTitle) {
    this.rootView = rootView;
    this.btnDialogIntervalCancel = btnDialogIntervalCancel;
    this.btnDialogIntervalConfirm = btnDialogIntervalConfirm;
    this.etIntervalSeconds = etIntervalSeconds;
    this.tvDialogIntervalDesc = tvDialogIntervalDesc;
    this.tvDialogIntervalTitle = tvDialogIntervalTitle;
  }

  public View getRoot() {
    return getTypedRoot();
  }

  public LinearLayout getTypedRoot() {
    return rootView;
  }

  public static DialogCustomIntervalBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogCustomIntervalBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that the returned root is this layout's LinearLayout, never
    // the parent. Attachment, if requested, follows through addView, which requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.dialog_custom_interval, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Five lookups in a fixed order; the int id is reassigned before each one so the error path can
   * report exactly which id failed.
   */
  public static DialogCustomIntervalBinding bind(View rootView) {
    int id;
    missingId: {
      // A null result from findChildViewById is treated as the view being absent and leaves the
      // block at once, skipping the remaining lookups.
      id = R.id.btn_dialog_interval_cancel;
      TextView btnDialogIntervalCancel =
          (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnDialogIntervalCancel == null) {
        break missingId;
      }

      id = R.id.btn_dialog_interval_confirm;
      TextView btnDialogIntervalConfirm =
          (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnDialogIntervalConfirm == null) {
        break missingId;
      }

      id = R.id.et_interval_seconds;
      EditText etIntervalSeconds = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (etIntervalSeconds == null) {
        break missingId;
      }

      id = R.id.tv_dialog_interval_desc;
      TextView tvDialogIntervalDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDialogIntervalDesc == null) {
        break missingId;
      }

      id = R.id.tv_dialog_interval_title;
      TextView tvDialogIntervalTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDialogIntervalTitle == null) {
        break missingId;
      }

      // Reached only when all five views are non-null; the root cast to LinearLayout is not
      // checked and throws ClassCastException for any other root type.
      return new DialogCustomIntervalBinding((LinearLayout) rootView, btnDialogIntervalCancel,
          btnDialogIntervalConfirm, etIntervalSeconds, tvDialogIntervalDesc, tvDialogIntervalTitle);
    }
    // Message example: if et_interval_seconds is absent, the text ends with its full resource
    // name, such as "com.calvetec.analysis:id/et_interval_seconds".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

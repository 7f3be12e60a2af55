/*
 * Binds the dialog_floating_permission layout to typed fields: a LinearLayout root and four
 * TextViews for the title, the description, cancel and grant. Both inflate overloads end in bind.
 * bind looks up each child by resource ID and throws a NullPointerException naming the first ID it
 * cannot find. The fields are final, so a binding always points at the views it was built with.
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

import com.calvetec.analysis.R;

public final class DialogFloatingPermissionBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnDialogPermissionCancel;

  @NonNull
  public final TextView btnDialogPermissionGrant;

  @NonNull
  public final TextView tvDialogPermissionDesc;

  @NonNull
  public final TextView tvDialogPermissionTitle;

  private DialogFloatingPermissionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnDialogPermissionCancel, @NonNull TextView btnDialogPermissionGrant,
      @NonNull TextView tvDialogPermissionDesc, @NonNull TextView tvDialogPermissionTitle) {
    this.rootView = rootView;
    this.btnDialogPermissionCancel = btnDialogPermissionCancel;
    this.btnDialogPermissionGrant = btnDialogPermissionGrant;
    this.tvDialogPermissionDesc = tvDialogPermissionDesc;
    this.tvDialogPermissionTitle = tvDialogPermissionTitle;
  }

  /**
   * Returns the same object as getRootLayout, typed as a plain View.
   */
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static DialogFloatingPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFloatingPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false, so parent only supplies layout parameters and nothing is
    // attached yet; addView does the attaching afterwards, so a true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.dialog_floating_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFloatingPermissionBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // Each step sets id before its lookup, so after a break id still holds the ID that failed; if
    // several views are missing, the one checked first in this order is reported.
    missingId: {
      id = R.id.btn_dialog_permission_cancel;
      // The cast comes before the null check: a view with this ID but of another class throws
      // ClassCastException, and only an absent view reaches the missing-ID path.
      TextView btnDialogPermissionCancel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnDialogPermissionCancel == null) {
        break missingId;
      }

      id = R.id.btn_dialog_permission_grant;
      TextView btnDialogPermissionGrant = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnDialogPermissionGrant == null) {
        break missingId;
      }

      id = R.id.tv_dialog_permission_desc;
      TextView tvDialogPermissionDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDialogPermissionDesc == null) {
        break missingId;
      }

      id = R.id.tv_dialog_permission_title;
      TextView tvDialogPermissionTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDialogPermissionTitle == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here instead of the
      // missing-view exception.
      return new DialogFloatingPermissionBinding((LinearLayout) rootView,
          btnDialogPermissionCancel, btnDialogPermissionGrant, tvDialogPermissionDesc,
          tvDialogPermissionTitle);
    }
    // getResourceName turns the numeric ID into its package:type/name text for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

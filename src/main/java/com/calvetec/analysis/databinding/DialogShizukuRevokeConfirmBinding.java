/*
 * Binds the dialog_shizuku_revoke_confirm layout: a LinearLayout holding three button TextViews
 * (cancel, confirm and open manager) plus a title TextView and a description TextView. inflate
 * produces the tree and passes it to bind. bind finds the five ids in order and constructs the
 * binding only when none is null; otherwise it throws a NullPointerException naming the first
 * absent id.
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

public final class DialogShizukuRevokeConfirmBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnDialogRevokeCancel;

  @NonNull
  public final TextView btnDialogRevokeConfirm;

  @NonNull
  public final TextView btnDialogRevokeOpenManager;

  @NonNull
  public final TextView tvDialogRevokeDesc;

  @NonNull
  public final TextView tvDialogRevokeTitle;

  private DialogShizukuRevokeConfirmBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnDialogRevokeCancel, @NonNull TextView btnDialogRevokeConfirm,
      @NonNull TextView btnDialogRevokeOpenManager, @NonNull TextView tvDialogRevokeDesc,
      @NonNull TextView tvDialogRevokeTitle) {
    this.rootView = rootView;
    this.btnDialogRevokeCancel = btnDialogRevokeCancel;
    this.btnDialogRevokeConfirm = btnDialogRevokeConfirm;
    this.btnDialogRevokeOpenManager = btnDialogRevokeOpenManager;
    this.tvDialogRevokeDesc = tvDialogRevokeDesc;
    this.tvDialogRevokeTitle = tvDialogRevokeTitle;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogShizukuRevokeConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a root that is not attached to anything and has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogShizukuRevokeConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; when attachToParent is true the root is added by hand,
    // which throws NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.dialog_shizuku_revoke_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Ids are checked in the order cancel, confirm, open manager, description, title. A layout
   * lacking both btn_dialog_revoke_open_manager and tv_dialog_revoke_title therefore reports the
   * open manager id.
   */
  @NonNull
  public static DialogShizukuRevokeConfirmBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btn_dialog_revoke_cancel;
      TextView btnDialogRevokeCancel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnDialogRevokeCancel == null) {
        break missingId;
      }

      id = R.id.btn_dialog_revoke_confirm;
      TextView btnDialogRevokeConfirm = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnDialogRevokeConfirm == null) {
        break missingId;
      }

      id = R.id.btn_dialog_revoke_open_manager;
      TextView btnDialogRevokeOpenManager =
          (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnDialogRevokeOpenManager == null) {
        break missingId;
      }

      id = R.id.tv_dialog_revoke_desc;
      TextView tvDialogRevokeDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDialogRevokeDesc == null) {
        break missingId;
      }

      id = R.id.tv_dialog_revoke_title;
      TextView tvDialogRevokeTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDialogRevokeTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException after all five
      // children were found.
      return new DialogShizukuRevokeConfirmBinding((LinearLayout) rootView, btnDialogRevokeCancel,
          btnDialogRevokeConfirm, btnDialogRevokeOpenManager, tvDialogRevokeDesc,
          tvDialogRevokeTitle);
    }
    // Only reached through a break, so id is the id of the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

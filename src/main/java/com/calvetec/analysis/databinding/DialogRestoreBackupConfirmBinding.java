/*
 * Binds the dialog_restore_backup_confirm layout under a LinearLayout root: cancel and confirm
 * TextViews, a settings CheckBox, a RadioGroup with merge and overwrite RadioButtons, and five
 * information TextViews. inflate builds the view tree and forwards it to bind, and bind may also
 * be called on a tree inflated elsewhere. Either way, an instance is created only after all twelve
 * ids resolve to views. The RadioGroup and its two buttons are held as separate fields, each found
 * by its own id, so callers can use the group or a single button without searching the tree.
 */
package com.calvetec.analysis.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calvetec.analysis.R;

/**
 * Has only a private constructor, so bind, directly or through inflate, is the sole way to obtain
 * an instance.
 */
public final class DialogRestoreBackupConfirmBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnDialogRestoreCancel;

  @NonNull
  public final TextView btnDialogRestoreConfirm;

  @NonNull
  public final CheckBox cbRestoreSettings;

  @NonNull
  public final RadioButton rbRestoreMerge;

  @NonNull
  public final RadioButton rbRestoreOverwrite;

  @NonNull
  public final RadioGroup rgRestoreMode;

  @NonNull
  public final TextView tvDialogRestoreDesc;

  @NonNull
  public final TextView tvDialogRestoreTitle;

  @NonNull
  public final TextView tvRestoreAppVersion;

  @NonNull
  public final TextView tvRestoreBackupTime;

  @NonNull
  public final TextView tvRestoreRecordsCount;

  @NonNull
  public final TextView tvRestoreSettingsInfo;

  /**
   * Stores the views exactly as bind found them and does no checks of its own, relying on bind
   * having already rejected nulls.
   */
  private DialogRestoreBackupConfirmBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnDialogRestoreCancel, @NonNull TextView btnDialogRestoreConfirm,
      @NonNull CheckBox cbRestoreSettings, @NonNull RadioButton rbRestoreMerge,
      @NonNull RadioButton rbRestoreOverwrite, @NonNull RadioGroup rgRestoreMode,
      @NonNull TextView tvDialogRestoreDesc, @NonNull TextView tvDialogRestoreTitle,
      @NonNull TextView tvRestoreAppVersion, @NonNull TextView tvRestoreBackupTime,
      @NonNull TextView tvRestoreRecordsCount, @NonNull TextView tvRestoreSettingsInfo) {
    this.rootView = rootView;
    this.btnDialogRestoreCancel = btnDialogRestoreCancel;
    this.btnDialogRestoreConfirm = btnDialogRestoreConfirm;
    this.cbRestoreSettings = cbRestoreSettings;
    this.rbRestoreMerge = rbRestoreMerge;
    this.rbRestoreOverwrite = rbRestoreOverwrite;
    this.rgRestoreMode = rgRestoreMode;
    this.tvDialogRestoreDesc = tvDialogRestoreDesc;
    this.tvDialogRestoreTitle = tvDialogRestoreTitle;
    this.tvRestoreAppVersion = tvRestoreAppVersion;
    this.tvRestoreBackupTime = tvRestoreBackupTime;
    this.tvRestoreRecordsCount = tvRestoreRecordsCount;
    this.tvRestoreSettingsInfo = tvRestoreSettingsInfo;
  }

  /**
   * Returns the view this binding was built from, for callers that need the whole tree, such as to
   * place it in a container.
   */
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRestoreBackupConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with a null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRestoreBackupConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a null parent the root gets no container layout params; with attachToParent true,
    // parent must be non-null because addView is then called on it.
    View root = inflater.inflate(R.layout.dialog_restore_backup_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in this order: cancel, confirm, checkbox, the two radio buttons, the group, then
   * the text views. The first id that yields null is the one reported, so a layout lacking both
   * rb_restore_merge and tv_restore_app_version fails naming rb_restore_merge.
   */
  @NonNull
  public static DialogRestoreBackupConfirmBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btn_dialog_restore_cancel;
      TextView btnDialogRestoreCancel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnDialogRestoreCancel == null) {
        break missingId;
      }

      id = R.id.btn_dialog_restore_confirm;
      TextView btnDialogRestoreConfirm = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnDialogRestoreConfirm == null) {
        break missingId;
      }

      id = R.id.cb_restore_settings;
      CheckBox cbRestoreSettings = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (cbRestoreSettings == null) {
        break missingId;
      }

      id = R.id.rb_restore_merge;
      RadioButton rbRestoreMerge = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (rbRestoreMerge == null) {
        break missingId;
      }

      id = R.id.rb_restore_overwrite;
      RadioButton rbRestoreOverwrite = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (rbRestoreOverwrite == null) {
        break missingId;
      }

      // The group is looked up after its buttons; nothing here checks that the two buttons belong
      // to this group, only that each id yields a view.
      id = R.id.rg_restore_mode;
      RadioGroup rgRestoreMode = (RadioGroup) ViewBindings.findChildViewById(rootView, id);
      if (rgRestoreMode == null) {
        break missingId;
      }

      id = R.id.tv_dialog_restore_desc;
      TextView tvDialogRestoreDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDialogRestoreDesc == null) {
        break missingId;
      }

      id = R.id.tv_dialog_restore_title;
      TextView tvDialogRestoreTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDialogRestoreTitle == null) {
        break missingId;
      }

      id = R.id.tv_restore_app_version;
      TextView tvRestoreAppVersion = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvRestoreAppVersion == null) {
        break missingId;
      }

      id = R.id.tv_restore_backup_time;
      TextView tvRestoreBackupTime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvRestoreBackupTime == null) {
        break missingId;
      }

      id = R.id.tv_restore_records_count;
      TextView tvRestoreRecordsCount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvRestoreRecordsCount == null) {
        break missingId;
      }

      id = R.id.tv_restore_settings_info;
      TextView tvRestoreSettingsInfo = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvRestoreSettingsInfo == null) {
        break missingId;
      }

      // Casting the root to LinearLayout throws ClassCastException if the layout's top view is
      // another type; this check comes last, after all children were found.
      return new DialogRestoreBackupConfirmBinding((LinearLayout) rootView, btnDialogRestoreCancel,
          btnDialogRestoreConfirm, cbRestoreSettings, rbRestoreMerge, rbRestoreOverwrite,
          rgRestoreMode, tvDialogRestoreDesc, tvDialogRestoreTitle, tvRestoreAppVersion,
          tvRestoreBackupTime, tvRestoreRecordsCount, tvRestoreSettingsInfo);
    }
    // Only reachable through a break, with id left at the failed lookup; getResourceName throws
    // Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

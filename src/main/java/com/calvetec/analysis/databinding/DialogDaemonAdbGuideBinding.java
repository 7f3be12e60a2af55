/*
 * Binds the dialog_daemon_adb_guide layout, a LinearLayout root with five TextViews, into final
 * fields so callers skip further id lookups. inflate creates the tree and passes it to bind. bind
 * checks every child in order and constructs the holder only when all are found, otherwise
 * throwing a NullPointerException that names the first absent id.
 */
package com.calvetec.analysis.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvetec.analysis.R;

public final class DialogDaemonAdbGuideBinding {
  private final LinearLayout rootView;

  /**
   * All three btn fields are bound as TextView, so any TextView subclass in the layout passes
   * bind's cast.
   */
  public final TextView btnCopyAdbCmd;

  public final TextView btnCopyAdbStopCmd;

  public final TextView btnDialogClose;

  public final TextView tvDaemonAdbCmdPreview;

  public final TextView tvDaemonAdbStopCmdPreview;

  private DialogDaemonAdbGuideBinding(LinearLayout rootView,
      TextView btnCopyAdbCmd, TextView btnCopyAdbStopCmd,
      TextView btnDialogClose, TextView tvDaemonAdbCmdPreview,
      TextView tvDaemonAdbStopCmdPreview) {
    this.rootView = rootView;
    this.btnCopyAdbCmd = btnCopyAdbCmd;
    this.btnCopyAdbStopCmd = btnCopyAdbStopCmd;
    this.btnDialogClose = btnDialogClose;
    this.tvDaemonAdbCmdPreview = tvDaemonAdbCmdPreview;
    this.tvDaemonAdbStopCmdPreview = tvDaemonAdbStopCmdPreview;
  }

  public View getRoot() {
    return getTypedRoot();
  }

  public LinearLayout getTypedRoot() {
    return rootView;
  }

  public static DialogDaemonAdbGuideBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogDaemonAdbGuideBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the returned root as the inflated LinearLayout that bind expects; the
    // optional attach is done afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_daemon_adb_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * If several ids are absent, only the first in lookup order (btn_copy_adb_cmd,
   * btn_copy_adb_stop_cmd, btn_dialog_close, then the two previews) appears in the exception.
   */
  public static DialogDaemonAdbGuideBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.btn_copy_adb_cmd;
      TextView btnCopyAdbCmd = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnCopyAdbCmd == null) {
        break missingId;
      }

      id = R.id.btn_copy_adb_stop_cmd;
      TextView btnCopyAdbStopCmd = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnCopyAdbStopCmd == null) {
        break missingId;
      }

      id = R.id.btn_dialog_close;
      TextView btnDialogClose = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnDialogClose == null) {
        break missingId;
      }

      id = R.id.tv_daemon_adb_cmd_preview;
      TextView tvDaemonAdbCmdPreview = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDaemonAdbCmdPreview == null) {
        break missingId;
      }

      // Last lookup: once it succeeds, every field the constructor needs is known to be non-null.
      id = R.id.tv_daemon_adb_stop_cmd_preview;
      TextView tvDaemonAdbStopCmdPreview =
          (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDaemonAdbStopCmdPreview == null) {
        break missingId;
      }

      // The root is cast to LinearLayout without a check, so passing a root of another type fails
      // with ClassCastException instead of the missing-view message.
      return new DialogDaemonAdbGuideBinding((LinearLayout) rootView, btnCopyAdbCmd,
          btnCopyAdbStopCmd, btnDialogClose, tvDaemonAdbCmdPreview, tvDaemonAdbStopCmdPreview);
    }
    // id still holds the value set just before the failing lookup, so getResourceName resolves the
    // name of the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

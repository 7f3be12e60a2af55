/*
 * Binds the dialog_lock_recents_guide layout: a LinearLayout root with two required TextViews, a
 * close action and a settings action. inflate builds the tree and hands it to bind. bind looks up
 * both children by ID, close first, and throws a NullPointerException naming the first one it
 * cannot find.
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

public final class DialogLockRecentsGuideBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnDialogLockRecentsClose;

  @NonNull
  public final TextView btnDialogLockRecentsSettings;

  /**
   * Both parameters are TextViews, so swapping the arguments here or in bind still compiles but
   * binds close and settings to each other's views.
   */
  private DialogLockRecentsGuideBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnDialogLockRecentsClose,
      @NonNull TextView btnDialogLockRecentsSettings) {
    this.rootView = rootView;
    this.btnDialogLockRecentsClose = btnDialogLockRecentsClose;
    this.btnDialogLockRecentsSettings = btnDialogLockRecentsSettings;
  }

  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static DialogLockRecentsGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLockRecentsGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false; addView attaches only when attachToParent is true, so that
    // path needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_lock_recents_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLockRecentsGuideBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // Close is checked before settings; if both are missing, id stays at
    // btn_dialog_lock_recents_close and that name goes into the message.
    missingId: {
      id = R.id.btn_dialog_lock_recents_close;
      TextView btnDialogLockRecentsClose = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnDialogLockRecentsClose == null) {
        break missingId;
      }

      id = R.id.btn_dialog_lock_recents_settings;
      TextView btnDialogLockRecentsSettings = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnDialogLockRecentsSettings == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here rather than the
      // missing-view exception.
      return new DialogLockRecentsGuideBinding((LinearLayout) rootView, btnDialogLockRecentsClose,
          btnDialogLockRecentsSettings);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

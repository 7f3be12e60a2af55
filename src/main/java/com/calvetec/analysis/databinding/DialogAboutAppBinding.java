/*
 * Gives typed access to the three views of the about dialog layout, R.layout.dialog_about_app,
 * whose root must be a LinearLayout. inflate creates the layout and passes it to bind, which looks
 * up each child by id and either returns a complete instance or throws on the first id it cannot
 * find.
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

public final class DialogAboutAppBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnAboutClose;

  @NonNull
  public final LinearLayout layoutAboutGithub;

  @NonNull
  public final TextView tvAboutVersionBadge;

  private DialogAboutAppBinding(@NonNull LinearLayout rootView, @NonNull TextView btnAboutClose,
      @NonNull LinearLayout layoutAboutGithub, @NonNull TextView tvAboutVersionBadge) {
    this.rootView = rootView;
    this.btnAboutClose = btnAboutClose;
    this.layoutAboutGithub = layoutAboutGithub;
    this.tvAboutVersionBadge = tvAboutVersionBadge;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAboutAppBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAboutAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters; the addView below attaches the view when
    // asked, so a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_about_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAboutAppBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the failure message can name the missing view.
    int id;
    // A break here skips the constructor call and reaches the throw, with id left at the failed
    // lookup.
    missingId: {
      id = R.id.btn_about_close;
      TextView btnAboutClose = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnAboutClose == null) {
        break missingId;
      }

      id = R.id.layout_about_github;
      LinearLayout layoutAboutGithub = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutAboutGithub == null) {
        break missingId;
      }

      id = R.id.tv_about_version_badge;
      TextView tvAboutVersionBadge = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAboutVersionBadge == null) {
        break missingId;
      }

      return new DialogAboutAppBinding((LinearLayout) rootView, btnAboutClose, layoutAboutGithub,
          tvAboutVersionBadge);
    }
    // Example: if tv_about_version_badge is missing, the first two lookups succeed and id keeps
    // R.id.tv_about_version_badge, whose resource name goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

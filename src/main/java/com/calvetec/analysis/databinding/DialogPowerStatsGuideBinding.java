/*
 * Gives typed access to the dialog_power_stats_guide layout: its LinearLayout root and one close
 * TextView. The inflate overloads build the tree and finish in bind, the only place a binding is
 * created. bind returns it once the close view is found and otherwise throws a
 * NullPointerException with the id's resource name.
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

public final class DialogPowerStatsGuideBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnDialogStatsGuideClose;

  private DialogPowerStatsGuideBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnDialogStatsGuideClose) {
    this.rootView = rootView;
    this.btnDialogStatsGuideClose = btnDialogStatsGuideClose;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPowerStatsGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes are not resolved and the tree is
    // returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPowerStatsGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the inflater return the new root for bind, and the parent only provides layout
    // parameters until the root is attached below.
    View root = inflater.inflate(R.layout.dialog_power_stats_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPowerStatsGuideBinding bind(@NonNull View rootView) {
    // Looks up the required view; if it is missing, it is reported by its resource name.
    int id;
    missingId: {
      id = R.id.btn_dialog_stats_guide_close;
      TextView btnDialogStatsGuideClose = ViewBindings.findChildViewById(rootView, id);
      if (btnDialogStatsGuideClose == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other type fails this cast with ClassCastException.
      return new DialogPowerStatsGuideBinding((LinearLayout) rootView, btnDialogStatsGuideClose);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

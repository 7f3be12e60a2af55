/*
 * Binds the charging stats guide dialog, whose only required child is its close TextView. inflate
 * builds R.layout.dialog_charging_stats_guide and passes the root to bind, which either wraps it
 * with that view or throws a NullPointerException naming the missing id.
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

public final class DialogChargingStatsGuideBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnDialogChargingGuideClose;

  private DialogChargingStatsGuideBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnDialogChargingGuideClose) {
    this.rootView = rootView;
    this.btnDialogChargingGuideClose = btnDialogChargingGuideClose;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChargingStatsGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChargingStatsGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent gives layout params only. addView attaches the root and needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_charging_stats_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChargingStatsGuideBinding bind(@NonNull View rootView) {
    // With a single lookup there is no labeled block. The id constant is used directly both here
    // and in the error path.
    TextView btnDialogChargingGuideClose =
        (TextView) ViewBindings.findChildViewById(rootView, R.id.btn_dialog_charging_guide_close);
    if (btnDialogChargingGuideClose == null) {
      String missingId = rootView.getResources().getResourceName(R.id.btn_dialog_charging_guide_close);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root must be a LinearLayout or this cast throws ClassCastException.
    return new DialogChargingStatsGuideBinding((LinearLayout) rootView, btnDialogChargingGuideClose
        );
  }
}

/*
 * Gives typed access to the dialog_power_scene_guide layout by binding its LinearLayout root and a
 * single close TextView. Both inflate overloads end in bind, which either returns a complete
 * binding or throws a NullPointerException naming the missing id. An already inflated tree can
 * also be passed to bind directly.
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

public final class DialogPowerSceneGuideBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnDialogSceneGuideClose;

  private DialogPowerSceneGuideBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnDialogSceneGuideClose) {
    this.rootView = rootView;
    this.btnDialogSceneGuideClose = btnDialogSceneGuideClose;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPowerSceneGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPowerSceneGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach off makes the inflater return the new root, and the parent only shapes
    // its layout parameters until the optional addView below.
    View root = inflater.inflate(R.layout.dialog_power_scene_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPowerSceneGuideBinding bind(@NonNull View rootView) {
    // Looks up the required view; if it is missing, it is reported by its resource name.
    int id;
    missingId: {
      id = R.id.btn_dialog_scene_guide_close;
      TextView btnDialogSceneGuideClose = ViewBindings.findChildViewById(rootView, id);
      if (btnDialogSceneGuideClose == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws ClassCastException.
      return new DialogPowerSceneGuideBinding((LinearLayout) rootView, btnDialogSceneGuideClose);
    }
    // This is reached only by the break above, so id still holds btn_dialog_scene_guide_close.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the dialog_power_process_guide layout, of which only the LinearLayout root
 * and one close TextView are bound. The inflate overloads build the tree and pass it to bind,
 * which either returns a binding that holds both views or throws a NullPointerException naming the
 * missing id.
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

public final class DialogPowerProcessGuideBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnDialogProcessGuideClose;

  private DialogPowerProcessGuideBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnDialogProcessGuideClose) {
    this.rootView = rootView;
    this.btnDialogProcessGuideClose = btnDialogProcessGuideClose;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPowerProcessGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPowerProcessGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only, and the root is attached by hand afterwards, so
    // bind always gets the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.dialog_power_process_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPowerProcessGuideBinding bind(@NonNull View rootView) {
    // Looks up the required view; if it is missing, it is reported by its resource name.
    int id;
    missingId: {
      id = R.id.btn_dialog_process_guide_close;
      TextView btnDialogProcessGuideClose = ViewBindings.findChildViewById(rootView, id);
      if (btnDialogProcessGuideClose == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout, or this cast throws ClassCastException.
      return new DialogPowerProcessGuideBinding((LinearLayout) rootView,
          btnDialogProcessGuideClose);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

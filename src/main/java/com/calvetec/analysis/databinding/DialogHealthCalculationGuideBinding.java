/*
 * Binds the dialog_health_calculation_guide layout, whose LinearLayout root holds one required
 * TextView, the close button. inflate creates the view tree and passes it to bind, which finds the
 * button by ID and throws a NullPointerException naming that ID if it is absent.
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

public final class DialogHealthCalculationGuideBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnDialogGuideClose;

  private DialogHealthCalculationGuideBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnDialogGuideClose) {
    this.rootView = rootView;
    this.btnDialogGuideClose = btnDialogGuideClose;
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
  public static DialogHealthCalculationGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogHealthCalculationGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; addView runs only when attachToParent is true, so that case
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_health_calculation_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogHealthCalculationGuideBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the required view when it is missing.
    int id;
    // With a single lookup the labeled block is still the exit path: a break skips the return and
    // falls through to the message built from id.
    missingId: {
      id = R.id.btn_dialog_guide_close;
      TextView btnDialogGuideClose = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnDialogGuideClose == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here.
      return new DialogHealthCalculationGuideBinding((LinearLayout) rootView, btnDialogGuideClose);
    }
    // getResourceName gives the package:type/name form of the ID for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

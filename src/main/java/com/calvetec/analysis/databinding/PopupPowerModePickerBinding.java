/*
 * Binds the power mode picker popup, a LinearLayout with two option text views, normal and
 * shizuku. Both inflate overloads end in bind, which looks up each option and returns them
 * together with the root, or throws naming the missing ID.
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

public final class PopupPowerModePickerBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvModeNormal;

  @NonNull
  public final TextView tvModeShizuku;

  private PopupPowerModePickerBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvModeNormal, @NonNull TextView tvModeShizuku) {
    this.rootView = rootView;
    this.tvModeNormal = tvModeNormal;
    this.tvModeShizuku = tvModeShizuku;
  }

  /**
   * Returns the same object as getRootLayout, typed as View for callers that only need a generic
   * view.
   */
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static PopupPowerModePickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupPowerModePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and attaches by hand afterwards. parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.popup_power_mode_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupPowerModePickerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // tv_mode_normal is checked first, so a layout missing both options reports it.
      id = R.id.tv_mode_normal;
      TextView tvModeNormal = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvModeNormal == null) {
        break missingId;
      }

      id = R.id.tv_mode_shizuku;
      TextView tvModeShizuku = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvModeShizuku == null) {
        break missingId;
      }

      // The root cast comes after the lookups, so a root of another type passes the child checks
      // and then throws ClassCastException here.
      return new PopupPowerModePickerBinding((LinearLayout) rootView, tvModeNormal, tvModeShizuku);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

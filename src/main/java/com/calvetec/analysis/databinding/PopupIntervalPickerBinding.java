/*
 * Binds the interval picker popup, a LinearLayout with seven option text views: 1s, 3s, 5s, 10s,
 * 30s, custom and never. Inflating loads the layout resource and then calls bind, while binding an
 * existing view goes straight to bind. bind looks up each option once, in a fixed order. It either
 * returns an instance with every field filled or throws naming the first missing ID, so callers
 * never see a null option.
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

public final class PopupIntervalPickerBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Fields follow name order, so 10s comes before 1s and 3s. The constructor and bind use the same
   * order, and reordering one requires matching the others.
   */
  @NonNull
  public final TextView tvOpt10s;

  @NonNull
  public final TextView tvOpt1s;

  @NonNull
  public final TextView tvOpt30s;

  @NonNull
  public final TextView tvOpt3s;

  @NonNull
  public final TextView tvOpt5s;

  @NonNull
  public final TextView tvOptCustom;

  @NonNull
  public final TextView tvOptNever;

  /**
   * Every parameter after the root is a TextView, so the compiler cannot catch arguments passed in
   * the wrong order; a swap would silently bind the wrong option to a field.
   */
  private PopupIntervalPickerBinding(@NonNull LinearLayout rootView, @NonNull TextView tvOpt10s,
      @NonNull TextView tvOpt1s, @NonNull TextView tvOpt30s, @NonNull TextView tvOpt3s,
      @NonNull TextView tvOpt5s, @NonNull TextView tvOptCustom, @NonNull TextView tvOptNever) {
    this.rootView = rootView;
    this.tvOpt10s = tvOpt10s;
    this.tvOpt1s = tvOpt1s;
    this.tvOpt30s = tvOpt30s;
    this.tvOpt3s = tvOpt3s;
    this.tvOpt5s = tvOpt5s;
    this.tvOptCustom = tvOptCustom;
    this.tvOptNever = tvOptNever;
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
  public static PopupIntervalPickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating detached: no parent and nothing attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupIntervalPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false and attaches manually afterwards. parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.popup_interval_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupIntervalPickerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run 10s, 1s, 30s, 3s, 5s, custom, never, and id is updated before each one. A
      // break therefore leaves id on the first absent option: a layout lacking tv_opt_3s and
      // tv_opt_never reports tv_opt_3s.
      id = R.id.tv_opt_10s;
      TextView tvOpt10s = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvOpt10s == null) {
        break missingId;
      }

      id = R.id.tv_opt_1s;
      TextView tvOpt1s = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvOpt1s == null) {
        break missingId;
      }

      id = R.id.tv_opt_30s;
      TextView tvOpt30s = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvOpt30s == null) {
        break missingId;
      }

      id = R.id.tv_opt_3s;
      TextView tvOpt3s = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvOpt3s == null) {
        break missingId;
      }

      id = R.id.tv_opt_5s;
      TextView tvOpt5s = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvOpt5s == null) {
        break missingId;
      }

      id = R.id.tv_opt_custom;
      TextView tvOptCustom = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvOptCustom == null) {
        break missingId;
      }

      id = R.id.tv_opt_never;
      TextView tvOptNever = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvOptNever == null) {
        break missingId;
      }

      // The root cast happens only after all seven lookups pass. A non-LinearLayout root with
      // every child present ends in ClassCastException rather than the missing-ID error.
      return new PopupIntervalPickerBinding((LinearLayout) rootView, tvOpt10s, tvOpt1s, tvOpt30s,
          tvOpt3s, tvOpt5s, tvOptCustom, tvOptNever);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

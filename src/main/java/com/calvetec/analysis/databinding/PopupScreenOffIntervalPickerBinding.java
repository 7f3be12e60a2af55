/*
 * Binds the screen-off interval picker popup, a LinearLayout with eight option text views. These
 * are the same 1s, 3s, 5s, 10s, 30s, custom and never IDs as the plain interval picker, plus
 * smart_eco. Both inflate overloads load the layout resource and then call bind. bind walks the
 * IDs in a fixed order and returns a binding only when all eight exist. The first missing ID ends
 * the walk with an exception naming it, so no field is ever null.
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

public final class PopupScreenOffIntervalPickerBinding {
  @NonNull
  private final LinearLayout rootView;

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
   * The only option not shared with the plain interval picker; bind checks it last.
   */
  @NonNull
  public final TextView tvOptSmartEco;

  /**
   * There are eight positional arguments, seven of them TextViews after the root. Their order must
   * follow the call in bind exactly, or views land in the wrong fields without a compile error.
   */
  private PopupScreenOffIntervalPickerBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvOpt10s, @NonNull TextView tvOpt1s, @NonNull TextView tvOpt30s,
      @NonNull TextView tvOpt3s, @NonNull TextView tvOpt5s, @NonNull TextView tvOptCustom,
      @NonNull TextView tvOptNever, @NonNull TextView tvOptSmartEco) {
    this.rootView = rootView;
    this.tvOpt10s = tvOpt10s;
    this.tvOpt1s = tvOpt1s;
    this.tvOpt30s = tvOpt30s;
    this.tvOpt3s = tvOpt3s;
    this.tvOpt5s = tvOpt5s;
    this.tvOptCustom = tvOptCustom;
    this.tvOptNever = tvOptNever;
    this.tvOptSmartEco = tvOptSmartEco;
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
  public static PopupScreenOffIntervalPickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating detached: no parent and nothing attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupScreenOffIntervalPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the parent only supplies layout params; addView below does the
    // attaching. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.popup_screen_off_interval_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupScreenOffIntervalPickerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Order: 10s, 1s, 30s, 3s, 5s, custom, never, smart_eco. A layout with the first seven but
      // no tv_opt_smart_eco fails on the final check, after seven successful lookups, and reports
      // tv_opt_smart_eco.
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

      id = R.id.tv_opt_smart_eco;
      TextView tvOptSmartEco = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvOptSmartEco == null) {
        break missingId;
      }

      // The root cast runs only after all eight lookups succeed, so a root that is not a
      // LinearLayout throws ClassCastException here instead of the missing-ID error.
      return new PopupScreenOffIntervalPickerBinding((LinearLayout) rootView, tvOpt10s, tvOpt1s,
          tvOpt30s, tvOpt3s, tvOpt5s, tvOptCustom, tvOptNever, tvOptSmartEco);
    }
    // id still holds the ID assigned just before the break, so the message names exactly the first
    // option that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

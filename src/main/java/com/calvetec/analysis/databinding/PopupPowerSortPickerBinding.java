/*
 * Binds the sort picker popup, a LinearLayout with text views for sorting by duration, energy,
 * name and power. inflate turns the layout resource into views and passes the root to bind. bind
 * resolves the four options in a fixed order and either builds an instance holding all of them or
 * throws on the first missing one. Callers then read the options through the public final fields.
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

public final class PopupPowerSortPickerBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvSortDuration;

  @NonNull
  public final TextView tvSortEnergy;

  @NonNull
  public final TextView tvSortName;

  @NonNull
  public final TextView tvSortPower;

  /**
   * The parameters are four TextViews in a row, so their positional order must match the call in
   * bind; a swap still compiles and binds the wrong option.
   */
  private PopupPowerSortPickerBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvSortDuration, @NonNull TextView tvSortEnergy, @NonNull TextView tvSortName,
      @NonNull TextView tvSortPower) {
    this.rootView = rootView;
    this.tvSortDuration = tvSortDuration;
    this.tvSortEnergy = tvSortEnergy;
    this.tvSortName = tvSortName;
    this.tvSortPower = tvSortPower;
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
  public static PopupPowerSortPickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupPowerSortPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so the parent only supplies layout params, then attaches
    // manually if asked. A null parent with attachToParent true throws NullPointerException at
    // addView.
    View root = inflater.inflate(R.layout.popup_power_sort_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupPowerSortPickerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Order is duration, energy, name, power. Without tv_sort_energy, the lookup for it breaks
      // out and the message names tv_sort_energy, even if tv_sort_power is also missing.
      id = R.id.tv_sort_duration;
      TextView tvSortDuration = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSortDuration == null) {
        break missingId;
      }

      id = R.id.tv_sort_energy;
      TextView tvSortEnergy = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSortEnergy == null) {
        break missingId;
      }

      id = R.id.tv_sort_name;
      TextView tvSortName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSortName == null) {
        break missingId;
      }

      id = R.id.tv_sort_power;
      TextView tvSortPower = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSortPower == null) {
        break missingId;
      }

      return new PopupPowerSortPickerBinding((LinearLayout) rootView, tvSortDuration, tvSortEnergy,
          tvSortName, tvSortPower);
    }
    // id holds the first ID whose lookup returned null, and its resource name goes into the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

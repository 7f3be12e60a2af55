/*
 * Gives typed access to the twelve views of the app energy detail dialog, built from
 * R.layout.dialog_app_energy_detail: one ImageView and eleven TextViews under a LinearLayout root.
 * inflate creates the layout and passes it to bind. bind finds each child by id through
 * BatteryInfoBinder.findChildView in a fixed order. The private constructor is called only after
 * all twelve are found, so a built instance has no null fields and a layout missing any of them
 * throws instead.
 */
package com.calvetec.analysis.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calvetec.analysis.R;

public final class DialogAppEnergyDetailBinding {
  /**
   * The outermost view, returned by getRoot; it is the same object bind received, cast to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivDetailIcon;

  @NonNull
  public final TextView tvDetailAvgPower;

  @NonNull
  public final TextView tvDetailConfidence;

  @NonNull
  public final TextView tvDetailCpuTime;

  @NonNull
  public final TextView tvDetailEnergy;

  @NonNull
  public final TextView tvDetailName;

  @NonNull
  public final TextView tvDetailNetwork;

  @NonNull
  public final TextView tvDetailPackage;

  @NonNull
  public final TextView tvDetailPeakPower;

  @NonNull
  public final TextView tvDetailSource;

  @NonNull
  public final TextView tvDetailTimeRange;

  @NonNull
  public final TextView tvDetailWakelockGps;

  /**
   * Private, so instances come only from bind; it copies the references without checks because
   * bind has already ruled out nulls.
   */
  private DialogAppEnergyDetailBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivDetailIcon, @NonNull TextView tvDetailAvgPower,
      @NonNull TextView tvDetailConfidence, @NonNull TextView tvDetailCpuTime,
      @NonNull TextView tvDetailEnergy, @NonNull TextView tvDetailName,
      @NonNull TextView tvDetailNetwork, @NonNull TextView tvDetailPackage,
      @NonNull TextView tvDetailPeakPower, @NonNull TextView tvDetailSource,
      @NonNull TextView tvDetailTimeRange, @NonNull TextView tvDetailWakelockGps) {
    this.rootView = rootView;
    this.ivDetailIcon = ivDetailIcon;
    this.tvDetailAvgPower = tvDetailAvgPower;
    this.tvDetailConfidence = tvDetailConfidence;
    this.tvDetailCpuTime = tvDetailCpuTime;
    this.tvDetailEnergy = tvDetailEnergy;
    this.tvDetailName = tvDetailName;
    this.tvDetailNetwork = tvDetailNetwork;
    this.tvDetailPackage = tvDetailPackage;
    this.tvDetailPeakPower = tvDetailPeakPower;
    this.tvDetailSource = tvDetailSource;
    this.tvDetailTimeRange = tvDetailTimeRange;
    this.tvDetailWakelockGps = tvDetailWakelockGps;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAppEnergyDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAppEnergyDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachment off and then calling addView gives the same result as attaching in
    // one step, but only once bind has a view to work on; a true flag with a null parent throws at
    // addView.
    View root = inflater.inflate(R.layout.dialog_app_energy_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAppEnergyDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the failure message can name the missing view.
    int id;
    // Each break jumps past the return to the throw with id naming the lookup that failed; only
    // the first missing view is reported because later lookups never run.
    missingId: {
      id = R.id.iv_detail_icon;
      // Each cast in this block throws ClassCastException if a view under the id has another type,
      // for example if tv_detail_energy were not a TextView.
      ImageView ivDetailIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivDetailIcon == null) {
        break missingId;
      }

      id = R.id.tv_detail_avg_power;
      TextView tvDetailAvgPower = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDetailAvgPower == null) {
        break missingId;
      }

      id = R.id.tv_detail_confidence;
      TextView tvDetailConfidence = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDetailConfidence == null) {
        break missingId;
      }

      id = R.id.tv_detail_cpu_time;
      TextView tvDetailCpuTime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDetailCpuTime == null) {
        break missingId;
      }

      id = R.id.tv_detail_energy;
      TextView tvDetailEnergy = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDetailEnergy == null) {
        break missingId;
      }

      id = R.id.tv_detail_name;
      TextView tvDetailName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDetailName == null) {
        break missingId;
      }

      id = R.id.tv_detail_network;
      TextView tvDetailNetwork = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDetailNetwork == null) {
        break missingId;
      }

      id = R.id.tv_detail_package;
      TextView tvDetailPackage = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDetailPackage == null) {
        break missingId;
      }

      id = R.id.tv_detail_peak_power;
      TextView tvDetailPeakPower = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDetailPeakPower == null) {
        break missingId;
      }

      id = R.id.tv_detail_source;
      TextView tvDetailSource = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDetailSource == null) {
        break missingId;
      }

      id = R.id.tv_detail_time_range;
      TextView tvDetailTimeRange = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDetailTimeRange == null) {
        break missingId;
      }

      id = R.id.tv_detail_wakelock_gps;
      TextView tvDetailWakelockGps = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDetailWakelockGps == null) {
        break missingId;
      }

      // The order of arguments must match the constructor's parameter order, since most of them
      // share the type TextView and the compiler would not catch a swap.
      return new DialogAppEnergyDetailBinding((LinearLayout) rootView, ivDetailIcon,
          tvDetailAvgPower, tvDetailConfidence, tvDetailCpuTime, tvDetailEnergy, tvDetailName,
          tvDetailNetwork, tvDetailPackage, tvDetailPeakPower, tvDetailSource, tvDetailTimeRange,
          tvDetailWakelockGps);
    }
    // Example: with tv_detail_peak_power absent, the eight earlier lookups succeed, id keeps
    // R.id.tv_detail_peak_power, and getResourceName yields a name such as
    // com.calvetec.analysis:id/tv_detail_peak_power for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException carries the readable id name, so a layout that lacks a required view
    // fails at bind time and not later when a field is used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

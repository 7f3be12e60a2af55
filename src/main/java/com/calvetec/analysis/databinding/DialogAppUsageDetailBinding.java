/*
 * Holds typed references to the views of the dialog_app_usage_detail layout, so callers can fill
 * them without repeated ID lookups. Callers either inflate the layout through one of the inflate
 * overloads, which always end in bind, or pass an already inflated root straight to bind. bind
 * resolves one icon and twenty-four text views under the root. It builds an instance through the
 * private constructor only when all of them are found; otherwise it throws, naming the first
 * absent ID. Every reference is final and set once, so an instance always points at the views of
 * the single tree it was bound to.
 */
package com.calvetec.analysis.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.calvetec.analysis.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class DialogAppUsageDetailBinding {
  /**
   * Root of the bound tree; every public view field below was found beneath this view when bind
   * ran.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Each public view field is non-null by construction, because bind calls the constructor only
   * after every lookup returned a view, so callers need no null checks.
   */
  @NonNull
  public final ShapeableImageView ivDetailIcon;

  @NonNull
  public final TextView tvDetailBgDuration;

  @NonNull
  public final TextView tvDetailBgEnergy;

  @NonNull
  public final TextView tvDetailCpuTime;

  /**
   * tvDetailEnergyBg and tvDetailBgEnergy, like tvDetailEnergyFg and tvDetailFgEnergy, come from
   * distinct IDs such as tv_detail_energy_bg versus tv_detail_bg_energy; they are separate views,
   * and writing to one leaves the other untouched.
   */
  @NonNull
  public final TextView tvDetailEnergyBg;

  @NonNull
  public final TextView tvDetailEnergyFg;

  @NonNull
  public final TextView tvDetailEnergyPrimary;

  @NonNull
  public final TextView tvDetailFgDuration;

  @NonNull
  public final TextView tvDetailFgEnergy;

  @NonNull
  public final TextView tvDetailLastUsed;

  @NonNull
  public final TextView tvDetailName;

  @NonNull
  public final TextView tvDetailNetwork;

  @NonNull
  public final TextView tvDetailPackage;

  @NonNull
  public final TextView tvDetailPeriodRange;

  @NonNull
  public final TextView tvDetailPowerBg;

  @NonNull
  public final TextView tvDetailPowerFg;

  @NonNull
  public final TextView tvDetailPowerPrimary;

  @NonNull
  public final TextView tvDetailSource;

  @NonNull
  public final TextView tvDetailStatusBadge;

  @NonNull
  public final TextView tvDetailTempAvg;

  @NonNull
  public final TextView tvDetailTempMax;

  @NonNull
  public final TextView tvDetailTempPrimary;

  @NonNull
  public final TextView tvDetailTotalDuration;

  @NonNull
  public final TextView tvDetailTotalEnergy;

  @NonNull
  public final TextView tvDetailWakelockGps;

  /**
   * Private, so bind is the only way to obtain an instance; the argument order must match the call
   * at the end of bind, since nearly all parameters share the type TextView and a swapped pair
   * would still compile.
   */
  private DialogAppUsageDetailBinding(@NonNull NestedScrollView rootView,
      @NonNull ShapeableImageView ivDetailIcon, @NonNull TextView tvDetailBgDuration,
      @NonNull TextView tvDetailBgEnergy, @NonNull TextView tvDetailCpuTime,
      @NonNull TextView tvDetailEnergyBg, @NonNull TextView tvDetailEnergyFg,
      @NonNull TextView tvDetailEnergyPrimary, @NonNull TextView tvDetailFgDuration,
      @NonNull TextView tvDetailFgEnergy, @NonNull TextView tvDetailLastUsed,
      @NonNull TextView tvDetailName, @NonNull TextView tvDetailNetwork,
      @NonNull TextView tvDetailPackage, @NonNull TextView tvDetailPeriodRange,
      @NonNull TextView tvDetailPowerBg, @NonNull TextView tvDetailPowerFg,
      @NonNull TextView tvDetailPowerPrimary, @NonNull TextView tvDetailSource,
      @NonNull TextView tvDetailStatusBadge, @NonNull TextView tvDetailTempAvg,
      @NonNull TextView tvDetailTempMax, @NonNull TextView tvDetailTempPrimary,
      @NonNull TextView tvDetailTotalDuration, @NonNull TextView tvDetailTotalEnergy,
      @NonNull TextView tvDetailWakelockGps) {
    this.rootView = rootView;
    this.ivDetailIcon = ivDetailIcon;
    this.tvDetailBgDuration = tvDetailBgDuration;
    this.tvDetailBgEnergy = tvDetailBgEnergy;
    this.tvDetailCpuTime = tvDetailCpuTime;
    this.tvDetailEnergyBg = tvDetailEnergyBg;
    this.tvDetailEnergyFg = tvDetailEnergyFg;
    this.tvDetailEnergyPrimary = tvDetailEnergyPrimary;
    this.tvDetailFgDuration = tvDetailFgDuration;
    this.tvDetailFgEnergy = tvDetailFgEnergy;
    this.tvDetailLastUsed = tvDetailLastUsed;
    this.tvDetailName = tvDetailName;
    this.tvDetailNetwork = tvDetailNetwork;
    this.tvDetailPackage = tvDetailPackage;
    this.tvDetailPeriodRange = tvDetailPeriodRange;
    this.tvDetailPowerBg = tvDetailPowerBg;
    this.tvDetailPowerFg = tvDetailPowerFg;
    this.tvDetailPowerPrimary = tvDetailPowerPrimary;
    this.tvDetailSource = tvDetailSource;
    this.tvDetailStatusBadge = tvDetailStatusBadge;
    this.tvDetailTempAvg = tvDetailTempAvg;
    this.tvDetailTempMax = tvDetailTempMax;
    this.tvDetailTempPrimary = tvDetailTempPrimary;
    this.tvDetailTotalDuration = tvDetailTotalDuration;
    this.tvDetailTotalEnergy = tvDetailTotalEnergy;
    this.tvDetailWakelockGps = tvDetailWakelockGps;
  }

  /**
   * Returns the very view that was passed to bind, cast to NestedScrollView; this is the view to
   * hand to the dialog as its content.
   */
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAppUsageDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false means the inflated root is attached to nothing and takes no layout
    // parameters from a container; the caller must place getRoot() somewhere itself, for example
    // as dialog content.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAppUsageDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, even when attachToParent is true; parent only
    // supplies layout parameters here, and attaching happens explicitly below so that bind
    // receives the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.dialog_app_usage_detail, parent, false);
    if (attachToParent) {
      // Precondition: when attachToParent is true, parent must be non-null, since addView is
      // called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAppUsageDetailBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // break missingId leaves this labeled block and skips the return, so the throw below is
    // reached only after a failed lookup, with id still holding the ID just tried.
    missingId: {
      id = R.id.iv_detail_icon;
      // A view found under this ID but of another class fails the cast with ClassCastException
      // rather than producing the missing-view error; only a null result counts as missing.
      ShapeableImageView ivDetailIcon = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivDetailIcon == null) {
        break missingId;
      }

      id = R.id.tv_detail_bg_duration;
      TextView tvDetailBgDuration = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDetailBgDuration == null) {
        break missingId;
      }

      id = R.id.tv_detail_bg_energy;
      TextView tvDetailBgEnergy = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDetailBgEnergy == null) {
        break missingId;
      }

      id = R.id.tv_detail_cpu_time;
      TextView tvDetailCpuTime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDetailCpuTime == null) {
        break missingId;
      }

      id = R.id.tv_detail_energy_bg;
      TextView tvDetailEnergyBg = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDetailEnergyBg == null) {
        break missingId;
      }

      id = R.id.tv_detail_energy_fg;
      TextView tvDetailEnergyFg = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDetailEnergyFg == null) {
        break missingId;
      }

      id = R.id.tv_detail_energy_primary;
      TextView tvDetailEnergyPrimary = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDetailEnergyPrimary == null) {
        break missingId;
      }

      id = R.id.tv_detail_fg_duration;
      TextView tvDetailFgDuration = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDetailFgDuration == null) {
        break missingId;
      }

      id = R.id.tv_detail_fg_energy;
      TextView tvDetailFgEnergy = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDetailFgEnergy == null) {
        break missingId;
      }

      id = R.id.tv_detail_last_used;
      TextView tvDetailLastUsed = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDetailLastUsed == null) {
        break missingId;
      }

      // Example: if both tv_detail_name and tv_detail_source are absent, id is set to the
      // tv_detail_name value here and the break fires; tv_detail_source is never checked, so only
      // the name ID appears in the error.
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

      id = R.id.tv_detail_period_range;
      TextView tvDetailPeriodRange = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDetailPeriodRange == null) {
        break missingId;
      }

      id = R.id.tv_detail_power_bg;
      TextView tvDetailPowerBg = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDetailPowerBg == null) {
        break missingId;
      }

      id = R.id.tv_detail_power_fg;
      TextView tvDetailPowerFg = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDetailPowerFg == null) {
        break missingId;
      }

      id = R.id.tv_detail_power_primary;
      TextView tvDetailPowerPrimary = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDetailPowerPrimary == null) {
        break missingId;
      }

      id = R.id.tv_detail_source;
      TextView tvDetailSource = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDetailSource == null) {
        break missingId;
      }

      id = R.id.tv_detail_status_badge;
      TextView tvDetailStatusBadge = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDetailStatusBadge == null) {
        break missingId;
      }

      id = R.id.tv_detail_temp_avg;
      TextView tvDetailTempAvg = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDetailTempAvg == null) {
        break missingId;
      }

      id = R.id.tv_detail_temp_max;
      TextView tvDetailTempMax = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDetailTempMax == null) {
        break missingId;
      }

      id = R.id.tv_detail_temp_primary;
      TextView tvDetailTempPrimary = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDetailTempPrimary == null) {
        break missingId;
      }

      id = R.id.tv_detail_total_duration;
      TextView tvDetailTotalDuration = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDetailTotalDuration == null) {
        break missingId;
      }

      id = R.id.tv_detail_total_energy;
      TextView tvDetailTotalEnergy = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDetailTotalEnergy == null) {
        break missingId;
      }

      id = R.id.tv_detail_wakelock_gps;
      TextView tvDetailWakelockGps = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDetailWakelockGps == null) {
        break missingId;
      }

      // Reached only when all 25 lookups succeeded; the root is cast here, so a root that is not a
      // NestedScrollView fails with ClassCastException even when every child exists.
      return new DialogAppUsageDetailBinding((NestedScrollView) rootView, ivDetailIcon,
          tvDetailBgDuration, tvDetailBgEnergy, tvDetailCpuTime, tvDetailEnergyBg,
          tvDetailEnergyFg, tvDetailEnergyPrimary, tvDetailFgDuration, tvDetailFgEnergy,
          tvDetailLastUsed, tvDetailName, tvDetailNetwork, tvDetailPackage, tvDetailPeriodRange,
          tvDetailPowerBg, tvDetailPowerFg, tvDetailPowerPrimary, tvDetailSource,
          tvDetailStatusBadge, tvDetailTempAvg, tvDetailTempMax, tvDetailTempPrimary,
          tvDetailTotalDuration, tvDetailTotalEnergy, tvDetailWakelockGps);
    }
    // getResourceName turns the numeric ID into its full resource name of the form
    // package:type/entry, so the exception message identifies the view by its layout ID rather
    // than by a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

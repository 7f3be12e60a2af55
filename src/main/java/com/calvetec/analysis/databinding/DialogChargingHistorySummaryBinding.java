/*
 * Binds the charging history summary dialog: a title, a subtitle, a peaks line, a close control,
 * and three groups of six, five and five TextViews for screen-off, screen-on and total figures.
 * bind resolves all twenty-one children of R.layout.dialog_charging_history_summary in a fixed
 * order, then passes them to the private constructor in that same order. If any lookup returns
 * null, binding stops and throws a NullPointerException carrying that child's resource name.
 * Either every field is set or the caller gets the exception.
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

public final class DialogChargingHistorySummaryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound as a TextView despite its btn prefix. Code that casts it to a Button subclass would get
   * a ClassCastException unless the layout view is one.
   */
  @NonNull
  public final TextView btnDialogSummaryClose;

  @NonNull
  public final TextView tvDialogChargingPeaks;

  /**
   * Screen-off group of six views: duration, duration percent, energy, energy mAh, power and
   * speed, all from tv_dialog_screen_off_* ids.
   */
  @NonNull
  public final TextView tvDialogScreenOffDur;

  @NonNull
  public final TextView tvDialogScreenOffDurPct;

  @NonNull
  public final TextView tvDialogScreenOffEnergy;

  @NonNull
  public final TextView tvDialogScreenOffEnergyMah;

  @NonNull
  public final TextView tvDialogScreenOffPower;

  @NonNull
  public final TextView tvDialogScreenOffSpeed;

  /**
   * Screen-on group with the same six suffixes as the screen-off group, from tv_dialog_screen_on_*
   * ids.
   */
  @NonNull
  public final TextView tvDialogScreenOnDur;

  @NonNull
  public final TextView tvDialogScreenOnDurPct;

  @NonNull
  public final TextView tvDialogScreenOnEnergy;

  @NonNull
  public final TextView tvDialogScreenOnEnergyMah;

  @NonNull
  public final TextView tvDialogScreenOnPower;

  @NonNull
  public final TextView tvDialogScreenOnSpeed;

  @NonNull
  public final TextView tvDialogSummarySubtitle;

  @NonNull
  public final TextView tvDialogSummaryTitle;

  /**
   * Totals group of five views. It has no duration-percent field, unlike the screen-on and
   * screen-off groups.
   */
  @NonNull
  public final TextView tvDialogTotalDur;

  @NonNull
  public final TextView tvDialogTotalEnergy;

  @NonNull
  public final TextView tvDialogTotalEnergyMah;

  @NonNull
  public final TextView tvDialogTotalPower;

  @NonNull
  public final TextView tvDialogTotalSpeed;

  /**
   * Every parameter after rootView is a TextView. Reordering the arguments here or at the call in
   * bind still compiles but silently sends values to the wrong field, so both lists must keep the
   * same alphabetical sequence.
   */
  private DialogChargingHistorySummaryBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnDialogSummaryClose, @NonNull TextView tvDialogChargingPeaks,
      @NonNull TextView tvDialogScreenOffDur, @NonNull TextView tvDialogScreenOffDurPct,
      @NonNull TextView tvDialogScreenOffEnergy, @NonNull TextView tvDialogScreenOffEnergyMah,
      @NonNull TextView tvDialogScreenOffPower, @NonNull TextView tvDialogScreenOffSpeed,
      @NonNull TextView tvDialogScreenOnDur, @NonNull TextView tvDialogScreenOnDurPct,
      @NonNull TextView tvDialogScreenOnEnergy, @NonNull TextView tvDialogScreenOnEnergyMah,
      @NonNull TextView tvDialogScreenOnPower, @NonNull TextView tvDialogScreenOnSpeed,
      @NonNull TextView tvDialogSummarySubtitle, @NonNull TextView tvDialogSummaryTitle,
      @NonNull TextView tvDialogTotalDur, @NonNull TextView tvDialogTotalEnergy,
      @NonNull TextView tvDialogTotalEnergyMah, @NonNull TextView tvDialogTotalPower,
      @NonNull TextView tvDialogTotalSpeed) {
    this.rootView = rootView;
    this.btnDialogSummaryClose = btnDialogSummaryClose;
    this.tvDialogChargingPeaks = tvDialogChargingPeaks;
    this.tvDialogScreenOffDur = tvDialogScreenOffDur;
    this.tvDialogScreenOffDurPct = tvDialogScreenOffDurPct;
    this.tvDialogScreenOffEnergy = tvDialogScreenOffEnergy;
    this.tvDialogScreenOffEnergyMah = tvDialogScreenOffEnergyMah;
    this.tvDialogScreenOffPower = tvDialogScreenOffPower;
    this.tvDialogScreenOffSpeed = tvDialogScreenOffSpeed;
    this.tvDialogScreenOnDur = tvDialogScreenOnDur;
    this.tvDialogScreenOnDurPct = tvDialogScreenOnDurPct;
    this.tvDialogScreenOnEnergy = tvDialogScreenOnEnergy;
    this.tvDialogScreenOnEnergyMah = tvDialogScreenOnEnergyMah;
    this.tvDialogScreenOnPower = tvDialogScreenOnPower;
    this.tvDialogScreenOnSpeed = tvDialogScreenOnSpeed;
    this.tvDialogSummarySubtitle = tvDialogSummarySubtitle;
    this.tvDialogSummaryTitle = tvDialogSummaryTitle;
    this.tvDialogTotalDur = tvDialogTotalDur;
    this.tvDialogTotalEnergy = tvDialogTotalEnergy;
    this.tvDialogTotalEnergyMah = tvDialogTotalEnergyMah;
    this.tvDialogTotalPower = tvDialogTotalPower;
    this.tvDialogTotalSpeed = tvDialogTotalSpeed;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChargingHistorySummaryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChargingHistorySummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent when it is given, but addView does the attaching. With
    // attachToParent true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.dialog_charging_history_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChargingHistorySummaryBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Twenty-one lookups run in alphabetical id order, each overwriting id before it searches. The
    // first null breaks out with id on that view. For example, if both tv_dialog_total_dur and
    // tv_dialog_screen_on_speed are missing, only tv_dialog_screen_on_speed is reported, because
    // it comes earlier.
    missingId: {
      // A view found under this id but not a TextView makes the cast throw ClassCastException
      // rather than take the missing-view path. The same holds for every lookup below.
      id = R.id.btn_dialog_summary_close;
      TextView btnDialogSummaryClose = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnDialogSummaryClose == null) {
        break missingId;
      }

      id = R.id.tv_dialog_charging_peaks;
      TextView tvDialogChargingPeaks = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDialogChargingPeaks == null) {
        break missingId;
      }

      id = R.id.tv_dialog_screen_off_dur;
      TextView tvDialogScreenOffDur = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDialogScreenOffDur == null) {
        break missingId;
      }

      id = R.id.tv_dialog_screen_off_dur_pct;
      TextView tvDialogScreenOffDurPct = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDialogScreenOffDurPct == null) {
        break missingId;
      }

      id = R.id.tv_dialog_screen_off_energy;
      TextView tvDialogScreenOffEnergy = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDialogScreenOffEnergy == null) {
        break missingId;
      }

      id = R.id.tv_dialog_screen_off_energy_mah;
      TextView tvDialogScreenOffEnergyMah = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDialogScreenOffEnergyMah == null) {
        break missingId;
      }

      id = R.id.tv_dialog_screen_off_power;
      TextView tvDialogScreenOffPower = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDialogScreenOffPower == null) {
        break missingId;
      }

      id = R.id.tv_dialog_screen_off_speed;
      TextView tvDialogScreenOffSpeed = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDialogScreenOffSpeed == null) {
        break missingId;
      }

      id = R.id.tv_dialog_screen_on_dur;
      TextView tvDialogScreenOnDur = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDialogScreenOnDur == null) {
        break missingId;
      }

      id = R.id.tv_dialog_screen_on_dur_pct;
      TextView tvDialogScreenOnDurPct = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDialogScreenOnDurPct == null) {
        break missingId;
      }

      id = R.id.tv_dialog_screen_on_energy;
      TextView tvDialogScreenOnEnergy = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDialogScreenOnEnergy == null) {
        break missingId;
      }

      id = R.id.tv_dialog_screen_on_energy_mah;
      TextView tvDialogScreenOnEnergyMah = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDialogScreenOnEnergyMah == null) {
        break missingId;
      }

      id = R.id.tv_dialog_screen_on_power;
      TextView tvDialogScreenOnPower = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDialogScreenOnPower == null) {
        break missingId;
      }

      id = R.id.tv_dialog_screen_on_speed;
      TextView tvDialogScreenOnSpeed = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDialogScreenOnSpeed == null) {
        break missingId;
      }

      // Subtitle and title are checked after the screen groups, because the order follows id
      // names, not their place on screen.
      id = R.id.tv_dialog_summary_subtitle;
      TextView tvDialogSummarySubtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDialogSummarySubtitle == null) {
        break missingId;
      }

      id = R.id.tv_dialog_summary_title;
      TextView tvDialogSummaryTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDialogSummaryTitle == null) {
        break missingId;
      }

      id = R.id.tv_dialog_total_dur;
      TextView tvDialogTotalDur = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDialogTotalDur == null) {
        break missingId;
      }

      id = R.id.tv_dialog_total_energy;
      TextView tvDialogTotalEnergy = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDialogTotalEnergy == null) {
        break missingId;
      }

      id = R.id.tv_dialog_total_energy_mah;
      TextView tvDialogTotalEnergyMah = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDialogTotalEnergyMah == null) {
        break missingId;
      }

      id = R.id.tv_dialog_total_power;
      TextView tvDialogTotalPower = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDialogTotalPower == null) {
        break missingId;
      }

      id = R.id.tv_dialog_total_speed;
      TextView tvDialogTotalSpeed = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDialogTotalSpeed == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded. The root must be a LinearLayout or this cast
      // throws ClassCastException.
      return new DialogChargingHistorySummaryBinding((LinearLayout) rootView,
          btnDialogSummaryClose, tvDialogChargingPeaks, tvDialogScreenOffDur,
          tvDialogScreenOffDurPct, tvDialogScreenOffEnergy, tvDialogScreenOffEnergyMah,
          tvDialogScreenOffPower, tvDialogScreenOffSpeed, tvDialogScreenOnDur,
          tvDialogScreenOnDurPct, tvDialogScreenOnEnergy, tvDialogScreenOnEnergyMah,
          tvDialogScreenOnPower, tvDialogScreenOnSpeed, tvDialogSummarySubtitle,
          tvDialogSummaryTitle, tvDialogTotalDur, tvDialogTotalEnergy, tvDialogTotalEnergyMah,
          tvDialogTotalPower, tvDialogTotalSpeed);
    }
    // The name comes from the id left by the failed lookup, giving the package:type/entry form
    // such as com.calvetec.analysis:id/tv_dialog_total_speed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

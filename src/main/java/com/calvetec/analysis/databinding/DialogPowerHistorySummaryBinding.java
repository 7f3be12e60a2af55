/*
 * Gives typed access to the dialog_power_history_summary layout: a LinearLayout root holding
 * twenty-one TextViews, each kept in its own final field. The fields form three parallel groups
 * named screen off, screen on and total, with duration, energy, energy mAh, power and speed views.
 * The two screen groups also have duration percentage views, and there are separate baseline
 * energy, title, subtitle and close views. Both inflate overloads inflate the layout and finish in
 * bind, which looks up all twenty-one children in field order before it calls the private
 * constructor, so a returned binding never holds a missing view.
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

public final class DialogPowerHistorySummaryBinding implements ViewBinding {
  /**
   * getRoot returns this view, and it is also the view whose children bind searches: the same
   * object that was passed to bind, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnDialogSummaryClose;

  @NonNull
  public final TextView tvDialogBaselineEnergy;

  /**
   * The six screen-off fields match the six screen-on fields below name for name, and each is
   * filled from the id with the same suffix, such as tv_dialog_screen_off_dur and
   * tv_dialog_screen_on_dur.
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
   * The total group has five fields: duration, energy, energy mAh, power and speed, but no
   * percentage view.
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
   * Parameters follow the fields' alphabetical order. Every child argument is a TextView, so
   * exchanging two of them still compiles and silently binds a view to the wrong field; the call
   * at the end of bind must list them in exactly this order.
   */
  private DialogPowerHistorySummaryBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnDialogSummaryClose, @NonNull TextView tvDialogBaselineEnergy,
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
    this.tvDialogBaselineEnergy = tvDialogBaselineEnergy;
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
  public static DialogPowerHistorySummaryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, which leaves the root detached and its layout_
    // attributes unresolved.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPowerHistorySummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given to the inflater only for the root's layout parameters, and false keeps the
    // root detached so the inflater returns it. When attachToParent is true the root is added
    // afterwards, and bind still receives the root, not the parent.
    View root = inflater.inflate(R.layout.dialog_power_history_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPowerHistorySummaryBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first one missing is reported by its resource name.
    int id;
    // Each lookup first stores its id and then breaks out on null, so at the throw id is the first
    // id in this order that was not found. If tv_dialog_screen_off_dur_pct and
    // tv_dialog_total_speed were both absent, lookups would succeed through
    // tv_dialog_screen_off_dur, the next one would break, and the message would name
    // tv_dialog_screen_off_dur_pct.
    missingId: {
      id = R.id.btn_dialog_summary_close;
      TextView btnDialogSummaryClose = ViewBindings.findChildViewById(rootView, id);
      if (btnDialogSummaryClose == null) {
        break missingId;
      }

      id = R.id.tv_dialog_baseline_energy;
      TextView tvDialogBaselineEnergy = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogBaselineEnergy == null) {
        break missingId;
      }

      id = R.id.tv_dialog_screen_off_dur;
      TextView tvDialogScreenOffDur = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogScreenOffDur == null) {
        break missingId;
      }

      id = R.id.tv_dialog_screen_off_dur_pct;
      TextView tvDialogScreenOffDurPct = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogScreenOffDurPct == null) {
        break missingId;
      }

      id = R.id.tv_dialog_screen_off_energy;
      TextView tvDialogScreenOffEnergy = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogScreenOffEnergy == null) {
        break missingId;
      }

      id = R.id.tv_dialog_screen_off_energy_mah;
      TextView tvDialogScreenOffEnergyMah = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogScreenOffEnergyMah == null) {
        break missingId;
      }

      id = R.id.tv_dialog_screen_off_power;
      TextView tvDialogScreenOffPower = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogScreenOffPower == null) {
        break missingId;
      }

      id = R.id.tv_dialog_screen_off_speed;
      TextView tvDialogScreenOffSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogScreenOffSpeed == null) {
        break missingId;
      }

      id = R.id.tv_dialog_screen_on_dur;
      TextView tvDialogScreenOnDur = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogScreenOnDur == null) {
        break missingId;
      }

      id = R.id.tv_dialog_screen_on_dur_pct;
      TextView tvDialogScreenOnDurPct = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogScreenOnDurPct == null) {
        break missingId;
      }

      id = R.id.tv_dialog_screen_on_energy;
      TextView tvDialogScreenOnEnergy = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogScreenOnEnergy == null) {
        break missingId;
      }

      id = R.id.tv_dialog_screen_on_energy_mah;
      TextView tvDialogScreenOnEnergyMah = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogScreenOnEnergyMah == null) {
        break missingId;
      }

      id = R.id.tv_dialog_screen_on_power;
      TextView tvDialogScreenOnPower = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogScreenOnPower == null) {
        break missingId;
      }

      id = R.id.tv_dialog_screen_on_speed;
      TextView tvDialogScreenOnSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogScreenOnSpeed == null) {
        break missingId;
      }

      // Title and subtitle are checked after all the screen-on views, which follows the
      // alphabetical order of the field names rather than any grouping.
      id = R.id.tv_dialog_summary_subtitle;
      TextView tvDialogSummarySubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogSummarySubtitle == null) {
        break missingId;
      }

      id = R.id.tv_dialog_summary_title;
      TextView tvDialogSummaryTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogSummaryTitle == null) {
        break missingId;
      }

      // The five total views come last, so a missing total view is reported only when every
      // earlier child was found.
      id = R.id.tv_dialog_total_dur;
      TextView tvDialogTotalDur = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogTotalDur == null) {
        break missingId;
      }

      id = R.id.tv_dialog_total_energy;
      TextView tvDialogTotalEnergy = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogTotalEnergy == null) {
        break missingId;
      }

      id = R.id.tv_dialog_total_energy_mah;
      TextView tvDialogTotalEnergyMah = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogTotalEnergyMah == null) {
        break missingId;
      }

      id = R.id.tv_dialog_total_power;
      TextView tvDialogTotalPower = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogTotalPower == null) {
        break missingId;
      }

      id = R.id.tv_dialog_total_speed;
      TextView tvDialogTotalSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogTotalSpeed == null) {
        break missingId;
      }

      // This is reached only when all twenty-one lookups succeeded. The cast also requires the
      // root to be a LinearLayout and throws ClassCastException if it is not.
      return new DialogPowerHistorySummaryBinding((LinearLayout) rootView, btnDialogSummaryClose,
          tvDialogBaselineEnergy, tvDialogScreenOffDur, tvDialogScreenOffDurPct,
          tvDialogScreenOffEnergy, tvDialogScreenOffEnergyMah, tvDialogScreenOffPower,
          tvDialogScreenOffSpeed, tvDialogScreenOnDur, tvDialogScreenOnDurPct,
          tvDialogScreenOnEnergy, tvDialogScreenOnEnergyMah, tvDialogScreenOnPower,
          tvDialogScreenOnSpeed, tvDialogSummarySubtitle, tvDialogSummaryTitle, tvDialogTotalDur,
          tvDialogTotalEnergy, tvDialogTotalEnergyMah, tvDialogTotalPower, tvDialogTotalSpeed);
    }
    // getResourceName expands the int id into its package:type/entry form, so the message shows a
    // readable name instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the views of the dialog_capacity_scientific_diagnosis layout: a close
 * icon, a confirm button, two LinearLayout containers and fourteen text views. inflate creates the
 * tree from the layout and always passes it to bind. bind resolves each child in a fixed order and
 * calls the private constructor only when every one was found; a missing child ends in an
 * exception naming its ID. Callers then reach the views through the public final fields and show
 * getRoot().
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
import com.google.android.material.button.MaterialButton;

public final class DialogCapacityScientificDiagnosisBinding {
  /**
   * Root of the bound tree; bind casts whatever it receives to LinearLayout, so the layout's
   * top-level element must be a LinearLayout or subclass.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as ImageView rather than as a button, so the cast in bind requires the view under
   * btn_close_diagnosis to be an ImageView or a subclass of it.
   */
  @NonNull
  public final ImageView btnCloseDiagnosis;

  @NonNull
  public final MaterialButton btnDiagConfirm;

  /**
   * These hold the containers themselves, separate from the text views tvDiagSessionCounts and
   * tvDiagThresholdSelector, which are resolved by their own IDs.
   */
  @NonNull
  public final LinearLayout layoutDiagSessionCounts;

  @NonNull
  public final LinearLayout layoutDiagThresholdSetting;

  @NonNull
  public final TextView tvDiagConfidenceInterval;

  @NonNull
  public final TextView tvDiagConflictD;

  @NonNull
  public final TextView tvDiagDesignCapacity;

  @NonNull
  public final TextView tvDiagDispersion;

  @NonNull
  public final TextView tvDiagFcc;

  @NonNull
  public final TextView tvDiagFccSource;

  @NonNull
  public final TextView tvDiagMaturityBadge;

  @NonNull
  public final TextView tvDiagRemainingCharge;

  @NonNull
  public final TextView tvDiagRemainingEnergy;

  @NonNull
  public final TextView tvDiagRemainingMethod;

  @NonNull
  public final TextView tvDiagSessionCounts;

  @NonNull
  public final TextView tvDiagSocSpan;

  @NonNull
  public final TextView tvDiagSoh;

  @NonNull
  public final TextView tvDiagThresholdSelector;

  /**
   * Private, so instances come only from bind; the argument order must match the call at the end
   * of bind, because neighbouring TextView parameters could be swapped without a compile error.
   */
  private DialogCapacityScientificDiagnosisBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btnCloseDiagnosis, @NonNull MaterialButton btnDiagConfirm,
      @NonNull LinearLayout layoutDiagSessionCounts,
      @NonNull LinearLayout layoutDiagThresholdSetting,
      @NonNull TextView tvDiagConfidenceInterval, @NonNull TextView tvDiagConflictD,
      @NonNull TextView tvDiagDesignCapacity, @NonNull TextView tvDiagDispersion,
      @NonNull TextView tvDiagFcc, @NonNull TextView tvDiagFccSource,
      @NonNull TextView tvDiagMaturityBadge, @NonNull TextView tvDiagRemainingCharge,
      @NonNull TextView tvDiagRemainingEnergy, @NonNull TextView tvDiagRemainingMethod,
      @NonNull TextView tvDiagSessionCounts, @NonNull TextView tvDiagSocSpan,
      @NonNull TextView tvDiagSoh, @NonNull TextView tvDiagThresholdSelector) {
    this.rootView = rootView;
    this.btnCloseDiagnosis = btnCloseDiagnosis;
    this.btnDiagConfirm = btnDiagConfirm;
    this.layoutDiagSessionCounts = layoutDiagSessionCounts;
    this.layoutDiagThresholdSetting = layoutDiagThresholdSetting;
    this.tvDiagConfidenceInterval = tvDiagConfidenceInterval;
    this.tvDiagConflictD = tvDiagConflictD;
    this.tvDiagDesignCapacity = tvDiagDesignCapacity;
    this.tvDiagDispersion = tvDiagDispersion;
    this.tvDiagFcc = tvDiagFcc;
    this.tvDiagFccSource = tvDiagFccSource;
    this.tvDiagMaturityBadge = tvDiagMaturityBadge;
    this.tvDiagRemainingCharge = tvDiagRemainingCharge;
    this.tvDiagRemainingEnergy = tvDiagRemainingEnergy;
    this.tvDiagRemainingMethod = tvDiagRemainingMethod;
    this.tvDiagSessionCounts = tvDiagSessionCounts;
    this.tvDiagSocSpan = tvDiagSocSpan;
    this.tvDiagSoh = tvDiagSoh;
    this.tvDiagThresholdSelector = tvDiagThresholdSelector;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCapacityScientificDiagnosisBinding inflate(
      @NonNull LayoutInflater inflater) {
    // A null parent with false leaves the inflated root unattached and without layout parameters
    // from any container; the caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCapacityScientificDiagnosisBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never requested from the inflater, so it returns the layout's own root for
    // bind; parent only supplies layout parameters, and attaching is done explicitly below.
    View root = inflater.inflate(R.layout.dialog_capacity_scientific_diagnosis, parent, false);
    if (attachToParent) {
      // Precondition: parent must be non-null whenever attachToParent is true, or addView fails.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCapacityScientificDiagnosisBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // Any null result jumps past the return to the throw below, leaving id set to the ID that
    // failed; all eighteen lookups must succeed to reach the constructor.
    missingId: {
      id = R.id.btn_close_diagnosis;
      ImageView btnCloseDiagnosis = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnCloseDiagnosis == null) {
        break missingId;
      }

      id = R.id.btn_diag_confirm;
      // If the view under btn_diag_confirm is not a MaterialButton, for instance a plain Button,
      // this cast throws ClassCastException instead of the missing-view error.
      MaterialButton btnDiagConfirm = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnDiagConfirm == null) {
        break missingId;
      }

      id = R.id.layout_diag_session_counts;
      LinearLayout layoutDiagSessionCounts = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutDiagSessionCounts == null) {
        break missingId;
      }

      id = R.id.layout_diag_threshold_setting;
      LinearLayout layoutDiagThresholdSetting = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutDiagThresholdSetting == null) {
        break missingId;
      }

      id = R.id.tv_diag_confidence_interval;
      TextView tvDiagConfidenceInterval = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDiagConfidenceInterval == null) {
        break missingId;
      }

      id = R.id.tv_diag_conflict_d;
      TextView tvDiagConflictD = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDiagConflictD == null) {
        break missingId;
      }

      id = R.id.tv_diag_design_capacity;
      TextView tvDiagDesignCapacity = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDiagDesignCapacity == null) {
        break missingId;
      }

      id = R.id.tv_diag_dispersion;
      TextView tvDiagDispersion = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDiagDispersion == null) {
        break missingId;
      }

      // tv_diag_fcc and tv_diag_fcc_source are distinct IDs checked in this order; if both are
      // absent, the error names tv_diag_fcc and the second is never looked up.
      id = R.id.tv_diag_fcc;
      TextView tvDiagFcc = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDiagFcc == null) {
        break missingId;
      }

      id = R.id.tv_diag_fcc_source;
      TextView tvDiagFccSource = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDiagFccSource == null) {
        break missingId;
      }

      id = R.id.tv_diag_maturity_badge;
      TextView tvDiagMaturityBadge = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDiagMaturityBadge == null) {
        break missingId;
      }

      id = R.id.tv_diag_remaining_charge;
      TextView tvDiagRemainingCharge = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDiagRemainingCharge == null) {
        break missingId;
      }

      id = R.id.tv_diag_remaining_energy;
      TextView tvDiagRemainingEnergy = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDiagRemainingEnergy == null) {
        break missingId;
      }

      id = R.id.tv_diag_remaining_method;
      TextView tvDiagRemainingMethod = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDiagRemainingMethod == null) {
        break missingId;
      }

      id = R.id.tv_diag_session_counts;
      TextView tvDiagSessionCounts = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDiagSessionCounts == null) {
        break missingId;
      }

      id = R.id.tv_diag_soc_span;
      TextView tvDiagSocSpan = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDiagSocSpan == null) {
        break missingId;
      }

      id = R.id.tv_diag_soh;
      TextView tvDiagSoh = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDiagSoh == null) {
        break missingId;
      }

      id = R.id.tv_diag_threshold_selector;
      TextView tvDiagThresholdSelector = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDiagThresholdSelector == null) {
        break missingId;
      }

      // Reached only after every child was found; the root cast to LinearLayout happens here, so a
      // wrong root type fails only once all lookups have passed.
      return new DialogCapacityScientificDiagnosisBinding((LinearLayout) rootView, btnCloseDiagnosis,
          btnDiagConfirm, layoutDiagSessionCounts, layoutDiagThresholdSetting,
          tvDiagConfidenceInterval, tvDiagConflictD, tvDiagDesignCapacity, tvDiagDispersion,
          tvDiagFcc, tvDiagFccSource, tvDiagMaturityBadge, tvDiagRemainingCharge,
          tvDiagRemainingEnergy, tvDiagRemainingMethod, tvDiagSessionCounts, tvDiagSocSpan,
          tvDiagSoh, tvDiagThresholdSelector);
    }
    // getResourceName converts the failing ID into its package:type/entry name for the message, so
    // the error points at the exact layout entry to restore.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds the views of the dialog_save_snapshot layout, whose root is a ScrollView. The layout
 * contains two Buttons, six category Chips, a ChipGroup, two TextInputEditText fields and three
 * preview TextViews. Both inflate overloads lead into bind, which resolves the fourteen child ids
 * one at a time and builds the instance only when all are present; the first absent id aborts with
 * a NullPointerException naming it. The Chip, ChipGroup and TextInputEditText casts throw
 * ClassCastException if the layout puts a plain framework widget under one of those ids.
 */
package com.calvetec.analysis.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calvetec.analysis.R;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputEditText;

public final class DialogSaveSnapshotBinding {
  /**
   * The ScrollView the layout was inflated into; private, so callers reach it only through
   * getRoot.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnDialogCancel;

  @NonNull
  public final Button btnDialogConfirm;

  @NonNull
  public final Chip chipCatCharge;

  @NonNull
  public final Chip chipCatDaily;

  @NonNull
  public final Chip chipCatFull;

  @NonNull
  public final Chip chipCatHeavy;

  @NonNull
  public final Chip chipCatLow;

  @NonNull
  public final Chip chipCatStandby;

  /**
   * Held apart from the six chip fields; bind finds it by its own id and does not link it to them.
   */
  @NonNull
  public final ChipGroup chipGroupCategories;

  @NonNull
  public final TextInputEditText etCustomCategory;

  @NonNull
  public final TextInputEditText etSnapshotNote;

  @NonNull
  public final TextView tvDialogPreviewSource;

  @NonNull
  public final TextView tvDialogPreviewSummary;

  @NonNull
  public final TextView tvDialogPreviewTime;

  /**
   * Parameters arrive in the same order bind passes them. Several share a type, so swapping two
   * Chip or TextView arguments would still compile and silently mix up which field holds which
   * view.
   */
  private DialogSaveSnapshotBinding(@NonNull ScrollView rootView, @NonNull Button btnDialogCancel,
      @NonNull Button btnDialogConfirm, @NonNull Chip chipCatCharge, @NonNull Chip chipCatDaily,
      @NonNull Chip chipCatFull, @NonNull Chip chipCatHeavy, @NonNull Chip chipCatLow,
      @NonNull Chip chipCatStandby, @NonNull ChipGroup chipGroupCategories,
      @NonNull TextInputEditText etCustomCategory, @NonNull TextInputEditText etSnapshotNote,
      @NonNull TextView tvDialogPreviewSource, @NonNull TextView tvDialogPreviewSummary,
      @NonNull TextView tvDialogPreviewTime) {
    this.rootView = rootView;
    this.btnDialogCancel = btnDialogCancel;
    this.btnDialogConfirm = btnDialogConfirm;
    this.chipCatCharge = chipCatCharge;
    this.chipCatDaily = chipCatDaily;
    this.chipCatFull = chipCatFull;
    this.chipCatHeavy = chipCatHeavy;
    this.chipCatLow = chipCatLow;
    this.chipCatStandby = chipCatStandby;
    this.chipGroupCategories = chipGroupCategories;
    this.etCustomCategory = etCustomCategory;
    this.etSnapshotNote = etSnapshotNote;
    this.tvDialogPreviewSource = tvDialogPreviewSource;
    this.tvDialogPreviewSummary = tvDialogPreviewSummary;
    this.tvDialogPreviewTime = tvDialogPreviewTime;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSaveSnapshotBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the returned root has no container layout
    // params until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSaveSnapshotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so the root comes back detached; parent only supplies
    // layout params, and attaching, when requested, is done by the addView below, which needs
    // parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_save_snapshot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The chips are looked up before their ChipGroup, and the edit texts before the previews;
   * whichever id first returns null ends the block. If chip_cat_low and et_snapshot_note were both
   * absent, the message would name chip_cat_low.
   */
  @NonNull
  public static DialogSaveSnapshotBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btn_dialog_cancel;
      Button btnDialogCancel = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnDialogCancel == null) {
        break missingId;
      }

      id = R.id.btn_dialog_confirm;
      Button btnDialogConfirm = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnDialogConfirm == null) {
        break missingId;
      }

      id = R.id.chip_cat_charge;
      Chip chipCatCharge = (Chip) ViewBindings.findChildViewById(rootView, id);
      if (chipCatCharge == null) {
        break missingId;
      }

      id = R.id.chip_cat_daily;
      Chip chipCatDaily = (Chip) ViewBindings.findChildViewById(rootView, id);
      if (chipCatDaily == null) {
        break missingId;
      }

      id = R.id.chip_cat_full;
      Chip chipCatFull = (Chip) ViewBindings.findChildViewById(rootView, id);
      if (chipCatFull == null) {
        break missingId;
      }

      id = R.id.chip_cat_heavy;
      Chip chipCatHeavy = (Chip) ViewBindings.findChildViewById(rootView, id);
      if (chipCatHeavy == null) {
        break missingId;
      }

      id = R.id.chip_cat_low;
      Chip chipCatLow = (Chip) ViewBindings.findChildViewById(rootView, id);
      if (chipCatLow == null) {
        break missingId;
      }

      id = R.id.chip_cat_standby;
      Chip chipCatStandby = (Chip) ViewBindings.findChildViewById(rootView, id);
      if (chipCatStandby == null) {
        break missingId;
      }

      id = R.id.chip_group_categories;
      ChipGroup chipGroupCategories = (ChipGroup) ViewBindings.findChildViewById(rootView, id);
      if (chipGroupCategories == null) {
        break missingId;
      }

      id = R.id.et_custom_category;
      TextInputEditText etCustomCategory =
          (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (etCustomCategory == null) {
        break missingId;
      }

      id = R.id.et_snapshot_note;
      TextInputEditText etSnapshotNote =
          (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (etSnapshotNote == null) {
        break missingId;
      }

      id = R.id.tv_dialog_preview_source;
      TextView tvDialogPreviewSource = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDialogPreviewSource == null) {
        break missingId;
      }

      id = R.id.tv_dialog_preview_summary;
      TextView tvDialogPreviewSummary = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDialogPreviewSummary == null) {
        break missingId;
      }

      id = R.id.tv_dialog_preview_time;
      TextView tvDialogPreviewTime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDialogPreviewTime == null) {
        break missingId;
      }

      // The ScrollView cast runs last, so a layout whose top view is not a ScrollView throws
      // ClassCastException only after all fourteen lookups have succeeded.
      return new DialogSaveSnapshotBinding((ScrollView) rootView, btnDialogCancel, btnDialogConfirm,
          chipCatCharge, chipCatDaily, chipCatFull, chipCatHeavy, chipCatLow, chipCatStandby,
          chipGroupCategories, etCustomCategory, etSnapshotNote, tvDialogPreviewSource,
          tvDialogPreviewSummary, tvDialogPreviewTime);
    }
    // id still holds the value assigned just before the failed lookup, so the resource name in the
    // message points to that exact view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

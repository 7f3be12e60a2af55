/*
 * Holds typed references to the views of a capacity overview card: a MaterialCardView root, two
 * LinearLayout containers, an arrow ImageView and eleven TextViews. Inflation goes through
 * item_power_capacity_overview and then bind. bind looks up each required child by id, stops at
 * the first one that is absent, and otherwise passes all fifteen references to the private
 * constructor. The resulting object never changes, so callers may keep it as long as they keep the
 * view tree, and cardCapacityOverviewRoot and getRoot() return the same card.
 */
package com.calvetec.analysis.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvetec.analysis.R;
import com.google.android.material.card.MaterialCardView;

public final class ItemPowerCapacityOverviewBinding implements ViewBinding {
  /**
   * Bound as a TextView; bind casts the lookup result, so the layout must put a TextView or a
   * subclass under this id.
   */
  public final TextView btnOpenDiagnosis;

  /**
   * The root card itself, assigned by cast in bind rather than found by id.
   */
  public final MaterialCardView cardCapacityOverviewRoot;

  public final ImageView ivExpandArrow;

  public final LinearLayout layoutCollapsedHeader;

  public final LinearLayout layoutExpandedContent;

  public final TextView tvCollapsedBadge;

  public final TextView tvCollapsedCharge;

  public final TextView tvCollapsedEnergy;

  public final TextView tvSubRemainingCharge;

  public final TextView tvSubRemainingEnergy;

  public final TextView tvValFccBadge;

  public final TextView tvValFccBaseline;

  public final TextView tvValRemainingCharge;

  public final TextView tvValRemainingEnergy;

  private final MaterialCardView rootView;

  private ItemPowerCapacityOverviewBinding(MaterialCardView rootView,
      TextView btnOpenDiagnosis, MaterialCardView cardCapacityOverviewRoot,
      ImageView ivExpandArrow, LinearLayout layoutCollapsedHeader,
      LinearLayout layoutExpandedContent, TextView tvCollapsedBadge,
      TextView tvCollapsedCharge, TextView tvCollapsedEnergy,
      TextView tvSubRemainingCharge, TextView tvSubRemainingEnergy,
      TextView tvValFccBadge, TextView tvValFccBaseline,
      TextView tvValRemainingCharge, TextView tvValRemainingEnergy) {
    this.rootView = rootView;
    this.btnOpenDiagnosis = btnOpenDiagnosis;
    this.cardCapacityOverviewRoot = cardCapacityOverviewRoot;
    this.ivExpandArrow = ivExpandArrow;
    this.layoutCollapsedHeader = layoutCollapsedHeader;
    this.layoutExpandedContent = layoutExpandedContent;
    this.tvCollapsedBadge = tvCollapsedBadge;
    this.tvCollapsedCharge = tvCollapsedCharge;
    this.tvCollapsedEnergy = tvCollapsedEnergy;
    this.tvSubRemainingCharge = tvSubRemainingCharge;
    this.tvSubRemainingEnergy = tvSubRemainingEnergy;
    this.tvValFccBadge = tvValFccBadge;
    this.tvValFccBaseline = tvValFccBaseline;
    this.tvValRemainingCharge = tvValRemainingCharge;
    this.tvValRemainingEnergy = tvValRemainingEnergy;
  }

  @Override
  public MaterialCardView getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no parent and no attaching; the caller must add getRoot() to a hierarchy
   * itself.
   */
  public static ItemPowerCapacityOverviewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemPowerCapacityOverviewBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The third argument stays false whatever attachToParent says, so inflate returns the card
    // itself. Attaching happens afterwards through addView, and passing attachToParent true with a
    // null parent ends in a NullPointerException at that call.
    View root = inflater.inflate(R.layout.item_power_capacity_overview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Does no inflation; it only resolves views in a tree already built from this layout.
   */
  public static ItemPowerCapacityOverviewBinding bind(View rootView) {
    // The first required child that cannot be found is reported by its resource name.
    int id;
    missingId: {
      // This lookup comes before the root cast below, so a tree missing this id is reported as a
      // missing view even if its root is also the wrong type.
      id = R.id.btn_open_diagnosis;
      TextView btnOpenDiagnosis = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnOpenDiagnosis == null) {
        break missingId;
      }

      // A root that is not a MaterialCardView throws ClassCastException here, which the missing-id
      // path does not catch.
      MaterialCardView cardCapacityOverviewRoot = (MaterialCardView) rootView;

      id = R.id.iv_expand_arrow;
      ImageView ivExpandArrow = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivExpandArrow == null) {
        break missingId;
      }

      id = R.id.layout_collapsed_header;
      // Both containers must be LinearLayouts; a different view type under these ids fails with
      // ClassCastException rather than the missing-view message.
      LinearLayout layoutCollapsedHeader = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutCollapsedHeader == null) {
        break missingId;
      }

      id = R.id.layout_expanded_content;
      LinearLayout layoutExpandedContent = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutExpandedContent == null) {
        break missingId;
      }

      id = R.id.tv_collapsed_badge;
      TextView tvCollapsedBadge = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCollapsedBadge == null) {
        break missingId;
      }

      id = R.id.tv_collapsed_charge;
      TextView tvCollapsedCharge = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCollapsedCharge == null) {
        break missingId;
      }

      id = R.id.tv_collapsed_energy;
      TextView tvCollapsedEnergy = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCollapsedEnergy == null) {
        break missingId;
      }

      id = R.id.tv_sub_remaining_charge;
      TextView tvSubRemainingCharge = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSubRemainingCharge == null) {
        break missingId;
      }

      id = R.id.tv_sub_remaining_energy;
      TextView tvSubRemainingEnergy = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSubRemainingEnergy == null) {
        break missingId;
      }

      id = R.id.tv_val_fcc_badge;
      TextView tvValFccBadge = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvValFccBadge == null) {
        break missingId;
      }

      id = R.id.tv_val_fcc_baseline;
      TextView tvValFccBaseline = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvValFccBaseline == null) {
        break missingId;
      }

      id = R.id.tv_val_remaining_charge;
      TextView tvValRemainingCharge = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvValRemainingCharge == null) {
        break missingId;
      }

      id = R.id.tv_val_remaining_energy;
      TextView tvValRemainingEnergy = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvValRemainingEnergy == null) {
        break missingId;
      }

      return new ItemPowerCapacityOverviewBinding((MaterialCardView) rootView, btnOpenDiagnosis,
          cardCapacityOverviewRoot, ivExpandArrow, layoutCollapsedHeader, layoutExpandedContent,
          tvCollapsedBadge, tvCollapsedCharge, tvCollapsedEnergy, tvSubRemainingCharge,
          tvSubRemainingEnergy, tvValFccBadge, tvValFccBaseline, tvValRemainingCharge,
          tvValRemainingEnergy);
    }
    // id is left at the failed lookup: when every view up to tv_collapsed_energy exists but
    // tv_sub_remaining_charge does not, that name ends up in the message, in the
    // package:type/entry form that getResourceName returns.
    String missingId = rootView.getResources().getResourceName(id);
    // Fails at bind time with the resource name, so a layout lacking a required view is caught
    // before any field could be read as null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

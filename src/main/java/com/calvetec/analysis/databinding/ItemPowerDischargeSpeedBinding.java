/*
 * Holds typed references for a LinearLayout holding three parallel groups named global, screen-off
 * and screen-on. Each group has a MaterialCardView, a LinearProgressIndicator and five TextViews.
 * inflate builds the tree from item_power_discharge_speed, and bind checks all twenty-one required
 * children in a fixed order before anything is constructed, so a binding either exists complete or
 * not at all. The private constructor only stores the references; nothing is looked up again
 * later.
 */
package com.calvetec.analysis.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvetec.analysis.R;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.progressindicator.LinearProgressIndicator;

public final class ItemPowerDischargeSpeedBinding implements ViewBinding {
  /**
   * The three card fields are found by id inside the root, unlike layoutDischargeSpeedRoot, which
   * is the root itself.
   */
  public final MaterialCardView cardGlobalSpeed;

  public final MaterialCardView cardScreenOffSpeed;

  public final MaterialCardView cardScreenOnSpeed;

  /**
   * Same object as rootView and getRoot(); bind assigns it by cast, not by lookup.
   */
  public final LinearLayout layoutDischargeSpeedRoot;

  /**
   * Typed as the Material LinearProgressIndicator, so the layout must declare that class or a
   * subclass under each progress id, or bind throws ClassCastException.
   */
  public final LinearProgressIndicator progressGlobalRemaining;

  public final LinearProgressIndicator progressScreenOffRemaining;

  public final LinearProgressIndicator progressScreenOnRemaining;

  /**
   * Each group has a divider, remaining, remaining-label, speed and title TextView; adding a view
   * to a group means a field, a constructor parameter, an assignment and a lookup block in bind,
   * all kept in matching order.
   */
  public final TextView tvGlobalDivider;

  public final TextView tvGlobalRemaining;

  public final TextView tvGlobalRemainingLabel;

  public final TextView tvGlobalSpeed;

  public final TextView tvGlobalTitle;

  public final TextView tvScreenOffDivider;

  public final TextView tvScreenOffRemaining;

  public final TextView tvScreenOffRemainingLabel;

  public final TextView tvScreenOffSpeed;

  public final TextView tvScreenOffTitle;

  public final TextView tvScreenOnDivider;

  public final TextView tvScreenOnRemaining;

  public final TextView tvScreenOnRemainingLabel;

  public final TextView tvScreenOnSpeed;

  public final TextView tvScreenOnTitle;

  private final LinearLayout rootView;

  /**
   * Private, so instances come only from bind. The argument order must match the call at the end
   * of bind, and because most parameters share a type, a swapped pair still compiles and binds the
   * wrong view to a field.
   */
  private ItemPowerDischargeSpeedBinding(LinearLayout rootView,
      MaterialCardView cardGlobalSpeed, MaterialCardView cardScreenOffSpeed,
      MaterialCardView cardScreenOnSpeed, LinearLayout layoutDischargeSpeedRoot,
      LinearProgressIndicator progressGlobalRemaining,
      LinearProgressIndicator progressScreenOffRemaining,
      LinearProgressIndicator progressScreenOnRemaining, TextView tvGlobalDivider,
      TextView tvGlobalRemaining, TextView tvGlobalRemainingLabel,
      TextView tvGlobalSpeed, TextView tvGlobalTitle,
      TextView tvScreenOffDivider, TextView tvScreenOffRemaining,
      TextView tvScreenOffRemainingLabel, TextView tvScreenOffSpeed,
      TextView tvScreenOffTitle, TextView tvScreenOnDivider,
      TextView tvScreenOnRemaining, TextView tvScreenOnRemainingLabel,
      TextView tvScreenOnSpeed, TextView tvScreenOnTitle) {
    this.rootView = rootView;
    this.cardGlobalSpeed = cardGlobalSpeed;
    this.cardScreenOffSpeed = cardScreenOffSpeed;
    this.cardScreenOnSpeed = cardScreenOnSpeed;
    this.layoutDischargeSpeedRoot = layoutDischargeSpeedRoot;
    this.progressGlobalRemaining = progressGlobalRemaining;
    this.progressScreenOffRemaining = progressScreenOffRemaining;
    this.progressScreenOnRemaining = progressScreenOnRemaining;
    this.tvGlobalDivider = tvGlobalDivider;
    this.tvGlobalRemaining = tvGlobalRemaining;
    this.tvGlobalRemainingLabel = tvGlobalRemainingLabel;
    this.tvGlobalSpeed = tvGlobalSpeed;
    this.tvGlobalTitle = tvGlobalTitle;
    this.tvScreenOffDivider = tvScreenOffDivider;
    this.tvScreenOffRemaining = tvScreenOffRemaining;
    this.tvScreenOffRemainingLabel = tvScreenOffRemainingLabel;
    this.tvScreenOffSpeed = tvScreenOffSpeed;
    this.tvScreenOffTitle = tvScreenOffTitle;
    this.tvScreenOnDivider = tvScreenOnDivider;
    this.tvScreenOnRemaining = tvScreenOnRemaining;
    this.tvScreenOnRemainingLabel = tvScreenOnRemainingLabel;
    this.tvScreenOnSpeed = tvScreenOnSpeed;
    this.tvScreenOnTitle = tvScreenOnTitle;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is passed, so the root's layout params are not built from any container and the view
   * is not attached.
   */
  public static ItemPowerDischargeSpeedBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemPowerDischargeSpeedBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so the returned view is this layout's root; parent, when
    // non-null, only supplies layout params until addView attaches the view.
    View root = inflater.inflate(R.layout.item_power_discharge_speed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on a tree inflated from this layout by any means; it neither inflates nor attaches.
   */
  public static ItemPowerDischargeSpeedBinding bind(View rootView) {
    // The first required child that cannot be found is reported by its resource name.
    int id;
    missingId: {
      id = R.id.card_global_speed;
      // The cards are looked up before the root cast, so a missing card is reported even when the
      // root is not a LinearLayout.
      MaterialCardView cardGlobalSpeed = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
      if (cardGlobalSpeed == null) {
        break missingId;
      }

      id = R.id.card_screen_off_speed;
      MaterialCardView cardScreenOffSpeed = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
      if (cardScreenOffSpeed == null) {
        break missingId;
      }

      id = R.id.card_screen_on_speed;
      MaterialCardView cardScreenOnSpeed = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
      if (cardScreenOnSpeed == null) {
        break missingId;
      }

      // A root of another type throws ClassCastException, which escapes without the resource-name
      // message.
      LinearLayout layoutDischargeSpeedRoot = (LinearLayout) rootView;

      // The lookup order decides which id is named when several are missing: with both
      // progress_global_remaining and tv_screen_on_title absent, only the former is reported,
      // because the block breaks at the first null.
      id = R.id.progress_global_remaining;
      LinearProgressIndicator progressGlobalRemaining = (LinearProgressIndicator) ViewBindings.findChildViewById(rootView, id);
      if (progressGlobalRemaining == null) {
        break missingId;
      }

      id = R.id.progress_screen_off_remaining;
      LinearProgressIndicator progressScreenOffRemaining = (LinearProgressIndicator) ViewBindings.findChildViewById(rootView, id);
      if (progressScreenOffRemaining == null) {
        break missingId;
      }

      id = R.id.progress_screen_on_remaining;
      LinearProgressIndicator progressScreenOnRemaining = (LinearProgressIndicator) ViewBindings.findChildViewById(rootView, id);
      if (progressScreenOnRemaining == null) {
        break missingId;
      }

      id = R.id.tv_global_divider;
      TextView tvGlobalDivider = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvGlobalDivider == null) {
        break missingId;
      }

      id = R.id.tv_global_remaining;
      TextView tvGlobalRemaining = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvGlobalRemaining == null) {
        break missingId;
      }

      id = R.id.tv_global_remaining_label;
      TextView tvGlobalRemainingLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvGlobalRemainingLabel == null) {
        break missingId;
      }

      id = R.id.tv_global_speed;
      TextView tvGlobalSpeed = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvGlobalSpeed == null) {
        break missingId;
      }

      id = R.id.tv_global_title;
      TextView tvGlobalTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvGlobalTitle == null) {
        break missingId;
      }

      id = R.id.tv_screen_off_divider;
      TextView tvScreenOffDivider = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvScreenOffDivider == null) {
        break missingId;
      }

      id = R.id.tv_screen_off_remaining;
      TextView tvScreenOffRemaining = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvScreenOffRemaining == null) {
        break missingId;
      }

      id = R.id.tv_screen_off_remaining_label;
      TextView tvScreenOffRemainingLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvScreenOffRemainingLabel == null) {
        break missingId;
      }

      id = R.id.tv_screen_off_speed;
      TextView tvScreenOffSpeed = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvScreenOffSpeed == null) {
        break missingId;
      }

      id = R.id.tv_screen_off_title;
      TextView tvScreenOffTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvScreenOffTitle == null) {
        break missingId;
      }

      id = R.id.tv_screen_on_divider;
      TextView tvScreenOnDivider = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvScreenOnDivider == null) {
        break missingId;
      }

      id = R.id.tv_screen_on_remaining;
      TextView tvScreenOnRemaining = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvScreenOnRemaining == null) {
        break missingId;
      }

      id = R.id.tv_screen_on_remaining_label;
      TextView tvScreenOnRemainingLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvScreenOnRemainingLabel == null) {
        break missingId;
      }

      id = R.id.tv_screen_on_speed;
      TextView tvScreenOnSpeed = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvScreenOnSpeed == null) {
        break missingId;
      }

      id = R.id.tv_screen_on_title;
      TextView tvScreenOnTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvScreenOnTitle == null) {
        break missingId;
      }

      // Reached only after every lookup succeeded, so no field of the new binding is null.
      return new ItemPowerDischargeSpeedBinding((LinearLayout) rootView, cardGlobalSpeed,
          cardScreenOffSpeed, cardScreenOnSpeed, layoutDischargeSpeedRoot, progressGlobalRemaining,
          progressScreenOffRemaining, progressScreenOnRemaining, tvGlobalDivider, tvGlobalRemaining,
          tvGlobalRemainingLabel, tvGlobalSpeed, tvGlobalTitle, tvScreenOffDivider,
          tvScreenOffRemaining, tvScreenOffRemainingLabel, tvScreenOffSpeed, tvScreenOffTitle,
          tvScreenOnDivider, tvScreenOnRemaining, tvScreenOnRemainingLabel, tvScreenOnSpeed,
          tvScreenOnTitle);
    }
    // After a break, id still holds the id that failed, and getResourceName turns it into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException so the failure surfaces at bind time with the name of the
    // absent view rather than later through a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

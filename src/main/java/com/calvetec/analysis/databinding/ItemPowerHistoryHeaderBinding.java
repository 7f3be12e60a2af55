/*
 * Gives typed access to the power-history summary header: a card holding nine text views, one for
 * each pairing of screen-off, screen-on and total with duration, power and speed. inflate builds
 * the layout and passes its root to bind, which looks up the card and all nine text views in a
 * fixed order. The result exposes only the root and those references. If any view is missing, no
 * binding is returned, so callers never get a partly filled object.
 */
package com.calvetec.analysis.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvetec.analysis.R;
import com.google.android.material.card.MaterialCardView;

public final class ItemPowerHistoryHeaderBinding {
  /**
   * The layout's top LinearLayout, which is returned by getRoot and is the view to add to or
   * remove from a parent.
   */
  private final LinearLayout rootView;

  /**
   * The summary card is a child found by ID, not the root. The root is a LinearLayout that
   * contains it.
   */
  public final MaterialCardView cardPowerHistorySummary;

  public final TextView tvSummaryScreenOffDuration;

  public final TextView tvSummaryScreenOffPower;

  public final TextView tvSummaryScreenOffSpeed;

  public final TextView tvSummaryScreenOnDuration;

  public final TextView tvSummaryScreenOnPower;

  public final TextView tvSummaryScreenOnSpeed;

  public final TextView tvSummaryTotalDuration;

  public final TextView tvSummaryTotalPower;

  public final TextView tvSummaryTotalSpeed;

  private ItemPowerHistoryHeaderBinding(LinearLayout rootView,
      MaterialCardView cardPowerHistorySummary,
      TextView tvSummaryScreenOffDuration, TextView tvSummaryScreenOffPower,
      TextView tvSummaryScreenOffSpeed, TextView tvSummaryScreenOnDuration,
      TextView tvSummaryScreenOnPower, TextView tvSummaryScreenOnSpeed,
      TextView tvSummaryTotalDuration, TextView tvSummaryTotalPower,
      TextView tvSummaryTotalSpeed) {
    this.rootView = rootView;
    this.cardPowerHistorySummary = cardPowerHistorySummary;
    this.tvSummaryScreenOffDuration = tvSummaryScreenOffDuration;
    this.tvSummaryScreenOffPower = tvSummaryScreenOffPower;
    this.tvSummaryScreenOffSpeed = tvSummaryScreenOffSpeed;
    this.tvSummaryScreenOnDuration = tvSummaryScreenOnDuration;
    this.tvSummaryScreenOnPower = tvSummaryScreenOnPower;
    this.tvSummaryScreenOnSpeed = tvSummaryScreenOnSpeed;
    this.tvSummaryTotalDuration = tvSummaryTotalDuration;
    this.tvSummaryTotalPower = tvSummaryTotalPower;
    this.tvSummaryTotalSpeed = tvSummaryTotalSpeed;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static ItemPowerHistoryHeaderBinding inflate(LayoutInflater inflater) {
    // Convenience for callers that attach the view themselves, for example a list adapter that
    // inflates without a parent.
    return inflate(inflater, null, false);
  }

  public static ItemPowerHistoryHeaderBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // inflate always receives false so its return value is the inflated root, not the parent. When
    // attachToParent is true, the view is added explicitly afterwards, and parent must then be
    // non-null.
    View root = inflater.inflate(R.layout.item_power_history_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemPowerHistoryHeaderBinding bind(View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path with id still
    // holding the ID just tried. Lookups run card first, then screen-off, screen-on and total
    // rows, so when several views are missing the first in that order is the one reported.
    missingId: {
      id = R.id.card_power_history_summary;
      MaterialCardView cardPowerHistorySummary = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
      if (cardPowerHistorySummary == null) {
        break missingId;
      }

      // The nine text views come in three groups of duration, power and speed. For example, the
      // screen-off group is tv_summary_screen_off_duration, _power and _speed, and the screen-on
      // and total groups follow the same pattern.
      id = R.id.tv_summary_screen_off_duration;
      TextView tvSummaryScreenOffDuration = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSummaryScreenOffDuration == null) {
        break missingId;
      }

      id = R.id.tv_summary_screen_off_power;
      TextView tvSummaryScreenOffPower = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSummaryScreenOffPower == null) {
        break missingId;
      }

      id = R.id.tv_summary_screen_off_speed;
      TextView tvSummaryScreenOffSpeed = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSummaryScreenOffSpeed == null) {
        break missingId;
      }

      id = R.id.tv_summary_screen_on_duration;
      TextView tvSummaryScreenOnDuration = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSummaryScreenOnDuration == null) {
        break missingId;
      }

      id = R.id.tv_summary_screen_on_power;
      TextView tvSummaryScreenOnPower = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSummaryScreenOnPower == null) {
        break missingId;
      }

      id = R.id.tv_summary_screen_on_speed;
      TextView tvSummaryScreenOnSpeed = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSummaryScreenOnSpeed == null) {
        break missingId;
      }

      id = R.id.tv_summary_total_duration;
      TextView tvSummaryTotalDuration = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSummaryTotalDuration == null) {
        break missingId;
      }

      id = R.id.tv_summary_total_power;
      TextView tvSummaryTotalPower = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSummaryTotalPower == null) {
        break missingId;
      }

      id = R.id.tv_summary_total_speed;
      TextView tvSummaryTotalSpeed = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSummaryTotalSpeed == null) {
        break missingId;
      }

      // Reached only after all ten lookups return non-null. The root cast throws
      // ClassCastException if the layout's top view is not a LinearLayout.
      return new ItemPowerHistoryHeaderBinding((LinearLayout) rootView, cardPowerHistorySummary,
          tvSummaryScreenOffDuration, tvSummaryScreenOffPower, tvSummaryScreenOffSpeed,
          tvSummaryScreenOnDuration, tvSummaryScreenOnPower, tvSummaryScreenOnSpeed,
          tvSummaryTotalDuration, tvSummaryTotalPower, tvSummaryTotalSpeed);
    }
    // getResourceName maps the numeric ID back to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException naming the resource, rather than
    // returning null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

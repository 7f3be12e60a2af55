/*
 * Wraps one inflated history-record row and hands out typed references to its root LinearLayout
 * and five TextViews. Either inflate method builds the view tree from item_history_record and
 * passes it to bind, which resolves each child by id in a fixed order and only then builds the
 * holder. bind can also be called directly on a tree inflated elsewhere. All fields are final and
 * set once in the private constructor, so a binding refers to the same views for its whole life.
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

public final class ItemHistoryRecordBinding implements ViewBinding {
  /**
   * Same object as rootView and getRoot(), because bind casts the root view itself rather than
   * looking up a child.
   */
  public final LinearLayout cardHistoryItem;

  public final TextView tvHistoryCapacity;

  public final TextView tvHistoryCycle;

  public final TextView tvHistoryHealth;

  public final TextView tvHistorySource;

  public final TextView tvHistoryTime;

  private final LinearLayout rootView;

  private ItemHistoryRecordBinding(LinearLayout rootView,
      LinearLayout cardHistoryItem, TextView tvHistoryCapacity,
      TextView tvHistoryCycle, TextView tvHistoryHealth,
      TextView tvHistorySource, TextView tvHistoryTime) {
    this.rootView = rootView;
    this.cardHistoryItem = cardHistoryItem;
    this.tvHistoryCapacity = tvHistoryCapacity;
    this.tvHistoryCycle = tvHistoryCycle;
    this.tvHistoryHealth = tvHistoryHealth;
    this.tvHistorySource = tvHistorySource;
    this.tvHistoryTime = tvHistoryTime;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is left
   * unattached.
   */
  public static ItemHistoryRecordBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemHistoryRecordBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so the inflater returns this layout's own root rather than
    // the parent; the parent only supplies layout params, and attaching is done by addView below,
    // which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_history_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemHistoryRecordBinding bind(View rootView) {
    // The first required child that cannot be found is reported by its resource name.
    int id;
    missingId: {
      // Throws ClassCastException if the given view is not a LinearLayout, and the missing-id
      // handling does not catch it.
      LinearLayout cardHistoryItem = (LinearLayout) rootView;

      id = R.id.tv_history_capacity;
      TextView tvHistoryCapacity = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvHistoryCapacity == null) {
        break missingId;
      }

      id = R.id.tv_history_cycle;
      TextView tvHistoryCycle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvHistoryCycle == null) {
        break missingId;
      }

      id = R.id.tv_history_health;
      TextView tvHistoryHealth = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvHistoryHealth == null) {
        break missingId;
      }

      id = R.id.tv_history_source;
      TextView tvHistorySource = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvHistorySource == null) {
        break missingId;
      }

      id = R.id.tv_history_time;
      TextView tvHistoryTime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvHistoryTime == null) {
        break missingId;
      }

      return new ItemHistoryRecordBinding((LinearLayout) rootView, cardHistoryItem,
          tvHistoryCapacity, tvHistoryCycle, tvHistoryHealth, tvHistorySource, tvHistoryTime);
    }
    // Reached only through a break, so id holds the lookup that returned null; if the capacity and
    // cycle views exist but the health view does not, the message names tv_history_health.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

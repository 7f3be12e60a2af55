/*
 * Gives typed access to one row of the power-history list: a selection checkbox and text views for
 * time, power value, screen-on time and secondary info. inflate builds the row and passes its root
 * to bind; a view reused by a list can be passed to bind directly. bind checks each required child
 * and throws if one is absent, so every field is non-null on success.
 */
package com.calvetec.analysis.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvetec.analysis.R;

public final class ItemPowerHistoryRecordBinding {
  private final LinearLayout rootView;

  /**
   * The same object as rootView, exposed publicly so callers can reach the row container directly.
   */
  public final LinearLayout cardPowerHistoryItem;

  public final CheckBox cbSelectItem;

  public final TextView tvHistoryPowerValue;

  public final TextView tvHistoryScreenOnTime;

  public final TextView tvHistorySubInfo;

  public final TextView tvHistoryTime;

  private ItemPowerHistoryRecordBinding(LinearLayout rootView,
      LinearLayout cardPowerHistoryItem, CheckBox cbSelectItem,
      TextView tvHistoryPowerValue, TextView tvHistoryScreenOnTime,
      TextView tvHistorySubInfo, TextView tvHistoryTime) {
    this.rootView = rootView;
    this.cardPowerHistoryItem = cardPowerHistoryItem;
    this.cbSelectItem = cbSelectItem;
    this.tvHistoryPowerValue = tvHistoryPowerValue;
    this.tvHistoryScreenOnTime = tvHistoryScreenOnTime;
    this.tvHistorySubInfo = tvHistorySubInfo;
    this.tvHistoryTime = tvHistoryTime;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static ItemPowerHistoryRecordBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemPowerHistoryRecordBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // false keeps inflate's result as the row root; it is added to parent only when asked, and
    // parent must then be non-null.
    View root = inflater.inflate(R.layout.item_power_history_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemPowerHistoryRecordBinding bind(View rootView) {
    int id;
    missingId: {
      // The row root itself is the item container, so it is cast without a lookup and can never
      // trigger the missing-view path. A root that is not a LinearLayout fails here with
      // ClassCastException before any child is checked.
      LinearLayout cardPowerHistoryItem = (LinearLayout) rootView;

      // Children are checked in the order checkbox, power value, screen-on time, sub info, time.
      // id is reassigned before each lookup so the error path reports the one that failed.
      id = R.id.cb_select_item;
      CheckBox cbSelectItem = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (cbSelectItem == null) {
        break missingId;
      }

      id = R.id.tv_history_power_value;
      TextView tvHistoryPowerValue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvHistoryPowerValue == null) {
        break missingId;
      }

      id = R.id.tv_history_screen_on_time;
      TextView tvHistoryScreenOnTime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvHistoryScreenOnTime == null) {
        break missingId;
      }

      id = R.id.tv_history_sub_info;
      TextView tvHistorySubInfo = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvHistorySubInfo == null) {
        break missingId;
      }

      id = R.id.tv_history_time;
      TextView tvHistoryTime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvHistoryTime == null) {
        break missingId;
      }

      return new ItemPowerHistoryRecordBinding((LinearLayout) rootView, cardPowerHistoryItem,
          cbSelectItem, tvHistoryPowerValue, tvHistoryScreenOnTime, tvHistorySubInfo, tvHistoryTime);
    }
    // For example, if only tv_history_time is absent, id still holds R.id.tv_history_time and its
    // resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

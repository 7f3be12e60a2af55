/*
 * Gives typed access to one charging-history row built from item_charging_history_record. The
 * inflate methods create the view tree and pass its root to bind, which looks up the check box and
 * four text views by id in a fixed order. It either returns a binding holding them in final fields
 * or throws, naming the first child it could not find. The layout's root is also the card
 * container, so one LinearLayout is stored as both rootView and cardChargingHistoryItem.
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

/**
 * Layout binding class for {@code item_charging_history_record.xml}.
 */
public final class ItemChargingHistoryRecordBinding {
    /**
     * Private and returned only through getRoot; always the same object as
     * cardChargingHistoryItem.
     */
    private final LinearLayout rootView;
    public final LinearLayout cardChargingHistoryItem;
    public final CheckBox cbSelectItem;
    public final TextView tvHistoryPowerLabel;
    public final TextView tvHistoryPowerValue;
    public final TextView tvHistorySubInfo;
    public final TextView tvHistoryTime;

    private ItemChargingHistoryRecordBinding(LinearLayout rootView, LinearLayout cardChargingHistoryItem, CheckBox cbSelectItem, TextView tvHistoryPowerLabel, TextView tvHistoryPowerValue, TextView tvHistorySubInfo, TextView tvHistoryTime) {
        this.rootView = rootView;
        this.cardChargingHistoryItem = cardChargingHistoryItem;
        this.cbSelectItem = cbSelectItem;
        this.tvHistoryPowerLabel = tvHistoryPowerLabel;
        this.tvHistoryPowerValue = tvHistoryPowerValue;
        this.tvHistorySubInfo = tvHistorySubInfo;
        this.tvHistoryTime = tvHistoryTime;
    }

    public static ItemChargingHistoryRecordBinding bind(View rootView) {
        // The cast happens before any lookup, so a root that is not a LinearLayout fails with
        // ClassCastException instead of the missing-view message.
        LinearLayout cardChargingHistoryItem = (LinearLayout) rootView;

        int id;
        // Before each lookup, id is set to the view about to be searched, so when a lookup returns
        // null the labeled block exits with id naming that view. Example: with every child present
        // except tv_history_sub_info, id is R.id.tv_history_sub_info at the break and the message
        // names that resource.
        missingId: {
            CheckBox cbSelectItem = (CheckBox) ViewBindings.findChildViewById(rootView, R.id.cb_select_item);
            if (cbSelectItem != null) {
                id = R.id.tv_history_power_label;
                TextView tvHistoryPowerLabel = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_history_power_label);
                if (tvHistoryPowerLabel != null) {
                    id = R.id.tv_history_power_value;
                    TextView tvHistoryPowerValue = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_history_power_value);
                    if (tvHistoryPowerValue != null) {
                        id = R.id.tv_history_sub_info;
                        TextView tvHistorySubInfo = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_history_sub_info);
                        if (tvHistorySubInfo != null) {
                            id = R.id.tv_history_time;
                            TextView tvHistoryTime = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_history_time);
                            if (tvHistoryTime != null) {
                                return new ItemChargingHistoryRecordBinding(cardChargingHistoryItem, cardChargingHistoryItem, cbSelectItem, tvHistoryPowerLabel, tvHistoryPowerValue, tvHistorySubInfo, tvHistoryTime);
                            }
                        }
                    }
                }
                // Reached when the check box was found but a later view was not; breaking skips
                // the assignment below, so id keeps the id of the view that was missing.
                break missingId;
            }
            // Only a missing check box lands here, since id was not set before its lookup.
            id = R.id.cb_select_item;
        }

        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Equivalent to {@link #inflate(LayoutInflater, ViewGroup, boolean)} with no parent view
     * and {@code attachToParent = false}.
     *
     * @param inflater The LayoutInflater to be used to inflate views.
     * @return A new instance of {@link ItemChargingHistoryRecordBinding}.
     */
    public static ItemChargingHistoryRecordBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflate a new instance of {@link ItemChargingHistoryRecordBinding} from the given inflater.
     *
     * @param inflater The LayoutInflater to be used to inflate views.
     * @param parentView Optional view to be the parent of the generated hierarchy.
     * @param attachToParent Whether this operation should attach the result to the parent view.
     * @return A new instance of {@link ItemChargingHistoryRecordBinding}.
     */
    public static ItemChargingHistoryRecordBinding inflate(LayoutInflater inflater, ViewGroup parentView, boolean attachToParent) {
        // The inflater is never told to attach, so it returns the row's own root for bind;
        // parentView only supplies layout parameters.
        View view = inflater.inflate(R.layout.item_charging_history_record, parentView, false);
        if (attachToParent) {
            // Requires a non-null parentView when attachToParent is true, or addView throws.
            parentView.addView(view);
        }
        // bind runs after attaching, so a missing child throws with the row already added to
        // parentView.
        return bind(view);
    }

    /**
     * Return the root view of this generated binding class.
     * <p>
     * This method is a generated method type for layout XML files that will return the view associated with the top-level
     * element in the XML file.
     *
     * @return The root view of this binding class.
     */
    public LinearLayout getRoot() {
        return rootView;
    }
}

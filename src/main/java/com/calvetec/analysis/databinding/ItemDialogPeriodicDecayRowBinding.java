/*
 * Gives typed access to one periodic-decay row of a dialog: a divider and four text views named
 * badge, range text, sub info and title. inflate creates the row from
 * item_dialog_periodic_decay_row, optionally adds it to a parent, then calls bind. bind looks each
 * child up by id in a fixed order and either builds the binding or throws a NullPointerException
 * naming the first child not found. Callers read the public final fields, and the root is
 * reachable only through getRoot.
 */
package com.calvetec.analysis.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvetec.analysis.R;

/**
 * Layout binding class for {@code item_dialog_periodic_decay_row.xml}.
 */
public final class ItemDialogPeriodicDecayRowBinding {
    private final LinearLayout rootView;
    /**
     * Held as a plain View and never cast, so any view type carrying this id satisfies bind.
     */
    public final View dividerPeriodicRow;
    public final TextView tvPeriodicDecayBadge;
    public final TextView tvPeriodicRangeText;
    public final TextView tvPeriodicSubInfo;
    public final TextView tvPeriodicTitle;

    private ItemDialogPeriodicDecayRowBinding(LinearLayout rootView, View dividerPeriodicRow, TextView tvPeriodicDecayBadge, TextView tvPeriodicRangeText, TextView tvPeriodicSubInfo, TextView tvPeriodicTitle) {
        this.rootView = rootView;
        this.dividerPeriodicRow = dividerPeriodicRow;
        this.tvPeriodicDecayBadge = tvPeriodicDecayBadge;
        this.tvPeriodicRangeText = tvPeriodicRangeText;
        this.tvPeriodicSubInfo = tvPeriodicSubInfo;
        this.tvPeriodicTitle = tvPeriodicTitle;
    }

    public static ItemDialogPeriodicDecayRowBinding bind(View rootView) {
        int id;
        // Lookups run divider, badge, range text, sub info, title, and id is assigned just before
        // each one. Example: with the divider and badge present but tv_periodic_range_text absent,
        // id is R.id.tv_periodic_range_text when the break runs, and the message names it.
        missingId: {
            View dividerPeriodicRow = ViewBindings.findChildViewById(rootView, R.id.divider_periodic_row);
            if (dividerPeriodicRow != null) {
                id = R.id.tv_periodic_decay_badge;
                TextView tvPeriodicDecayBadge = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_periodic_decay_badge);
                if (tvPeriodicDecayBadge != null) {
                    id = R.id.tv_periodic_range_text;
                    TextView tvPeriodicRangeText = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_periodic_range_text);
                    if (tvPeriodicRangeText != null) {
                        id = R.id.tv_periodic_sub_info;
                        TextView tvPeriodicSubInfo = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_periodic_sub_info);
                        if (tvPeriodicSubInfo != null) {
                            id = R.id.tv_periodic_title;
                            TextView tvPeriodicTitle = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_periodic_title);
                            if (tvPeriodicTitle != null) {
                                // The root is cast to LinearLayout only once all five children are
                                // found, so a wrong root type surfaces as ClassCastException after
                                // the lookups.
                                return new ItemDialogPeriodicDecayRowBinding((LinearLayout) rootView, dividerPeriodicRow, tvPeriodicDecayBadge, tvPeriodicRangeText, tvPeriodicSubInfo, tvPeriodicTitle);
                            }
                        }
                    }
                }
                // Taken for any failure after the divider; it skips the assignment below, so id
                // keeps the missing view's id.
                break missingId;
            }
            // Reached only when the divider itself is missing, because id had not been set before
            // that first lookup.
            id = R.id.divider_periodic_row;
        }

        // Resolving through rootView's resources gives the package-qualified entry name that the
        // message reports.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Equivalent to {@link #inflate(LayoutInflater, ViewGroup, boolean)} with no parent view
     * and {@code attachToParent = false}.
     *
     * @param inflater The LayoutInflater to be used to inflate views.
     * @return A new instance of {@link ItemDialogPeriodicDecayRowBinding}.
     */
    public static ItemDialogPeriodicDecayRowBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflate a new instance of {@link ItemDialogPeriodicDecayRowBinding} from the given inflater.
     *
     * @param inflater The LayoutInflater to be used to inflate views.
     * @param parentView Optional view to be the parent of the generated hierarchy.
     * @param attachToParent Whether this operation should attach the result to the parent view.
     * @return A new instance of {@link ItemDialogPeriodicDecayRowBinding}.
     */
    public static ItemDialogPeriodicDecayRowBinding inflate(LayoutInflater inflater, ViewGroup parentView, boolean attachToParent) {
        // attachToParent is handled here rather than by the inflater; with attach set to true,
        // LayoutInflater.inflate would return the parent instead of the row, and bind would search
        // the wrong root.
        View view = inflater.inflate(R.layout.item_dialog_periodic_decay_row, parentView, false);
        if (attachToParent) {
            // Needs a non-null parentView when attachToParent is true.
            parentView.addView(view);
        }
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

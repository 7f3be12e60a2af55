/*
 * Gives typed access to one dialog detail row: a divider and two text views found under the root
 * of item_dialog_detail_row. inflate creates the row and passes it to bind, which checks the three
 * children in order and either builds the binding or throws, naming the first one missing.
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
 * Layout binding class for {@code item_dialog_detail_row.xml}.
 */
public final class ItemDialogDetailRowBinding {
    private final LinearLayout rootView;
    public final View dividerRow;
    public final TextView tvRowLabel;
    public final TextView tvRowValue;

    private ItemDialogDetailRowBinding(LinearLayout rootView, View dividerRow, TextView tvRowLabel, TextView tvRowValue) {
        this.rootView = rootView;
        this.dividerRow = dividerRow;
        this.tvRowLabel = tvRowLabel;
        this.tvRowValue = tvRowValue;
    }

    public static ItemDialogDetailRowBinding bind(View rootView) {
        int id;
        // id is set just before each lookup, so a null result leaves it naming that view; with the
        // divider and label present but no value view, the message names tv_row_value.
        missingId: {
            // Kept as a plain View with no cast, so any view type carrying this id is accepted.
            View dividerRow = ViewBindings.findChildViewById(rootView, R.id.divider_row);
            if (dividerRow != null) {
                id = R.id.tv_row_label;
                TextView tvRowLabel = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_row_label);
                if (tvRowLabel != null) {
                    id = R.id.tv_row_value;
                    TextView tvRowValue = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_row_value);
                    if (tvRowValue != null) {
                        // The root is cast only after all three lookups succeed, so a root that is
                        // not a LinearLayout throws ClassCastException at this point.
                        return new ItemDialogDetailRowBinding((LinearLayout) rootView, dividerRow, tvRowLabel, tvRowValue);
                    }
                }
                // Skips the divider assignment below, so id keeps the label or value id.
                break missingId;
            }
            // Reached only when the divider lookup returns null.
            id = R.id.divider_row;
        }

        // getResourceName turns the numeric id into its package-qualified name for the message.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Equivalent to {@link #inflate(LayoutInflater, ViewGroup, boolean)} with no parent view
     * and {@code attachToParent = false}.
     *
     * @param inflater The LayoutInflater to be used to inflate views.
     * @return A new instance of {@link ItemDialogDetailRowBinding}.
     */
    public static ItemDialogDetailRowBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflate a new instance of {@link ItemDialogDetailRowBinding} from the given inflater.
     *
     * @param inflater The LayoutInflater to be used to inflate views.
     * @param parentView Optional view to be the parent of the generated hierarchy.
     * @param attachToParent Whether this operation should attach the result to the parent view.
     * @return A new instance of {@link ItemDialogDetailRowBinding}.
     */
    public static ItemDialogDetailRowBinding inflate(LayoutInflater inflater, ViewGroup parentView, boolean attachToParent) {
        // Not attached by the inflater, so bind always receives the row itself; a true
        // attachToParent needs a non-null parentView.
        View view = inflater.inflate(R.layout.item_dialog_detail_row, parentView, false);
        if (attachToParent) {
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

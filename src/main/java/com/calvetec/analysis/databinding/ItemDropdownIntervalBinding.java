/*
 * Binds a dropdown entry whose whole layout is a single TextView, so the root and the only field
 * are the same view and bind does no child lookup. inflate creates it from item_dropdown_interval
 * and optionally adds it to a parent before binding.
 */
package com.calvetec.analysis.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvetec.analysis.R;

/**
 * Layout binding class for {@code item_dropdown_interval.xml}.
 */
public final class ItemDropdownIntervalBinding {
    /**
     * Same object as tvIntervalItem; kept separately so getRoot returns a TextView.
     */
    private final TextView rootView;
    public final TextView tvIntervalItem;

    private ItemDropdownIntervalBinding(TextView rootView, TextView tvIntervalItem) {
        this.rootView = rootView;
        this.tvIntervalItem = tvIntervalItem;
    }

    public static ItemDropdownIntervalBinding bind(View rootView) {
        // The only failure checked is a null root, and its message is just the parameter name
        // rather than a resource name.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // A root of any other View type throws ClassCastException here.
        TextView tvIntervalItem = (TextView) rootView;
        return new ItemDropdownIntervalBinding(tvIntervalItem, tvIntervalItem);
    }

    /**
     * Equivalent to {@link #inflate(LayoutInflater, ViewGroup, boolean)} with no parent view
     * and {@code attachToParent = false}.
     *
     * @param inflater The LayoutInflater to be used to inflate views.
     * @return A new instance of {@link ItemDropdownIntervalBinding}.
     */
    public static ItemDropdownIntervalBinding inflate(LayoutInflater inflater) {
        // Passes a null parent, so LayoutInflater has no parent from which to build layout
        // parameters for the root TextView.
        return inflate(inflater, null, false);
    }

    /**
     * Inflate a new instance of {@link ItemDropdownIntervalBinding} from the given inflater.
     *
     * @param inflater The LayoutInflater to be used to inflate views.
     * @param parentView Optional view to be the parent of the generated hierarchy.
     * @param attachToParent Whether this operation should attach the result to the parent view.
     * @return A new instance of {@link ItemDropdownIntervalBinding}.
     */
    public static ItemDropdownIntervalBinding inflate(LayoutInflater inflater, ViewGroup parentView, boolean attachToParent) {
        View view = inflater.inflate(R.layout.item_dropdown_interval, parentView, false);
        // parentView must be non-null when attachToParent is true.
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
    public TextView getRoot() {
        return rootView;
    }
}

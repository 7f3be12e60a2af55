/*
 * Wraps the inflated fragment_system_api layout, whose root is a NestedScrollView, and holds typed
 * references to its views so callers avoid repeated lookups. Both inflate overloads end in bind,
 * which checks the required child and builds the nested LayoutBatteryParamItemsBinding from it, so
 * a binding exists only once every lookup has succeeded.
 */
package com.calvetec.analysis.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;

import com.calvetec.analysis.R;

public final class FragmentSystemApiBinding {
	private final NestedScrollView rootView;

	public final LayoutBatteryParamItemsBinding layoutParams;

	/**
	 * Refers to the same object as rootView, because bind casts the root itself rather than
	 * searching for a child.
	 */
	public final NestedScrollView nestedScrollView;
	
	private FragmentSystemApiBinding(NestedScrollView rootView,
			LayoutBatteryParamItemsBinding layoutParams,
			NestedScrollView nestedScrollView) {
		this.rootView = rootView;
		this.layoutParams = layoutParams;
		this.nestedScrollView = nestedScrollView;
	}
	
	public NestedScrollView getRoot() {
		return rootView;
	}
	
	public static FragmentSystemApiBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}
	
	public static FragmentSystemApiBinding inflate(LayoutInflater inflater,
			ViewGroup parent, boolean attachToParent) {
		// Passing parent with attach false lets the parent supply layout parameters while addView
		// does the attaching, so parent must be non-null when attachToParent is true.
		View root = inflater.inflate(R.layout.fragment_system_api, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}
	
	public static FragmentSystemApiBinding bind(View rootView) {
		// Looks up each required child view; the first missing one fails with its resource name.
		int id;
		missingId:
		{
			id = R.id.layout_params;
			View layoutParams = ViewBindings.findChildViewById(rootView, id);
			if (layoutParams == null) {
				break missingId;
			}
			LayoutBatteryParamItemsBinding binding_layoutParams = LayoutBatteryParamItemsBinding.bind(layoutParams);
			
			NestedScrollView nestedScrollView = (NestedScrollView) rootView;
			
			return new FragmentSystemApiBinding((NestedScrollView) rootView, binding_layoutParams,
					nestedScrollView);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}

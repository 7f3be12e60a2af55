/*
 * Wraps the item_app_power_expand_footer layout, a LinearLayout root with one hint text child.
 * inflate produces the view and delegates to bind, which casts the root and looks up the hint. The
 * constructor is private, so every instance carries non-null views.
 */
package com.calvetec.analysis.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvetec.analysis.R;

public final class ItemAppPowerExpandFooterBinding {
	private final LinearLayout rootView;

	public final LinearLayout layoutExpandContainer;

	public final TextView tvExpandHint;
	
	private ItemAppPowerExpandFooterBinding(LinearLayout rootView,
			LinearLayout layoutExpandContainer, TextView tvExpandHint) {
		this.rootView = rootView;
		this.layoutExpandContainer = layoutExpandContainer;
		this.tvExpandHint = tvExpandHint;
	}
	
	public LinearLayout getRoot() {
		return rootView;
	}
	
	public static ItemAppPowerExpandFooterBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}
	
	public static ItemAppPowerExpandFooterBinding inflate(LayoutInflater inflater,
			ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(R.layout.item_app_power_expand_footer, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}
	
	public static ItemAppPowerExpandFooterBinding bind(View rootView) {
		// Looks up each required child view; the first missing one fails with its resource name.
		int id;
		missingId:
		{
			// The container is the root cast to LinearLayout, so a root of another type fails here
			// with ClassCastException before any lookup runs.
			LinearLayout layoutExpandContainer = (LinearLayout) rootView;
			
			id = R.id.tv_expand_hint;
			TextView tvExpandHint = (TextView) ViewBindings.findChildViewById(rootView, id);
			if (tvExpandHint == null) {
				break missingId;
			}
			
			return new ItemAppPowerExpandFooterBinding((LinearLayout) rootView,
					layoutExpandContainer, tvExpandHint);
		}
		// Reached only through break, with id still holding the lookup that returned null, so the
		// message names that resource.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}

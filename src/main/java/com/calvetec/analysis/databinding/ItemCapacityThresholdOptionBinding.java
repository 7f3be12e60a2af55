/*
 * Wraps the item_capacity_threshold_option layout, a LinearLayout row with a check icon and value
 * and description texts. bind resolves the children in order and returns the binding only when all
 * exist, while inflate just produces the view and delegates to it.
 */
package com.calvetec.analysis.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvetec.analysis.R;

public final class ItemCapacityThresholdOptionBinding {
	private final LinearLayout rootView;

	public final ImageView ivThresholdCheck;

	/**
	 * Same object as rootView: bind assigns the cast root here, so this view is never looked up by
	 * id and cannot be the one reported missing.
	 */
	public final LinearLayout layoutThresholdItemRoot;

	public final TextView tvThresholdDesc;

	public final TextView tvThresholdValue;
	
	private ItemCapacityThresholdOptionBinding(LinearLayout rootView,
			ImageView ivThresholdCheck,
			LinearLayout layoutThresholdItemRoot, TextView tvThresholdDesc,
			TextView tvThresholdValue) {
		this.rootView = rootView;
		this.ivThresholdCheck = ivThresholdCheck;
		this.layoutThresholdItemRoot = layoutThresholdItemRoot;
		this.tvThresholdDesc = tvThresholdDesc;
		this.tvThresholdValue = tvThresholdValue;
	}
	
	public LinearLayout getRoot() {
		return rootView;
	}
	
	public static ItemCapacityThresholdOptionBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}
	
	public static ItemCapacityThresholdOptionBinding inflate(LayoutInflater inflater,
			ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(R.layout.item_capacity_threshold_option, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}
	
	public static ItemCapacityThresholdOptionBinding bind(View rootView) {
		// Looks up each required child view; the first missing one fails with its resource name.
		int id;
		missingId:
		{
			id = R.id.iv_threshold_check;
			ImageView ivThresholdCheck = (ImageView) ViewBindings.findChildViewById(rootView, id);
			if (ivThresholdCheck == null) {
				break missingId;
			}
			
			// The root cast falls between the lookups, so a root that is not a LinearLayout throws
			// ClassCastException only after iv_threshold_check has been found; if that id is
			// missing, the missing-view error comes first.
			LinearLayout layoutThresholdItemRoot = (LinearLayout) rootView;
			
			id = R.id.tv_threshold_desc;
			TextView tvThresholdDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
			if (tvThresholdDesc == null) {
				break missingId;
			}
			
			id = R.id.tv_threshold_value;
			TextView tvThresholdValue = (TextView) ViewBindings.findChildViewById(rootView, id);
			if (tvThresholdValue == null) {
				break missingId;
			}
			
			return new ItemCapacityThresholdOptionBinding((LinearLayout) rootView,
					ivThresholdCheck, layoutThresholdItemRoot, tvThresholdDesc, tvThresholdValue);
		}
		// Only a break reaches this point, and id then names the failed lookup, for example
		// tv_threshold_desc when the check icon exists but the description does not.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}

/*
 * Wraps the item_app_power_usage row layout: an app icon, name and energy text, the fg and bg
 * duration groups with their dots and texts, an average line and a status dot. inflate creates the
 * view tree from the layout resource and hands it to bind. bind resolves all thirteen children in
 * a fixed order before the private constructor runs. Callers then reach every view through the
 * public fields instead of searching the tree each time.
 */
package com.calvetec.analysis.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvetec.analysis.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class ItemAppPowerUsageBinding {
	private final LinearLayout rootView;

	public final ShapeableImageView ivAppIcon;

	public final LinearLayout layoutBgDuration;

	public final LinearLayout layoutDurationContainer;

	public final LinearLayout layoutFgDuration;

	public final TextView tvAppEnergy;

	public final TextView tvAppName;

	public final TextView tvAvgInfo;

	public final TextView tvBgDuration;

	public final TextView tvDurationDivider;

	public final TextView tvFgDuration;

	public final View viewBgDot;

	public final View viewFgDot;

	public final View viewStatusDot;
	
	/**
	 * Private, so bind is the only path to an instance and every field is non-null once set; the
	 * root is passed separately because getRoot exposes it typed as LinearLayout.
	 */
	private ItemAppPowerUsageBinding(LinearLayout rootView,
			ShapeableImageView ivAppIcon, LinearLayout layoutBgDuration,
			LinearLayout layoutDurationContainer,
			LinearLayout layoutFgDuration, TextView tvAppEnergy,
			TextView tvAppName, TextView tvAvgInfo,
			TextView tvBgDuration, TextView tvDurationDivider,
			TextView tvFgDuration, View viewBgDot, View viewFgDot,
			View viewStatusDot) {
		this.rootView = rootView;
		this.ivAppIcon = ivAppIcon;
		this.layoutBgDuration = layoutBgDuration;
		this.layoutDurationContainer = layoutDurationContainer;
		this.layoutFgDuration = layoutFgDuration;
		this.tvAppEnergy = tvAppEnergy;
		this.tvAppName = tvAppName;
		this.tvAvgInfo = tvAvgInfo;
		this.tvBgDuration = tvBgDuration;
		this.tvDurationDivider = tvDurationDivider;
		this.tvFgDuration = tvFgDuration;
		this.viewBgDot = viewBgDot;
		this.viewFgDot = viewFgDot;
		this.viewStatusDot = viewStatusDot;
	}
	
	public LinearLayout getRoot() {
		return rootView;
	}
	
	/**
	 * Delegates with a null parent and attach false, so this path never reaches addView.
	 */
	public static ItemAppPowerUsageBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}
	
	public static ItemAppPowerUsageBinding inflate(LayoutInflater inflater,
			ViewGroup parent, boolean attachToParent) {
		// Attach false makes inflate return the layout root itself, which bind needs; attaching
		// happens separately through addView and requires a non-null parent.
		View root = inflater.inflate(R.layout.item_app_power_usage, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}
	
	public static ItemAppPowerUsageBinding bind(View rootView) {
		// Looks up each required child view; the first missing one fails with its resource name.
		int id;
		missingId:
		{
			// Each id is stored before its lookup, so on a null result the code after the labeled
			// block reports exactly the id that failed.
			id = R.id.iv_app_icon;
			ShapeableImageView ivAppIcon = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
			if (ivAppIcon == null) {
				break missingId;
			}
			
			id = R.id.layout_bg_duration;
			LinearLayout layoutBgDuration = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
			if (layoutBgDuration == null) {
				break missingId;
			}
			
			id = R.id.layout_duration_container;
			LinearLayout layoutDurationContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
			if (layoutDurationContainer == null) {
				break missingId;
			}
			
			id = R.id.layout_fg_duration;
			LinearLayout layoutFgDuration = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
			if (layoutFgDuration == null) {
				break missingId;
			}
			
			id = R.id.tv_app_energy;
			TextView tvAppEnergy = (TextView) ViewBindings.findChildViewById(rootView, id);
			if (tvAppEnergy == null) {
				break missingId;
			}
			
			id = R.id.tv_app_name;
			TextView tvAppName = (TextView) ViewBindings.findChildViewById(rootView, id);
			if (tvAppName == null) {
				break missingId;
			}
			
			id = R.id.tv_avg_info;
			TextView tvAvgInfo = (TextView) ViewBindings.findChildViewById(rootView, id);
			if (tvAvgInfo == null) {
				break missingId;
			}
			
			id = R.id.tv_bg_duration;
			TextView tvBgDuration = (TextView) ViewBindings.findChildViewById(rootView, id);
			if (tvBgDuration == null) {
				break missingId;
			}
			
			id = R.id.tv_duration_divider;
			TextView tvDurationDivider = (TextView) ViewBindings.findChildViewById(rootView, id);
			if (tvDurationDivider == null) {
				break missingId;
			}
			
			id = R.id.tv_fg_duration;
			TextView tvFgDuration = (TextView) ViewBindings.findChildViewById(rootView, id);
			if (tvFgDuration == null) {
				break missingId;
			}
			
			// These three are bound as plain View, so no cast applies and any view class under the
			// id is accepted.
			id = R.id.view_bg_dot;
			View viewBgDot = ViewBindings.findChildViewById(rootView, id);
			if (viewBgDot == null) {
				break missingId;
			}
			
			id = R.id.view_fg_dot;
			View viewFgDot = ViewBindings.findChildViewById(rootView, id);
			if (viewFgDot == null) {
				break missingId;
			}
			
			id = R.id.view_status_dot;
			View viewStatusDot = ViewBindings.findChildViewById(rootView, id);
			if (viewStatusDot == null) {
				break missingId;
			}
			
			// The root is cast only here, so a wrong root type surfaces as ClassCastException
			// after all children were found.
			return new ItemAppPowerUsageBinding((LinearLayout) rootView, ivAppIcon,
					layoutBgDuration, layoutDurationContainer, layoutFgDuration, tvAppEnergy,
					tvAppName, tvAvgInfo, tvBgDuration, tvDurationDivider, tvFgDuration, viewBgDot,
					viewFgDot, viewStatusDot);
		}
		// The order of lookups decides the message: if both tv_app_name and tv_avg_info were
		// missing, the break at tv_app_name fires first and only that name is reported.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}

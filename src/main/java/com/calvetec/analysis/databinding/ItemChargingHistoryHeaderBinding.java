/*
 * Wraps the item_charging_history_header layout: a LinearLayout root holding a summary
 * MaterialCardView and nine text views named for screen off, screen on and total, each with
 * duration, power and speed. inflate builds the tree and delegates to bind, which resolves all ten
 * views in a fixed order and passes them to the private constructor. Consumers write into the text
 * views through the public fields, and getRoot gives the container the LinearLayout to display.
 */
package com.calvetec.analysis.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvetec.analysis.R;
import com.google.android.material.card.MaterialCardView;

public final class ItemChargingHistoryHeaderBinding {
	/**
	 * Typed to match the layout's root element; bind enforces this with a cast, so this field and
	 * getRoot never hold a view of another type.
	 */
	private final LinearLayout rootView;

	/**
	 * Found by its own id lookup rather than by casting the root, so it must be present under
	 * rootView for bind to succeed.
	 */
	public final MaterialCardView cardChargingHistorySummary;

	public final TextView tvChargingSummaryScreenOffDuration;

	public final TextView tvChargingSummaryScreenOffPower;

	public final TextView tvChargingSummaryScreenOffSpeed;

	public final TextView tvChargingSummaryScreenOnDuration;

	public final TextView tvChargingSummaryScreenOnPower;

	public final TextView tvChargingSummaryScreenOnSpeed;

	public final TextView tvChargingSummaryTotalDuration;

	public final TextView tvChargingSummaryTotalPower;

	public final TextView tvChargingSummaryTotalSpeed;
	
	private ItemChargingHistoryHeaderBinding(LinearLayout rootView,
			MaterialCardView cardChargingHistorySummary,
			TextView tvChargingSummaryScreenOffDuration,
			TextView tvChargingSummaryScreenOffPower,
			TextView tvChargingSummaryScreenOffSpeed,
			TextView tvChargingSummaryScreenOnDuration,
			TextView tvChargingSummaryScreenOnPower,
			TextView tvChargingSummaryScreenOnSpeed,
			TextView tvChargingSummaryTotalDuration,
			TextView tvChargingSummaryTotalPower,
			TextView tvChargingSummaryTotalSpeed) {
		this.rootView = rootView;
		this.cardChargingHistorySummary = cardChargingHistorySummary;
		this.tvChargingSummaryScreenOffDuration = tvChargingSummaryScreenOffDuration;
		this.tvChargingSummaryScreenOffPower = tvChargingSummaryScreenOffPower;
		this.tvChargingSummaryScreenOffSpeed = tvChargingSummaryScreenOffSpeed;
		this.tvChargingSummaryScreenOnDuration = tvChargingSummaryScreenOnDuration;
		this.tvChargingSummaryScreenOnPower = tvChargingSummaryScreenOnPower;
		this.tvChargingSummaryScreenOnSpeed = tvChargingSummaryScreenOnSpeed;
		this.tvChargingSummaryTotalDuration = tvChargingSummaryTotalDuration;
		this.tvChargingSummaryTotalPower = tvChargingSummaryTotalPower;
		this.tvChargingSummaryTotalSpeed = tvChargingSummaryTotalSpeed;
	}
	
	public LinearLayout getRoot() {
		return rootView;
	}
	
	/**
	 * Delegates with a null parent and attach false, so this path never reaches addView.
	 */
	public static ItemChargingHistoryHeaderBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}
	
	public static ItemChargingHistoryHeaderBinding inflate(LayoutInflater inflater,
			ViewGroup parent, boolean attachToParent) {
		// Attach false keeps inflate from returning the parent instead of the layout root, which
		// bind needs; attaching, if requested, happens in the next step and needs a non-null
		// parent.
		View root = inflater.inflate(R.layout.item_charging_history_header, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}
	
	public static ItemChargingHistoryHeaderBinding bind(View rootView) {
		// Looks up each required child view; the first missing one fails with its resource name.
		int id;
		missingId:
		{
			// Lookups follow the order of the constructor's parameters; changing that order only
			// changes which id is reported when several are missing at once.
			id = R.id.card_charging_history_summary;
			MaterialCardView cardChargingHistorySummary = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
			if (cardChargingHistorySummary == null) {
				break missingId;
			}
			
			// The nine text lookups share one pattern: store the id, look up, cast to TextView,
			// and break out on null. A view of the wrong class under one of these ids throws
			// ClassCastException instead.
			id = R.id.tv_charging_summary_screen_off_duration;
			TextView tvChargingSummaryScreenOffDuration = (TextView) ViewBindings.findChildViewById(rootView, id);
			if (tvChargingSummaryScreenOffDuration == null) {
				break missingId;
			}
			
			id = R.id.tv_charging_summary_screen_off_power;
			TextView tvChargingSummaryScreenOffPower = (TextView) ViewBindings.findChildViewById(rootView, id);
			if (tvChargingSummaryScreenOffPower == null) {
				break missingId;
			}
			
			id = R.id.tv_charging_summary_screen_off_speed;
			TextView tvChargingSummaryScreenOffSpeed = (TextView) ViewBindings.findChildViewById(rootView, id);
			if (tvChargingSummaryScreenOffSpeed == null) {
				break missingId;
			}
			
			id = R.id.tv_charging_summary_screen_on_duration;
			TextView tvChargingSummaryScreenOnDuration = (TextView) ViewBindings.findChildViewById(rootView, id);
			if (tvChargingSummaryScreenOnDuration == null) {
				break missingId;
			}
			
			id = R.id.tv_charging_summary_screen_on_power;
			TextView tvChargingSummaryScreenOnPower = (TextView) ViewBindings.findChildViewById(rootView, id);
			if (tvChargingSummaryScreenOnPower == null) {
				break missingId;
			}
			
			id = R.id.tv_charging_summary_screen_on_speed;
			TextView tvChargingSummaryScreenOnSpeed = (TextView) ViewBindings.findChildViewById(rootView, id);
			if (tvChargingSummaryScreenOnSpeed == null) {
				break missingId;
			}
			
			id = R.id.tv_charging_summary_total_duration;
			TextView tvChargingSummaryTotalDuration = (TextView) ViewBindings.findChildViewById(rootView, id);
			if (tvChargingSummaryTotalDuration == null) {
				break missingId;
			}
			
			id = R.id.tv_charging_summary_total_power;
			TextView tvChargingSummaryTotalPower = (TextView) ViewBindings.findChildViewById(rootView, id);
			if (tvChargingSummaryTotalPower == null) {
				break missingId;
			}
			
			id = R.id.tv_charging_summary_total_speed;
			TextView tvChargingSummaryTotalSpeed = (TextView) ViewBindings.findChildViewById(rootView, id);
			if (tvChargingSummaryTotalSpeed == null) {
				break missingId;
			}
			
			// Reached only when all ten lookups returned non-null; the root cast runs last, after
			// every child has been confirmed.
			return new ItemChargingHistoryHeaderBinding((LinearLayout) rootView,
					cardChargingHistorySummary, tvChargingSummaryScreenOffDuration,
					tvChargingSummaryScreenOffPower, tvChargingSummaryScreenOffSpeed,
					tvChargingSummaryScreenOnDuration, tvChargingSummaryScreenOnPower,
					tvChargingSummaryScreenOnSpeed, tvChargingSummaryTotalDuration,
					tvChargingSummaryTotalPower, tvChargingSummaryTotalSpeed);
		}
		// For example, a layout lacking tv_charging_summary_total_speed passes the first nine
		// checks and breaks at the tenth, and id still holds that resource, so the message ends
		// with its name.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}

/*
 * Wraps the item_capacity_candidate_session card layout, a MaterialCardView root holding a delete
 * icon and nine text fields for one session entry. inflate builds the view tree and passes it to
 * bind. bind resolves the ten children in declaration order and only then constructs the binding
 * through the private constructor. Callers reach the views through public final references that
 * never change after construction.
 */
package com.calvetec.analysis.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvetec.analysis.R;
import com.google.android.material.card.MaterialCardView;

public final class ItemCapacityCandidateSessionBinding {
	/**
	 * Kept private and typed as MaterialCardView; getRoot is the only way out, so containers
	 * receive it with the card type.
	 */
	private final MaterialCardView rootView;

	public final ImageView btnItemSessionDelete;

	public final TextView tvItemSessionDuration;

	public final TextView tvItemSessionFcc;

	public final TextView tvItemSessionNetCharge;

	public final TextView tvItemSessionReason;

	public final TextView tvItemSessionSoc;

	public final TextView tvItemSessionStatus;

	public final TextView tvItemSessionTemp;

	public final TextView tvItemSessionTime;

	public final TextView tvItemSessionTypeBadge;
	
	private ItemCapacityCandidateSessionBinding(MaterialCardView rootView,
			ImageView btnItemSessionDelete, TextView tvItemSessionDuration,
			TextView tvItemSessionFcc, TextView tvItemSessionNetCharge,
			TextView tvItemSessionReason, TextView tvItemSessionSoc,
			TextView tvItemSessionStatus, TextView tvItemSessionTemp,
			TextView tvItemSessionTime, TextView tvItemSessionTypeBadge) {
		this.rootView = rootView;
		this.btnItemSessionDelete = btnItemSessionDelete;
		this.tvItemSessionDuration = tvItemSessionDuration;
		this.tvItemSessionFcc = tvItemSessionFcc;
		this.tvItemSessionNetCharge = tvItemSessionNetCharge;
		this.tvItemSessionReason = tvItemSessionReason;
		this.tvItemSessionSoc = tvItemSessionSoc;
		this.tvItemSessionStatus = tvItemSessionStatus;
		this.tvItemSessionTemp = tvItemSessionTemp;
		this.tvItemSessionTime = tvItemSessionTime;
		this.tvItemSessionTypeBadge = tvItemSessionTypeBadge;
	}
	
	public MaterialCardView getRoot() {
		return rootView;
	}
	
	public static ItemCapacityCandidateSessionBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}
	
	/**
	 * The layout is inflated against parent with attach false so the parent's layout parameters
	 * apply, and it is added by addView only on request; passing attachToParent true with a null
	 * parent throws NullPointerException at addView.
	 */
	public static ItemCapacityCandidateSessionBinding inflate(LayoutInflater inflater,
			ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(R.layout.item_capacity_candidate_session, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}
	
	public static ItemCapacityCandidateSessionBinding bind(View rootView) {
		// Looks up each required child view; the first missing one fails with its resource name.
		int id;
		missingId:
		{
			// btn_item_session_delete is checked first, so if it is missing the error names it
			// even when later text views are also absent.
			id = R.id.btn_item_session_delete;
			// The cast is checked at runtime: a view under this id that is not an ImageView raises
			// ClassCastException rather than the missing-view error.
			ImageView btnItemSessionDelete = (ImageView) ViewBindings.findChildViewById(rootView, id);
			if (btnItemSessionDelete == null) {
				break missingId;
			}
			
			id = R.id.tv_item_session_duration;
			TextView tvItemSessionDuration = (TextView) ViewBindings.findChildViewById(rootView, id);
			if (tvItemSessionDuration == null) {
				break missingId;
			}
			
			id = R.id.tv_item_session_fcc;
			TextView tvItemSessionFcc = (TextView) ViewBindings.findChildViewById(rootView, id);
			if (tvItemSessionFcc == null) {
				break missingId;
			}
			
			id = R.id.tv_item_session_net_charge;
			TextView tvItemSessionNetCharge = (TextView) ViewBindings.findChildViewById(rootView, id);
			if (tvItemSessionNetCharge == null) {
				break missingId;
			}
			
			id = R.id.tv_item_session_reason;
			TextView tvItemSessionReason = (TextView) ViewBindings.findChildViewById(rootView, id);
			if (tvItemSessionReason == null) {
				break missingId;
			}
			
			id = R.id.tv_item_session_soc;
			TextView tvItemSessionSoc = (TextView) ViewBindings.findChildViewById(rootView, id);
			if (tvItemSessionSoc == null) {
				break missingId;
			}
			
			id = R.id.tv_item_session_status;
			TextView tvItemSessionStatus = (TextView) ViewBindings.findChildViewById(rootView, id);
			if (tvItemSessionStatus == null) {
				break missingId;
			}
			
			id = R.id.tv_item_session_temp;
			TextView tvItemSessionTemp = (TextView) ViewBindings.findChildViewById(rootView, id);
			if (tvItemSessionTemp == null) {
				break missingId;
			}
			
			id = R.id.tv_item_session_time;
			TextView tvItemSessionTime = (TextView) ViewBindings.findChildViewById(rootView, id);
			if (tvItemSessionTime == null) {
				break missingId;
			}
			
			id = R.id.tv_item_session_type_badge;
			TextView tvItemSessionTypeBadge = (TextView) ViewBindings.findChildViewById(rootView, id);
			if (tvItemSessionTypeBadge == null) {
				break missingId;
			}
			
			// Casting rootView here requires the root element to be a MaterialCardView; a view of
			// another root type fails with ClassCastException once all ids have resolved.
			return new ItemCapacityCandidateSessionBinding((MaterialCardView) rootView,
					btnItemSessionDelete, tvItemSessionDuration, tvItemSessionFcc,
					tvItemSessionNetCharge, tvItemSessionReason, tvItemSessionSoc,
					tvItemSessionStatus, tvItemSessionTemp, tvItemSessionTime,
					tvItemSessionTypeBadge);
		}
		// After a break, id always holds the lookup that came back null, and getResourceName turns
		// it into the readable name used in the message.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}

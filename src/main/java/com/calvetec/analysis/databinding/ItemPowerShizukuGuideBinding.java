/*
 * Gives typed access to the Shizuku guide card: an action button plus title and description text.
 * inflate builds the card and passes its root to bind, which resolves the three children and
 * throws if any is absent.
 */
package com.calvetec.analysis.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvetec.analysis.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

public final class ItemPowerShizukuGuideBinding {
  private final MaterialCardView rootView;

  public final MaterialButton btnShizukuAction;

  /**
   * The root card itself, the same object as rootView.
   */
  public final MaterialCardView cardShizukuGuide;

  public final TextView tvShizukuGuideDesc;

  public final TextView tvShizukuGuideTitle;

  private ItemPowerShizukuGuideBinding(MaterialCardView rootView,
      MaterialButton btnShizukuAction, MaterialCardView cardShizukuGuide,
      TextView tvShizukuGuideDesc, TextView tvShizukuGuideTitle) {
    this.rootView = rootView;
    this.btnShizukuAction = btnShizukuAction;
    this.cardShizukuGuide = cardShizukuGuide;
    this.tvShizukuGuideDesc = tvShizukuGuideDesc;
    this.tvShizukuGuideTitle = tvShizukuGuideTitle;
  }

  public MaterialCardView getRoot() {
    return rootView;
  }

  public static ItemPowerShizukuGuideBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemPowerShizukuGuideBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // false keeps the card as inflate's return value; the card is added to parent only when
    // attachToParent is true, and parent must then be non-null.
    View root = inflater.inflate(R.layout.item_power_shizuku_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemPowerShizukuGuideBinding bind(View rootView) {
    int id;
    // Order of checks: action button, then root cast, then description and title. id names the
    // failed lookup on a break.
    missingId: {
      id = R.id.btn_shizuku_action;
      MaterialButton btnShizukuAction = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnShizukuAction == null) {
        break missingId;
      }

      // The root is cast without a lookup, so it cannot cause the missing-view error but throws
      // ClassCastException if it is not a MaterialCardView.
      MaterialCardView cardShizukuGuide = (MaterialCardView) rootView;

      id = R.id.tv_shizuku_guide_desc;
      TextView tvShizukuGuideDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvShizukuGuideDesc == null) {
        break missingId;
      }

      id = R.id.tv_shizuku_guide_title;
      TextView tvShizukuGuideTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvShizukuGuideTitle == null) {
        break missingId;
      }

      return new ItemPowerShizukuGuideBinding((MaterialCardView) rootView, btnShizukuAction,
          cardShizukuGuide, tvShizukuGuideDesc, tvShizukuGuideTitle);
    }
    // For example, if tv_shizuku_guide_desc is absent, the title is never looked up and the
    // message names the description's ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

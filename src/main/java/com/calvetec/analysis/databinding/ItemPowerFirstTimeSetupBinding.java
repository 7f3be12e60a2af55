/*
 * Gives typed access to the views of the first-time setup card: a confirm button, a normal-mode
 * and a Shizuku-mode card, one radio button for each, and the Shizuku title. Both inflate
 * overloads build the layout and pass its top view to bind; a caller holding an already inflated
 * view can call bind directly. bind resolves every required child once and fails at once if one is
 * absent, so the public fields are never null afterwards.
 */
package com.calvetec.analysis.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.calvetec.analysis.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

public final class ItemPowerFirstTimeSetupBinding {
  /**
   * The card at the top of the layout; cardFirstTimeSetupRoot refers to this same object.
   */
  private final MaterialCardView rootView;

  public final MaterialButton btnSetupConfirm;

  public final MaterialCardView cardFirstTimeSetupRoot;

  public final MaterialCardView cardSetupModeNormal;

  public final MaterialCardView cardSetupModeShizuku;

  public final RadioButton radioSetupNormal;

  public final RadioButton radioSetupShizuku;

  public final TextView tvSetupShizukuTitle;

  private ItemPowerFirstTimeSetupBinding(MaterialCardView rootView,
      MaterialButton btnSetupConfirm, MaterialCardView cardFirstTimeSetupRoot,
      MaterialCardView cardSetupModeNormal,
      MaterialCardView cardSetupModeShizuku, RadioButton radioSetupNormal,
      RadioButton radioSetupShizuku, TextView tvSetupShizukuTitle) {
    this.rootView = rootView;
    this.btnSetupConfirm = btnSetupConfirm;
    this.cardFirstTimeSetupRoot = cardFirstTimeSetupRoot;
    this.cardSetupModeNormal = cardSetupModeNormal;
    this.cardSetupModeShizuku = cardSetupModeShizuku;
    this.radioSetupNormal = radioSetupNormal;
    this.radioSetupShizuku = radioSetupShizuku;
    this.tvSetupShizukuTitle = tvSetupShizukuTitle;
  }

  public MaterialCardView getRoot() {
    return rootView;
  }

  public static ItemPowerFirstTimeSetupBinding inflate(LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  public static ItemPowerFirstTimeSetupBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than the parent, which bind
    // needs to cast; a non-null parent still supplies layout params. When attachToParent is true,
    // parent must not be null or addView throws.
    View root = inflater.inflate(R.layout.item_power_first_time_setup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemPowerFirstTimeSetupBinding bind(View rootView) {
    int id;
    // id is set before each lookup, so on a break it names the view that came back null. For
    // example, if the first five lookups succeed and tv_setup_shizuku_title does not, id holds
    // R.id.tv_setup_shizuku_title when control leaves the block.
    missingId: {
      id = R.id.btn_setup_confirm;
      MaterialButton btnSetupConfirm = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnSetupConfirm == null) {
        break missingId;
      }

      // The root is the card itself, so it is cast rather than looked up; a root of another type
      // throws ClassCastException here.
      MaterialCardView cardFirstTimeSetupRoot = (MaterialCardView) rootView;

      id = R.id.card_setup_mode_normal;
      MaterialCardView cardSetupModeNormal = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
      if (cardSetupModeNormal == null) {
        break missingId;
      }

      id = R.id.card_setup_mode_shizuku;
      MaterialCardView cardSetupModeShizuku = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
      if (cardSetupModeShizuku == null) {
        break missingId;
      }

      id = R.id.radio_setup_normal;
      RadioButton radioSetupNormal = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (radioSetupNormal == null) {
        break missingId;
      }

      id = R.id.radio_setup_shizuku;
      RadioButton radioSetupShizuku = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (radioSetupShizuku == null) {
        break missingId;
      }

      id = R.id.tv_setup_shizuku_title;
      TextView tvSetupShizukuTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSetupShizukuTitle == null) {
        break missingId;
      }

      return new ItemPowerFirstTimeSetupBinding((MaterialCardView) rootView, btnSetupConfirm,
          cardFirstTimeSetupRoot, cardSetupModeNormal, cardSetupModeShizuku, radioSetupNormal,
          radioSetupShizuku, tvSetupShizukuTitle);
    }
    // The failing ID is turned into its resource name so the message says which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

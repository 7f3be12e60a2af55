/*
 * Holds typed references to the views of the dialog_power_unit_switch_explanation layout: a
 * LinearLayout root containing a confirm TextView, a CheckBox and six TextViews. Callers either
 * inflate the layout through one of the inflate overloads or pass an already inflated root to
 * bind. Both routes end in bind, which looks up every child id and only then calls the private
 * constructor. As a result, a built instance never holds a null view, and callers read the public
 * final fields directly once it exists.
 */
package com.calvetec.analysis.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calvetec.analysis.R;

public final class DialogPowerUnitSwitchExplanationBinding {
  /**
   * Kept private and reachable only through getRoot; it is the same object that was passed to
   * bind, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnUnitDialogConfirm;

  @NonNull
  public final CheckBox cbUnitDialogDonotShow;

  @NonNull
  public final TextView tvUnitDialogDefinition;

  @NonNull
  public final TextView tvUnitDialogExample;

  @NonNull
  public final TextView tvUnitDialogFormula;

  @NonNull
  public final TextView tvUnitDialogScience;

  @NonNull
  public final TextView tvUnitDialogSubtitle;

  @NonNull
  public final TextView tvUnitDialogTitle;

  private DialogPowerUnitSwitchExplanationBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnUnitDialogConfirm, @NonNull CheckBox cbUnitDialogDonotShow,
      @NonNull TextView tvUnitDialogDefinition, @NonNull TextView tvUnitDialogExample,
      @NonNull TextView tvUnitDialogFormula, @NonNull TextView tvUnitDialogScience,
      @NonNull TextView tvUnitDialogSubtitle, @NonNull TextView tvUnitDialogTitle) {
    this.rootView = rootView;
    this.btnUnitDialogConfirm = btnUnitDialogConfirm;
    this.cbUnitDialogDonotShow = cbUnitDialogDonotShow;
    this.tvUnitDialogDefinition = tvUnitDialogDefinition;
    this.tvUnitDialogExample = tvUnitDialogExample;
    this.tvUnitDialogFormula = tvUnitDialogFormula;
    this.tvUnitDialogScience = tvUnitDialogScience;
    this.tvUnitDialogSubtitle = tvUnitDialogSubtitle;
    this.tvUnitDialogTitle = tvUnitDialogTitle;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached to anything.
   */
  @NonNull
  public static DialogPowerUnitSwitchExplanationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing attachToParent true requires a non-null parent, because parent.addView is called on it
   * directly.
   */
  @NonNull
  public static DialogPowerUnitSwitchExplanationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching the root itself; a given parent is still
    // used to build the root's layout params, and the explicit addView below does the attaching.
    View root = inflater.inflate(R.layout.dialog_power_unit_switch_explanation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Ids are checked in alphabetical order of their names, and the first null result stops the
   * search, so only that one id is reported. For example, if both cb_unit_dialog_donot_show and
   * tv_unit_dialog_title are absent, the exception names the checkbox because it is checked
   * second. Each cast throws ClassCastException if the view under an id has a different type.
   */
  @NonNull
  public static DialogPowerUnitSwitchExplanationBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btn_unit_dialog_confirm;
      TextView btnUnitDialogConfirm = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnUnitDialogConfirm == null) {
        break missingId;
      }

      id = R.id.cb_unit_dialog_donot_show;
      CheckBox cbUnitDialogDonotShow = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (cbUnitDialogDonotShow == null) {
        break missingId;
      }

      id = R.id.tv_unit_dialog_definition;
      TextView tvUnitDialogDefinition = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvUnitDialogDefinition == null) {
        break missingId;
      }

      id = R.id.tv_unit_dialog_example;
      TextView tvUnitDialogExample = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvUnitDialogExample == null) {
        break missingId;
      }

      id = R.id.tv_unit_dialog_formula;
      TextView tvUnitDialogFormula = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvUnitDialogFormula == null) {
        break missingId;
      }

      id = R.id.tv_unit_dialog_science;
      TextView tvUnitDialogScience = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvUnitDialogScience == null) {
        break missingId;
      }

      id = R.id.tv_unit_dialog_subtitle;
      TextView tvUnitDialogSubtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvUnitDialogSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_unit_dialog_title;
      TextView tvUnitDialogTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvUnitDialogTitle == null) {
        break missingId;
      }

      // The root cast assumes the layout's top view is a LinearLayout; any other root type throws
      // ClassCastException here, but only after every child was found.
      return new DialogPowerUnitSwitchExplanationBinding((LinearLayout) rootView,
          btnUnitDialogConfirm, cbUnitDialogDonotShow, tvUnitDialogDefinition, tvUnitDialogExample,
          tvUnitDialogFormula, tvUnitDialogScience, tvUnitDialogSubtitle, tvUnitDialogTitle);
    }
    // Reached only through a break, so id holds the failed lookup's id; getResourceName turns it
    // into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

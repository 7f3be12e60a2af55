/*
 * Wraps an inflated dialog_current_calibration view tree in an object whose public final fields
 * hold its two MaterialButtons, eight RadioButtons, three MaterialSwitches and four TextViews, so
 * callers reach each child without repeated lookups. Callers either use inflate, which builds the
 * tree and passes it to bind, or call bind on a tree inflated elsewhere. bind looks up every child
 * by id and calls the private constructor only when all of them are present, so a returned
 * instance never has a null field. The first absent id ends the lookup with a NullPointerException
 * that names it.
 */
package com.calvetec.analysis.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calvetec.analysis.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.materialswitch.MaterialSwitch;

/**
 * Immutable holder: every field is assigned once in the private constructor, and that constructor
 * is reached only from bind after each view has been found non-null.
 */
public final class DialogCurrentCalibrationBinding {
  /**
   * Private and typed as ScrollView; getRoot exposes it as a plain View and getTypedRoot as the
   * ScrollView itself.
   */
  private final ScrollView rootView;

  public final MaterialButton btnCancel;

  public final MaterialButton btnConfirm;

  public final RadioButton rbMultNeg1;

  public final RadioButton rbMultNeg10;

  public final RadioButton rbMultNeg100;

  public final RadioButton rbMultNeg1000;

  public final RadioButton rbMultPos1;

  public final RadioButton rbMultPos10;

  public final RadioButton rbMultPos100;

  public final RadioButton rbMultPos1000;

  public final MaterialSwitch switchCoulombFallback;

  public final MaterialSwitch switchDualCell;

  public final MaterialSwitch switchInvertPolarity;

  public final TextView tvCalibratedCurrent;

  public final TextView tvDialogDesc;

  public final TextView tvDialogTitle;

  public final TextView tvRawCurrent;

  /**
   * Stores the arguments as given with no checks of its own, because bind, its only caller, has
   * already rejected null for every child.
   */
  private DialogCurrentCalibrationBinding(ScrollView rootView,
      MaterialButton btnCancel, MaterialButton btnConfirm,
      RadioButton rbMultNeg1, RadioButton rbMultNeg10,
      RadioButton rbMultNeg100, RadioButton rbMultNeg1000,
      RadioButton rbMultPos1, RadioButton rbMultPos10,
      RadioButton rbMultPos100, RadioButton rbMultPos1000,
      MaterialSwitch switchCoulombFallback, MaterialSwitch switchDualCell,
      MaterialSwitch switchInvertPolarity, TextView tvCalibratedCurrent,
      TextView tvDialogDesc, TextView tvDialogTitle,
      TextView tvRawCurrent) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.rbMultNeg1 = rbMultNeg1;
    this.rbMultNeg10 = rbMultNeg10;
    this.rbMultNeg100 = rbMultNeg100;
    this.rbMultNeg1000 = rbMultNeg1000;
    this.rbMultPos1 = rbMultPos1;
    this.rbMultPos10 = rbMultPos10;
    this.rbMultPos100 = rbMultPos100;
    this.rbMultPos1000 = rbMultPos1000;
    this.switchCoulombFallback = switchCoulombFallback;
    this.switchDualCell = switchDualCell;
    this.switchInvertPolarity = switchInvertPolarity;
    this.tvCalibratedCurrent = tvCalibratedCurrent;
    this.tvDialogDesc = tvDialogDesc;
    this.tvDialogTitle = tvDialogTitle;
    this.tvRawCurrent = tvRawCurrent;
  }

  /**
   * Returns the same object as getTypedRoot, widened to View for callers that need only the base
   * type.
   */
  public View getRoot() {
    return getTypedRoot();
  }

  public ScrollView getTypedRoot() {
    return rootView;
  }

  /**
   * With no parent, LayoutInflater has nothing to build the root's layout parameters from, so the
   * root's layout_ attributes in the XML take no effect until the caller adds the view somewhere.
   */
  public static DialogCurrentCalibrationBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogCurrentCalibrationBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the inflater create layout parameters suited to that
    // parent without attaching. The returned root is then the inflated layout itself rather than
    // the parent, which bind needs.
    View root = inflater.inflate(R.layout.dialog_current_calibration, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ScrollView containing all fifteen ids below; a partial tree throws instead
   * of returning a binding with null fields.
   */
  public static DialogCurrentCalibrationBinding bind(View rootView) {
    // Always holds the id being looked up at that moment, so after a break it names the first view
    // that was absent.
    int id;
    // Every break missingId jumps past the return to the shared error path after the block, giving
    // one exit for all seventeen failure cases.
    missingId: {
      // Lookups run in this fixed order; if several views are absent, only the first one in this
      // order is reported.
      id = R.id.btn_cancel;
      MaterialButton btnCancel = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      MaterialButton btnConfirm = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.rb_mult_neg_1;
      RadioButton rbMultNeg1 = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (rbMultNeg1 == null) {
        break missingId;
      }

      id = R.id.rb_mult_neg_10;
      RadioButton rbMultNeg10 = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (rbMultNeg10 == null) {
        break missingId;
      }

      id = R.id.rb_mult_neg_100;
      RadioButton rbMultNeg100 = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (rbMultNeg100 == null) {
        break missingId;
      }

      id = R.id.rb_mult_neg_1000;
      RadioButton rbMultNeg1000 = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (rbMultNeg1000 == null) {
        break missingId;
      }

      id = R.id.rb_mult_pos_1;
      RadioButton rbMultPos1 = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (rbMultPos1 == null) {
        break missingId;
      }

      id = R.id.rb_mult_pos_10;
      RadioButton rbMultPos10 = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (rbMultPos10 == null) {
        break missingId;
      }

      id = R.id.rb_mult_pos_100;
      RadioButton rbMultPos100 = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (rbMultPos100 == null) {
        break missingId;
      }

      id = R.id.rb_mult_pos_1000;
      RadioButton rbMultPos1000 = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (rbMultPos1000 == null) {
        break missingId;
      }

      id = R.id.switch_coulomb_fallback;
      MaterialSwitch switchCoulombFallback =
          (MaterialSwitch) ViewBindings.findChildViewById(rootView, id);
      if (switchCoulombFallback == null) {
        break missingId;
      }

      id = R.id.switch_dual_cell;
      MaterialSwitch switchDualCell =
          (MaterialSwitch) ViewBindings.findChildViewById(rootView, id);
      if (switchDualCell == null) {
        break missingId;
      }

      id = R.id.switch_invert_polarity;
      MaterialSwitch switchInvertPolarity =
          (MaterialSwitch) ViewBindings.findChildViewById(rootView, id);
      if (switchInvertPolarity == null) {
        break missingId;
      }

      id = R.id.tv_calibrated_current;
      TextView tvCalibratedCurrent = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCalibratedCurrent == null) {
        break missingId;
      }

      id = R.id.tv_dialog_desc;
      TextView tvDialogDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDialogDesc == null) {
        break missingId;
      }

      id = R.id.tv_dialog_title;
      TextView tvDialogTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDialogTitle == null) {
        break missingId;
      }

      id = R.id.tv_raw_current;
      TextView tvRawCurrent = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvRawCurrent == null) {
        break missingId;
      }

      // The root is cast only after every child has been found, so a root that is not a ScrollView
      // fails here with ClassCastException rather than the missing-view exception.
      return new DialogCurrentCalibrationBinding((ScrollView) rootView, btnCancel, btnConfirm,
          rbMultNeg1, rbMultNeg10, rbMultNeg100, rbMultNeg1000, rbMultPos1, rbMultPos10,
          rbMultPos100, rbMultPos1000, switchCoulombFallback, switchDualCell, switchInvertPolarity,
          tvCalibratedCurrent, tvDialogDesc, tvDialogTitle, tvRawCurrent);
    }
    // getResourceName turns the int id into its full name, so a missing btn_cancel yields a
    // message such as "Missing required view with ID: com.calvetec.analysis:id/btn_cancel".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

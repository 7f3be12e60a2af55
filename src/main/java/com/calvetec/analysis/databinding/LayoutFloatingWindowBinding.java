/*
 * Gives typed access to the eight views of R.layout.layout_floating_window: a power group and a
 * temp group, each with an icon and a text, plus a divider text. The inflate overloads inflate
 * that layout and pass its root to bind. bind looks up each child id in turn and throws naming the
 * first one missing, so a constructed binding always has every field set. The root must be a
 * LinearLayout and is stored both as rootView and as layoutFloatingRoot.
 */
package com.calvetec.analysis.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calvetec.analysis.R;

public final class LayoutFloatingWindowBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivFloatingPowerIcon;

  @NonNull
  public final ImageView ivFloatingTempIcon;

  @NonNull
  public final LinearLayout layoutFloatingPower;

  @NonNull
  public final LinearLayout layoutFloatingRoot;

  @NonNull
  public final LinearLayout layoutFloatingTemp;

  @NonNull
  public final TextView tvFloatingDivider;

  @NonNull
  public final TextView tvFloatingPower;

  @NonNull
  public final TextView tvFloatingTemp;

  private LayoutFloatingWindowBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivFloatingPowerIcon, @NonNull ImageView ivFloatingTempIcon,
      @NonNull LinearLayout layoutFloatingPower, @NonNull LinearLayout layoutFloatingRoot,
      @NonNull LinearLayout layoutFloatingTemp, @NonNull TextView tvFloatingDivider,
      @NonNull TextView tvFloatingPower, @NonNull TextView tvFloatingTemp) {
    this.rootView = rootView;
    this.ivFloatingPowerIcon = ivFloatingPowerIcon;
    this.ivFloatingTempIcon = ivFloatingTempIcon;
    this.layoutFloatingPower = layoutFloatingPower;
    this.layoutFloatingRoot = layoutFloatingRoot;
    this.layoutFloatingTemp = layoutFloatingTemp;
    this.tvFloatingDivider = tvFloatingDivider;
    this.tvFloatingPower = tvFloatingPower;
    this.tvFloatingTemp = tvFloatingTemp;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFloatingWindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true. Inflating with attachToRoot false keeps
   * the return value the inflated root, and the root is then attached with parent.addView before
   * binding.
   */
  @NonNull
  public static LayoutFloatingWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_floating_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFloatingWindowBinding bind(@NonNull View rootView) {
    // The last looked-up id is kept so a missing view can be named in the exception.
    int id;
    // Any null lookup breaks out to the exception below; only full success returns from inside the
    // block.
    missingId: {
      id = R.id.iv_floating_power_icon;
      ImageView ivFloatingPowerIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivFloatingPowerIcon == null) {
        break missingId;
      }

      id = R.id.iv_floating_temp_icon;
      ImageView ivFloatingTempIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivFloatingTempIcon == null) {
        break missingId;
      }

      id = R.id.layout_floating_power;
      LinearLayout layoutFloatingPower =
          (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutFloatingPower == null) {
        break missingId;
      }

      // Cast rather than looked up, and id is left unchanged, so a root that is not a LinearLayout
      // throws ClassCastException here; it sits between the two group lookups to follow
      // alphabetical field order.
      LinearLayout layoutFloatingRoot = (LinearLayout) rootView;

      id = R.id.layout_floating_temp;
      LinearLayout layoutFloatingTemp =
          (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutFloatingTemp == null) {
        break missingId;
      }

      id = R.id.tv_floating_divider;
      TextView tvFloatingDivider = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvFloatingDivider == null) {
        break missingId;
      }

      id = R.id.tv_floating_power;
      TextView tvFloatingPower = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvFloatingPower == null) {
        break missingId;
      }

      id = R.id.tv_floating_temp;
      TextView tvFloatingTemp = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvFloatingTemp == null) {
        break missingId;
      }

      // The root goes in twice, as rootView and as layoutFloatingRoot, which therefore always hold
      // the same reference.
      return new LayoutFloatingWindowBinding((LinearLayout) rootView, ivFloatingPowerIcon,
          ivFloatingTempIcon, layoutFloatingPower, layoutFloatingRoot, layoutFloatingTemp,
          tvFloatingDivider, tvFloatingPower, tvFloatingTemp);
    }
    // For example, a layout lacking tv_floating_temp produces a message ending in
    // id/tv_floating_temp, since that was the last id assigned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

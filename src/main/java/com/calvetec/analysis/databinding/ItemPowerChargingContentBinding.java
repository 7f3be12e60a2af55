/*
 * Binds a LinearLayout row that wraps one included charging-stats layout. bind finds the include
 * by id and hands that subtree to LayoutChargingStatsBinding.bind, so the nested binding is built
 * before this one and is exposed through layoutChargingContent.
 */
package com.calvetec.analysis.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.calvetec.analysis.R;

public final class ItemPowerChargingContentBinding implements ViewBinding {
  public final LayoutChargingStatsBinding layoutChargingContent;

  public final LinearLayout layoutChargingContentItemRoot;

  private final LinearLayout rootView;

  private ItemPowerChargingContentBinding(LinearLayout rootView,
      LayoutChargingStatsBinding layoutChargingContent,
      LinearLayout layoutChargingContentItemRoot) {
    this.rootView = rootView;
    this.layoutChargingContent = layoutChargingContent;
    this.layoutChargingContentItemRoot = layoutChargingContentItemRoot;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ItemPowerChargingContentBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemPowerChargingContentBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passed false so the row itself comes back; attaching, when asked, is done by addView and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_power_charging_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemPowerChargingContentBinding bind(View rootView) {
    // A missing included layout is reported by its resource name.
    int id;
    missingId: {
      id = R.id.layout_charging_content;
      View layoutChargingContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutChargingContent == null) {
        break missingId;
      }
      // Any exception thrown by the nested bind is not caught here and reaches the caller of bind
      // or inflate.
      LayoutChargingStatsBinding binding_layoutChargingContent = LayoutChargingStatsBinding.bind(layoutChargingContent);

      // Cast of the root, also returned by getRoot(), so both fields point at the same
      // LinearLayout; a root of another type throws ClassCastException.
      LinearLayout layoutChargingContentItemRoot = (LinearLayout) rootView;

      return new ItemPowerChargingContentBinding((LinearLayout) rootView,
          binding_layoutChargingContent, layoutChargingContentItemRoot);
    }
    // Only the include id can be reported here, since it is the sole lookup in this method.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

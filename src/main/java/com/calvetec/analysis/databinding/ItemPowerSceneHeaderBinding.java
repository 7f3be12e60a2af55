/*
 * Gives typed access to the scene header card: a title, help and sort icons, a permission banner
 * with a grant control, and a background-stats container with its switch. inflate builds the card
 * and passes its root to bind, which resolves each child once and throws if one is absent. The
 * binding holds references only; listeners and visibility are left to callers.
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
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.materialswitch.MaterialSwitch;

public final class ItemPowerSceneHeaderBinding {
  private final MaterialCardView rootView;

  /**
   * Typed as TextView even though it acts as a button, so callers use TextView APIs such as
   * setText on it.
   */
  public final TextView btnGrantPermission;

  /**
   * Both icon controls are ImageViews, not buttons, and must be made clickable by the layout or
   * the caller.
   */
  public final ImageView btnSceneHelp;

  public final ImageView btnSceneSort;

  /**
   * Refers to the same card as rootView.
   */
  public final MaterialCardView cardSceneHeaderRoot;

  public final LinearLayout layoutBackgroundStatsContainer;

  public final LinearLayout layoutPermissionBanner;

  public final MaterialSwitch switchBackgroundStats;

  public final TextView tvSceneTitle;

  private ItemPowerSceneHeaderBinding(MaterialCardView rootView,
      TextView btnGrantPermission, ImageView btnSceneHelp,
      ImageView btnSceneSort, MaterialCardView cardSceneHeaderRoot,
      LinearLayout layoutBackgroundStatsContainer,
      LinearLayout layoutPermissionBanner, MaterialSwitch switchBackgroundStats,
      TextView tvSceneTitle) {
    this.rootView = rootView;
    this.btnGrantPermission = btnGrantPermission;
    this.btnSceneHelp = btnSceneHelp;
    this.btnSceneSort = btnSceneSort;
    this.cardSceneHeaderRoot = cardSceneHeaderRoot;
    this.layoutBackgroundStatsContainer = layoutBackgroundStatsContainer;
    this.layoutPermissionBanner = layoutPermissionBanner;
    this.switchBackgroundStats = switchBackgroundStats;
    this.tvSceneTitle = tvSceneTitle;
  }

  public MaterialCardView getRoot() {
    return rootView;
  }

  public static ItemPowerSceneHeaderBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemPowerSceneHeaderBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // inflate gets false so it returns the card, not the parent; addView then attaches it only on
    // request, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_power_scene_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemPowerSceneHeaderBinding bind(View rootView) {
    int id;
    // id always holds the ID of the most recent lookup, so a break reports the exact view that was
    // not found.
    missingId: {
      id = R.id.btn_grant_permission;
      TextView btnGrantPermission = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnGrantPermission == null) {
        break missingId;
      }

      id = R.id.btn_scene_help;
      ImageView btnSceneHelp = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnSceneHelp == null) {
        break missingId;
      }

      id = R.id.btn_scene_sort;
      ImageView btnSceneSort = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnSceneSort == null) {
        break missingId;
      }

      // The root is cast only after the first three lookups, so a layout missing
      // btn_grant_permission reports that ID before any type check on the root. A non-card root
      // throws ClassCastException here.
      MaterialCardView cardSceneHeaderRoot = (MaterialCardView) rootView;

      id = R.id.layout_background_stats_container;
      LinearLayout layoutBackgroundStatsContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutBackgroundStatsContainer == null) {
        break missingId;
      }

      id = R.id.layout_permission_banner;
      LinearLayout layoutPermissionBanner = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutPermissionBanner == null) {
        break missingId;
      }

      id = R.id.switch_background_stats;
      // Cast to MaterialSwitch, so the layout view with this ID must be that type or a subclass.
      MaterialSwitch switchBackgroundStats = (MaterialSwitch) ViewBindings.findChildViewById(rootView, id);
      if (switchBackgroundStats == null) {
        break missingId;
      }

      id = R.id.tv_scene_title;
      TextView tvSceneTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSceneTitle == null) {
        break missingId;
      }

      // rootView is cast again here and passed twice, once as the root and once as
      // cardSceneHeaderRoot.
      return new ItemPowerSceneHeaderBinding((MaterialCardView) rootView, btnGrantPermission,
          btnSceneHelp, btnSceneSort, cardSceneHeaderRoot, layoutBackgroundStatsContainer,
          layoutPermissionBanner, switchBackgroundStats, tvSceneTitle);
    }
    // Converts the last attempted ID to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Inflates the item_power_snapshot_banner layout or wraps an existing root. bind then finds
 * btn_power_restore_realtime and tv_power_snapshot_hint under that root and exposes them together
 * with the root. Both views are required: a missing id makes bind throw and name the first one
 * that is absent, so every field of a returned binding is non-null.
 */
package com.calvetec.analysis.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calvetec.analysis.R;

public final class ItemPowerSnapshotBannerBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared and cast as a TextView even though its name starts with btn, so the layout must give
   * this id a TextView or a subclass of TextView.
   */
  @NonNull
  public final TextView btnPowerRestoreRealtime;

  /**
   * Same object as rootView; bind takes it from the cast of the root rather than from a lookup.
   */
  @NonNull
  public final LinearLayout layoutPowerSnapshotBanner;

  @NonNull
  public final TextView tvPowerSnapshotHint;

  private ItemPowerSnapshotBannerBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnPowerRestoreRealtime,
      @NonNull LinearLayout layoutPowerSnapshotBanner, @NonNull TextView tvPowerSnapshotHint) {
    this.rootView = rootView;
    this.btnPowerRestoreRealtime = btnPowerRestoreRealtime;
    this.layoutPowerSnapshotBanner = layoutPowerSnapshotBanner;
    this.tvPowerSnapshotHint = tvPowerSnapshotHint;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPowerSnapshotBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPowerSnapshotBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params to the inflater; attaching happens below when
    // attachToParent is true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.item_power_snapshot_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPowerSnapshotBannerBinding bind(@NonNull View rootView) {
    // id is set before each lookup so the exception below names the first missing view.
    int id;
    // The lookup order decides which id is reported when several are missing:
    // btn_power_restore_realtime is checked before tv_power_snapshot_hint.
    missingId: {
      id = R.id.btn_power_restore_realtime;
      TextView btnPowerRestoreRealtime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnPowerRestoreRealtime == null) {
        break missingId;
      }

      // Throws ClassCastException if the banner layout's root is not a LinearLayout.
      LinearLayout layoutPowerSnapshotBanner = (LinearLayout) rootView;

      id = R.id.tv_power_snapshot_hint;
      TextView tvPowerSnapshotHint = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPowerSnapshotHint == null) {
        break missingId;
      }

      return new ItemPowerSnapshotBannerBinding((LinearLayout) rootView, btnPowerRestoreRealtime,
          layoutPowerSnapshotBanner, tvPowerSnapshotHint);
    }
    // Reached only through a break, with id still holding the id of the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

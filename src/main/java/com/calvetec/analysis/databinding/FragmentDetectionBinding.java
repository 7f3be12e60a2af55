/*
 * Holds typed references to the views of the fragment_detection layout. Both inflate overloads end
 * in bind. bind looks up each required child by id and calls the private constructor only when all
 * seven are present. So every instance has all of its fields set and correctly typed, and its root
 * is a LinearLayout.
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
import androidx.viewpager2.widget.ViewPager2;

import com.calvetec.analysis.R;
import com.calvetec.analysis.ui.view.ViewPagerSwipeRefreshLayout;
import com.google.android.material.tabs.TabLayout;

public final class FragmentDetectionBinding {
  /**
   * Kept private and exposed only through getRoot; it is the same view object that was passed to
   * bind, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout btnDetectionHistory;

  @NonNull
  public final TextView btnRestoreRealtime;

  @NonNull
  public final ViewPager2 detectionViewPager;

  @NonNull
  public final LinearLayout layoutHistorySnapshotBanner;

  @NonNull
  public final ViewPagerSwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView tvHistorySnapshotHint;

  /**
   * Private, so the only way to get an instance is through bind, after every argument has been
   * checked for null.
   */
  private FragmentDetectionBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout btnDetectionHistory, @NonNull TextView btnRestoreRealtime,
      @NonNull ViewPager2 detectionViewPager, @NonNull LinearLayout layoutHistorySnapshotBanner,
      @NonNull ViewPagerSwipeRefreshLayout swipeRefreshLayout, @NonNull TabLayout tabLayout,
      @NonNull TextView tvHistorySnapshotHint) {
    this.rootView = rootView;
    this.btnDetectionHistory = btnDetectionHistory;
    this.btnRestoreRealtime = btnRestoreRealtime;
    this.detectionViewPager = detectionViewPager;
    this.layoutHistorySnapshotBanner = layoutHistorySnapshotBanner;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tabLayout = tabLayout;
    this.tvHistorySnapshotHint = tvHistorySnapshotHint;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDetectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDetectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach false because inflate with attach true returns the parent
    // rather than the new root, and bind needs the root. When attachToParent is true, parent must
    // be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_detection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDetectionBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path below, with id
    // still holding the id that was just tried.
    missingId: {
      id = R.id.btn_detection_history;
      LinearLayout btnDetectionHistory = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (btnDetectionHistory == null) {
        break missingId;
      }

      id = R.id.btn_restore_realtime;
      TextView btnRestoreRealtime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnRestoreRealtime == null) {
        break missingId;
      }

      id = R.id.detection_view_pager;
      ViewPager2 detectionViewPager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
      if (detectionViewPager == null) {
        break missingId;
      }

      id = R.id.layout_history_snapshot_banner;
      LinearLayout layoutHistorySnapshotBanner = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutHistorySnapshotBanner == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      ViewPagerSwipeRefreshLayout swipeRefreshLayout = (ViewPagerSwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tv_history_snapshot_hint;
      TextView tvHistorySnapshotHint = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvHistorySnapshotHint == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned non-null; a root that is not a LinearLayout
      // fails here with a ClassCastException instead of the missing-view message.
      return new FragmentDetectionBinding((LinearLayout) rootView, btnDetectionHistory,
          btnRestoreRealtime, detectionViewPager, layoutHistorySnapshotBanner, swipeRefreshLayout,
          tabLayout, tvHistorySnapshotHint);
    }
    // Reached only by a break. For example, a layout that has the five views checked before
    // tab_layout but lacks tab_layout produces a message naming tab_layout in its
    // package:type/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the fragment_bugreport layout, whose root is a NestedScrollView. The layout holds an
 * import Button, a toggle ImageView, a ProgressBar, two TextViews, three LinearLayouts and an
 * included layout bound through LayoutBatteryParamItemsBinding. bind differs from the dialog
 * bindings in two ways. First, the included view is wrapped in its own binding as soon as it is
 * found. Second, nestedScrollView is not looked up but is the root itself, so that field and
 * getRoot return the same object. Any absent id aborts with a NullPointerException before an
 * instance is made.
 */
package com.calvetec.analysis.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.calvetec.analysis.R;

public final class FragmentBugreportBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final Button btnImportBugreport;

  @NonNull
  public final ImageView ivToggleIcon;

  /**
   * A nested binding, not a view; the views inside the included layout are reached through its own
   * fields.
   */
  @NonNull
  public final LayoutBatteryParamItemsBinding layoutParams;

  @NonNull
  public final LinearLayout layoutRawHealthInfo;

  /**
   * Same object as rootView; bind assigns the cast root here instead of searching for a child.
   */
  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final ProgressBar progressBarBugreport;

  @NonNull
  public final LinearLayout rawContentContainer;

  @NonNull
  public final LinearLayout rawToggleHeader;

  @NonNull
  public final TextView tvBugreportStatus;

  @NonNull
  public final TextView tvRawHealthInfo;

  private FragmentBugreportBinding(@NonNull NestedScrollView rootView,
      @NonNull Button btnImportBugreport, @NonNull ImageView ivToggleIcon,
      @NonNull LayoutBatteryParamItemsBinding layoutParams,
      @NonNull LinearLayout layoutRawHealthInfo, @NonNull NestedScrollView nestedScrollView,
      @NonNull ProgressBar progressBarBugreport, @NonNull LinearLayout rawContentContainer,
      @NonNull LinearLayout rawToggleHeader, @NonNull TextView tvBugreportStatus,
      @NonNull TextView tvRawHealthInfo) {
    this.rootView = rootView;
    this.btnImportBugreport = btnImportBugreport;
    this.ivToggleIcon = ivToggleIcon;
    this.layoutParams = layoutParams;
    this.layoutRawHealthInfo = layoutRawHealthInfo;
    this.nestedScrollView = nestedScrollView;
    this.progressBarBugreport = progressBarBugreport;
    this.rawContentContainer = rawContentContainer;
    this.rawToggleHeader = rawToggleHeader;
    this.tvBugreportStatus = tvBugreportStatus;
    this.tvRawHealthInfo = tvRawHealthInfo;
  }

  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBugreportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBugreportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_bugreport, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Ids are checked in alphabetical order of their names, with the root cast falling where
   * nested_scroll_view would sort. The first failing step decides which error the caller sees.
   */
  @NonNull
  public static FragmentBugreportBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btn_import_bugreport;
      Button btnImportBugreport = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnImportBugreport == null) {
        break missingId;
      }

      id = R.id.iv_toggle_icon;
      ImageView ivToggleIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivToggleIcon == null) {
        break missingId;
      }

      id = R.id.layout_params;
      // Fetched as a plain View with no cast, since it is only handed to the nested bind below.
      View layoutParams = ViewBindings.findChildViewById(rootView, id);
      if (layoutParams == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so if this call throws, the ids after layout_params are
      // never checked.
      LayoutBatteryParamItemsBinding binding_layoutParams = LayoutBatteryParamItemsBinding.bind(layoutParams);

      id = R.id.layout_raw_health_info;
      LinearLayout layoutRawHealthInfo = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutRawHealthInfo == null) {
        break missingId;
      }

      // No lookup and no null check, because the root view is the scroll view. A root of another
      // type throws ClassCastException here, before progress_bar_bugreport is looked up.
      NestedScrollView nestedScrollView = (NestedScrollView) rootView;

      id = R.id.progress_bar_bugreport;
      ProgressBar progressBarBugreport = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBarBugreport == null) {
        break missingId;
      }

      id = R.id.raw_content_container;
      LinearLayout rawContentContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (rawContentContainer == null) {
        break missingId;
      }

      id = R.id.raw_toggle_header;
      LinearLayout rawToggleHeader = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (rawToggleHeader == null) {
        break missingId;
      }

      id = R.id.tv_bugreport_status;
      TextView tvBugreportStatus = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvBugreportStatus == null) {
        break missingId;
      }

      id = R.id.tv_raw_health_info;
      TextView tvRawHealthInfo = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvRawHealthInfo == null) {
        break missingId;
      }

      return new FragmentBugreportBinding((NestedScrollView) rootView, btnImportBugreport,
          ivToggleIcon, binding_layoutParams, layoutRawHealthInfo, nestedScrollView,
          progressBarBugreport, rawContentContainer, rawToggleHeader, tvBugreportStatus,
          tvRawHealthInfo);
    }
    // id is left at the last value assigned before the break; layout_params can be named here, but
    // a failure raised inside the nested bind leaves through that call instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

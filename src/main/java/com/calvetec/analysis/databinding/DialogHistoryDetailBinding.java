/*
 * Binds the dialog_history_detail layout: a LinearLayout root with a title TextView, three
 * TextView actions (close, copy, load) and a LinearLayout container for detail items. inflate
 * builds the tree and bind resolves each child by ID, throwing a NullPointerException that names
 * the first missing ID. The binding only holds references; it fills in no text and adds nothing to
 * the container.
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

public final class DialogHistoryDetailBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnDialogDetailClose;

  @NonNull
  public final TextView btnDialogDetailCopy;

  @NonNull
  public final TextView btnDialogDetailLoad;

  /**
   * Bound as found: this class adds no children, so the container holds only what the layout
   * declares until a caller adds rows.
   */
  @NonNull
  public final LinearLayout layoutDetailItemsContainer;

  @NonNull
  public final TextView tvDialogDetailTitle;

  private DialogHistoryDetailBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnDialogDetailClose, @NonNull TextView btnDialogDetailCopy,
      @NonNull TextView btnDialogDetailLoad, @NonNull LinearLayout layoutDetailItemsContainer,
      @NonNull TextView tvDialogDetailTitle) {
    this.rootView = rootView;
    this.btnDialogDetailClose = btnDialogDetailClose;
    this.btnDialogDetailCopy = btnDialogDetailCopy;
    this.btnDialogDetailLoad = btnDialogDetailLoad;
    this.layoutDetailItemsContainer = layoutDetailItemsContainer;
    this.tvDialogDetailTitle = tvDialogDetailTitle;
  }

  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static DialogHistoryDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout parameters from a container; whoever adds it
    // later supplies them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogHistoryDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching; addView attaches only when attachToParent is true,
    // which requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_history_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogHistoryDetailBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // Checks run close, copy, load, container, title; if both copy and title are absent, id is
    // left at btn_dialog_detail_copy and that is the name reported.
    missingId: {
      id = R.id.btn_dialog_detail_close;
      TextView btnDialogDetailClose = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnDialogDetailClose == null) {
        break missingId;
      }

      id = R.id.btn_dialog_detail_copy;
      TextView btnDialogDetailCopy = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnDialogDetailCopy == null) {
        break missingId;
      }

      id = R.id.btn_dialog_detail_load;
      TextView btnDialogDetailLoad = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnDialogDetailLoad == null) {
        break missingId;
      }

      id = R.id.layout_detail_items_container;
      LinearLayout layoutDetailItemsContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutDetailItemsContainer == null) {
        break missingId;
      }

      id = R.id.tv_dialog_detail_title;
      TextView tvDialogDetailTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDialogDetailTitle == null) {
        break missingId;
      }

      // A root of any type other than LinearLayout throws ClassCastException here.
      return new DialogHistoryDetailBinding((LinearLayout) rootView, btnDialogDetailClose,
          btnDialogDetailCopy, btnDialogDetailLoad, layoutDetailItemsContainer, tvDialogDetailTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

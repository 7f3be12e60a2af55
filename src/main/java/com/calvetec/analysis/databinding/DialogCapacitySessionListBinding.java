/*
 * Holds typed references to the views of the dialog_capacity_session_list layout: a close icon, an
 * empty-state container, a RecyclerView, three tab text views and a subtitle. Instances come only
 * from bind, reached directly or through inflate. bind checks the seven children in order and
 * throws with the first absent ID, so on success every field is non-null.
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
import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.analysis.R;

public final class DialogCapacitySessionListBinding {
  /**
   * Root of the bound tree; bind casts the view it receives to LinearLayout, so another root class
   * fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnCloseSessionList;

  @NonNull
  public final LinearLayout layoutCapacityEmpty;

  /**
   * rvCapacitySessions and layoutCapacityEmpty are both required, so bind fails if the layout
   * omits either ID; the layout must keep both in the tree even when only one is meant to be
   * shown.
   */
  @NonNull
  public final RecyclerView rvCapacitySessions;

  /**
   * The three tabs are plain TextViews, each bound by its own ID; which tab is selected is not
   * recorded anywhere in this class.
   */
  @NonNull
  public final TextView tabSessionAll;

  @NonNull
  public final TextView tabSessionCharge;

  @NonNull
  public final TextView tabSessionDischarge;

  @NonNull
  public final TextView tvSessionListSubtitle;

  private DialogCapacitySessionListBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btnCloseSessionList, @NonNull LinearLayout layoutCapacityEmpty,
      @NonNull RecyclerView rvCapacitySessions, @NonNull TextView tabSessionAll,
      @NonNull TextView tabSessionCharge, @NonNull TextView tabSessionDischarge,
      @NonNull TextView tvSessionListSubtitle) {
    this.rootView = rootView;
    this.btnCloseSessionList = btnCloseSessionList;
    this.layoutCapacityEmpty = layoutCapacityEmpty;
    this.rvCapacitySessions = rvCapacitySessions;
    this.tabSessionAll = tabSessionAll;
    this.tabSessionCharge = tabSessionCharge;
    this.tabSessionDischarge = tabSessionDischarge;
    this.tvSessionListSubtitle = tvSessionListSubtitle;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCapacitySessionListBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false leaves the root unattached; the caller must add getRoot() to a
    // dialog or container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCapacitySessionListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so bind always gets the layout's root; when attachToParent is
    // true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.dialog_capacity_session_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCapacitySessionListBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // Example: with tab_session_charge missing, the first four lookups succeed, id is set to that
    // ID, the break skips the remaining two checks, and the message names tab_session_charge.
    missingId: {
      id = R.id.btn_close_session_list;
      ImageView btnCloseSessionList = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnCloseSessionList == null) {
        break missingId;
      }

      id = R.id.layout_capacity_empty;
      LinearLayout layoutCapacityEmpty = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutCapacityEmpty == null) {
        break missingId;
      }

      id = R.id.rv_capacity_sessions;
      RecyclerView rvCapacitySessions = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvCapacitySessions == null) {
        break missingId;
      }

      id = R.id.tab_session_all;
      TextView tabSessionAll = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tabSessionAll == null) {
        break missingId;
      }

      id = R.id.tab_session_charge;
      TextView tabSessionCharge = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tabSessionCharge == null) {
        break missingId;
      }

      id = R.id.tab_session_discharge;
      TextView tabSessionDischarge = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tabSessionDischarge == null) {
        break missingId;
      }

      id = R.id.tv_session_list_subtitle;
      TextView tvSessionListSubtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSessionListSubtitle == null) {
        break missingId;
      }

      return new DialogCapacitySessionListBinding((LinearLayout) rootView, btnCloseSessionList,
          layoutCapacityEmpty, rvCapacitySessions, tabSessionAll, tabSessionCharge,
          tabSessionDischarge, tvSessionListSubtitle);
    }
    // getResourceName turns the failing numeric ID into its package:type/entry name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the language picker popup, a LinearLayout holding the en, zh and follow-system options as
 * text views. inflate inflates the layout and hands the root to bind. bind resolves the three
 * options in turn and returns a fully populated instance, or throws for the first absent one.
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

public final class PopupLanguagePickerBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvLangEn;

  @NonNull
  public final TextView tvLangFollowSystem;

  @NonNull
  public final TextView tvLangZh;

  /**
   * The constructor is private, so instances come only from bind, which has already checked every
   * reference for null.
   */
  private PopupLanguagePickerBinding(@NonNull LinearLayout rootView, @NonNull TextView tvLangEn,
      @NonNull TextView tvLangFollowSystem, @NonNull TextView tvLangZh) {
    this.rootView = rootView;
    this.tvLangEn = tvLangEn;
    this.tvLangFollowSystem = tvLangFollowSystem;
    this.tvLangZh = tvLangZh;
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
  public static PopupLanguagePickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupLanguagePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the parent only provides layout params. When attachToParent is
    // true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.popup_language_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupLanguagePickerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Check order is en, follow-system, zh; if several options are missing, the first in that
      // order is reported.
      id = R.id.tv_lang_en;
      TextView tvLangEn = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvLangEn == null) {
        break missingId;
      }

      id = R.id.tv_lang_follow_system;
      TextView tvLangFollowSystem = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvLangFollowSystem == null) {
        break missingId;
      }

      id = R.id.tv_lang_zh;
      TextView tvLangZh = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvLangZh == null) {
        break missingId;
      }

      return new PopupLanguagePickerBinding((LinearLayout) rootView, tvLangEn, tvLangFollowSystem,
          tvLangZh);
    }
    // Reached only through a break, since a successful bind returns from inside the labeled block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

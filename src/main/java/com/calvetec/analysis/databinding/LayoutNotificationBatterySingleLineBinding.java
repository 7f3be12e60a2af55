/*
 * Wraps the single-line notification layout, a LinearLayout holding an icon and a text view, so
 * callers get typed references instead of repeated lookups. Callers either inflate, which inflates
 * the layout resource and then binds it, or bind an existing view directly. Both paths end in
 * bind, which resolves every required child once and fails fast if one is absent, so a returned
 * instance never holds a null view.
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

public final class LayoutNotificationBatterySingleLineBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView notificationIcon;

  @NonNull
  public final LinearLayout notificationRoot;

  @NonNull
  public final TextView notificationText;

  private LayoutNotificationBatterySingleLineBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView notificationIcon, @NonNull LinearLayout notificationRoot,
      @NonNull TextView notificationText) {
    this.rootView = rootView;
    this.notificationIcon = notificationIcon;
    this.notificationRoot = notificationRoot;
    this.notificationText = notificationText;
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
  public static LayoutNotificationBatterySingleLineBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating detached: no parent supplies layout params and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNotificationBatterySingleLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false, so the parent only supplies layout params and
    // attaching is done below with addView. When attachToParent is true, parent must be non-null
    // or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.layout_notification_battery_single_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNotificationBatterySingleLineBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so after a break it still holds the ID that failed. The
    // icon is checked first, so a layout missing both views reports notification_icon.
    missingId: {
      id = R.id.notification_icon;
      ImageView notificationIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (notificationIcon == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the root is not a LinearLayout, and it runs only
      // after the icon lookup has succeeded.
      LinearLayout notificationRoot = (LinearLayout) rootView;

      id = R.id.notification_text;
      TextView notificationText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (notificationText == null) {
        break missingId;
      }

      return new LayoutNotificationBatterySingleLineBinding((LinearLayout) rootView, notificationIcon,
          notificationRoot, notificationText);
    }
    // getResourceName turns the numeric ID into its readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

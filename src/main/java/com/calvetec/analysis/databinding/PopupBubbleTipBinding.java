/*
 * Gives typed access to the bubble tooltip popup: a BubbleTooltipLayout root with a scrollable
 * area that holds the message text. Both inflate overloads funnel into bind, which checks each
 * required child in order. bind throws on the first missing child, so a returned binding always
 * has all three fields set.
 */
package com.calvetec.analysis.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.calvetec.analysis.R;
import com.calvetec.analysis.ui.view.BubbleTooltipLayout;

public final class PopupBubbleTipBinding {
  @NonNull
  private final BubbleTooltipLayout rootView;

  /**
   * Refers to the same view as rootView, obtained by casting the root, so both fields always point
   * to one object.
   */
  @NonNull
  public final BubbleTooltipLayout layoutBubbleRoot;

  @NonNull
  public final NestedScrollView scrollBubbleContent;

  @NonNull
  public final TextView tvBubbleMessage;

  private PopupBubbleTipBinding(@NonNull BubbleTooltipLayout rootView,
      @NonNull BubbleTooltipLayout layoutBubbleRoot, @NonNull NestedScrollView scrollBubbleContent,
      @NonNull TextView tvBubbleMessage) {
    this.rootView = rootView;
    this.layoutBubbleRoot = layoutBubbleRoot;
    this.scrollBubbleContent = scrollBubbleContent;
    this.tvBubbleMessage = tvBubbleMessage;
  }

  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public BubbleTooltipLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static PopupBubbleTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupBubbleTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the parent only provides layout params; attaching happens
    // below. Passing attachToParent true with a null parent throws NullPointerException at
    // addView.
    View root = inflater.inflate(R.layout.popup_bubble_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupBubbleTipBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Casting first means a root of the wrong type fails with ClassCastException before any
      // child is looked up.
      BubbleTooltipLayout layoutBubbleRoot = (BubbleTooltipLayout) rootView;

      // The scroll container is checked before the message text. If both are absent, the error
      // names scroll_bubble_content, because id still holds that value at the break.
      id = R.id.scroll_bubble_content;
      NestedScrollView scrollBubbleContent =
          (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollBubbleContent == null) {
        break missingId;
      }

      id = R.id.tv_bubble_message;
      TextView tvBubbleMessage = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvBubbleMessage == null) {
        break missingId;
      }

      return new PopupBubbleTipBinding((BubbleTooltipLayout) rootView, layoutBubbleRoot,
          scrollBubbleContent, tvBubbleMessage);
    }
    // The message ends with the resource name of whichever ID was assigned last before the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the fragment_shizuku layout, whose root is a NestedScrollView, to a typed object. inflate
 * builds the tree and calls bind. bind finds the included child with ID layout_params, hands it to
 * LayoutBatteryParamItemsBinding.bind, and stores that nested binding together with the root.
 */
package com.calvetec.analysis.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.calvetec.analysis.R;

public final class FragmentShizukuBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final LayoutBatteryParamItemsBinding layoutParams;

  @NonNull
  public final NestedScrollView nestedScrollView;

  private FragmentShizukuBinding(@NonNull NestedScrollView rootView,
      @NonNull LayoutBatteryParamItemsBinding layoutParams,
      @NonNull NestedScrollView nestedScrollView) {
    this.rootView = rootView;
    this.layoutParams = layoutParams;
    this.nestedScrollView = nestedScrollView;
  }

  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShizukuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShizukuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the settings binding, passing false keeps root pointing at the inflated view. The view
    // is attached by hand next, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_shizuku, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShizukuBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.layout_params;
      View layoutParams = ViewBindings.findChildViewById(rootView, id);
      if (layoutParams == null) {
        break missingId;
      }
      // Binding of the included layout's own children is delegated, so any checks on those
      // children happen in that bind method.
      LayoutBatteryParamItemsBinding binding_layoutParams = LayoutBatteryParamItemsBinding.bind(layoutParams);

      // The root is cast rather than looked up by ID, so nestedScrollView and getRoot return the
      // same object. A root of another class fails with ClassCastException.
      NestedScrollView nestedScrollView = (NestedScrollView) rootView;

      return new FragmentShizukuBinding((NestedScrollView) rootView, binding_layoutParams,
          nestedScrollView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

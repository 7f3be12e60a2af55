/*
 * Receives page callbacks and acts according to kind. Kind 0 drives a DetectionFragment, kind 1
 * passes false to a Consumer target, and kind 2, made by the no-argument constructor, passes every
 * callback on to a list of ViewPager2.OnPageChangeCallback listeners. The target field is cast according to kind, so a
 * mismatched pair fails with ClassCastException on the first callback. With the list, listeners
 * must not be added or removed during dispatch; the for-each iterator detects that and the
 * dispatcher rethrows it as IllegalStateException.
 */
package com.calvetec.analysis.ui;

import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.core.util.Consumer;
import androidx.viewpager2.widget.ViewPager2;

import com.calvetec.analysis.MainActivity;
import com.calvetec.analysis.databinding.FragmentDetectionBinding;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;

public final class PageChangeDispatcher extends ViewPager2.OnPageChangeCallback {
    public final int kind;
    /**
     * DetectionFragment for kind 0, a Consumer of Boolean for kind 1, and an ArrayList of ViewPager2.OnPageChangeCallback for kind 2 or
     * any other kind.
     */
    public final Object target;

    public PageChangeDispatcher() {
        super();
        this.kind = 2;
        // 3 is only the initial capacity; the list grows if more callbacks are added.
        this.target = new ArrayList<ViewPager2.OnPageChangeCallback>(3);
    }

    public PageChangeDispatcher(int kind, Object target) {
        super();
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        switch (this.kind) {
            case 0: {
                FragmentDetectionBinding fragmentDetectionBinding = ((DetectionFragment) this.target).binding;
                // The binding is null when the fragment has no view, and then the callback does
                // nothing.
                SwipeRefreshLayout swipeRefreshLayout = fragmentDetectionBinding != null ? fragmentDetectionBinding.swipeRefreshLayout : null;
                if (swipeRefreshLayout == null) return;
                // Refresh is enabled only while the pager is idle, and any other state disables it,
                // so a drag between pages does not start a pull-to-refresh.
                swipeRefreshLayout.setEnabled(state == ViewPager2.SCROLL_STATE_IDLE);
                return;
            }
            case 1: {
                ((Consumer<Boolean>) this.target).accept(false);
                return;
            }
        }
        try {
            // Any kind other than 0 or 1 reaches here and treats target as the listener list.
            for (ViewPager2.OnPageChangeCallback callback : (ArrayList<ViewPager2.OnPageChangeCallback>) this.target) {
                callback.onPageScrollStateChanged(state);
            }
            return;
        } catch (ConcurrentModificationException concurrentModificationException) {
            // Wraps the iterator's ConcurrentModificationException, which occurs when a listener
            // changes the list while the loop runs.
            throw new IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported", concurrentModificationException);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        switch (this.kind) {
            case 2: {
                try {
                    for (ViewPager2.OnPageChangeCallback callback : (ArrayList<ViewPager2.OnPageChangeCallback>) this.target) {
                        callback.onPageScrolled(position, positionOffset, positionOffsetPixels);
                    }
                    return;
                } catch (ConcurrentModificationException concurrentModificationException) {
                    throw new IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported", concurrentModificationException);
                }
            }
        }
    }

    @Override
    public final void onPageSelected(int position) {
        switch (this.kind) {
            case 0: {
                DetectionFragment detectionFragment = (DetectionFragment) this.target;
                // The view model records the position as the active tab before the bottom navigation
                // is shown again.
                detectionFragment.getViewModel().updateActiveTab(position);
                FragmentActivity activity = detectionFragment.getActivity();
                // Null when the fragment is detached or hosted by another activity type, and then
                // only the tab index is updated.
                MainActivity mainActivity = activity instanceof MainActivity ? (MainActivity) activity : null;
                if (mainActivity != null) {
                    mainActivity.setBottomNavVisible(true);
                }
                return;
            }
            case 1: {
                ((Consumer<Boolean>) this.target).accept(false);
                return;
            }
        }
        try {
            for (ViewPager2.OnPageChangeCallback callback : (ArrayList<ViewPager2.OnPageChangeCallback>) this.target) {
                callback.onPageSelected(position);
            }
            return;
        } catch (ConcurrentModificationException concurrentModificationException) {
            throw new IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported", concurrentModificationException);
        }
    }
}

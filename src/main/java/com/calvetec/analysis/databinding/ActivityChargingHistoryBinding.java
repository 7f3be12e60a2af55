/*
 * Binds the views of the charging-history layout into one object of typed references, so callers
 * reach each control through a field instead of looking it up by id. The inflate methods turn the
 * layout resource into a view tree and pass it to bind. bind looks up every required child in a
 * fixed order and either builds the binding with all of them or throws, naming the first one that
 * was absent. The root must be a LinearLayout, and getRoot and getRootLayout both return that same
 * root object.
 */
package com.calvetec.analysis.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calvetec.analysis.R;

/**
 * Instances are built only through bind, because the constructor is private; every field is set
 * once there and is non-null, since bind returns only after each lookup succeeded.
 */
public final class ActivityChargingHistoryBinding {
    @NonNull
    public final ImageView btnBack;
    @NonNull
    public final ImageView btnClearAll;
    /**
     * The six filter views are TextViews bound from ids btn_filter_gain_20 through
     * btn_filter_gain_lt_30, and bind looks them up in the order they are declared here.
     */
    @NonNull
    public final TextView btnFilterGain20;
    @NonNull
    public final TextView btnFilterGain50;
    @NonNull
    public final TextView btnFilterGain80;
    @NonNull
    public final TextView btnFilterGainLt10;
    @NonNull
    public final TextView btnFilterGainLt20;
    @NonNull
    public final TextView btnFilterGainLt30;
    /**
     * Because bind casts the found view to CheckBox, a view of another type under cb_select_all
     * fails the cast instead of being reported as missing.
     */
    @NonNull
    public final CheckBox cbSelectAll;
    @NonNull
    public final LinearLayout layoutEmptyHistory;
    @NonNull
    public final LinearLayout layoutFilterBar;
    @NonNull
    public final LinearLayout layoutSelectAll;
    @NonNull
    public final RecyclerView rvChargingHistory;
    @NonNull
    public final SwipeRefreshLayout swipeRefresh;
    @NonNull
    public final TextView tvEmptyDesc;
    @NonNull
    public final TextView tvEmptyTitle;
    @NonNull
    public final TextView tvTitle;
    /**
     * Kept private and exposed through getRootLayout and getRoot; it is the same view that was
     * passed to bind, cast to LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Stores the references exactly as bind found them. The argument order must match bind's call,
     * since many parameters share a type and a swapped pair would still compile.
     */
    private ActivityChargingHistoryBinding(@NonNull final LinearLayout rootView, @NonNull final ImageView btnBack, @NonNull final ImageView btnClearAll, @NonNull final TextView btnFilterGain20, @NonNull final TextView btnFilterGain50, @NonNull final TextView btnFilterGain80, @NonNull final TextView btnFilterGainLt10, @NonNull final TextView btnFilterGainLt20, @NonNull final TextView btnFilterGainLt30, @NonNull final CheckBox cbSelectAll, @NonNull final LinearLayout layoutEmptyHistory, @NonNull final LinearLayout layoutFilterBar, @NonNull final LinearLayout layoutSelectAll, @NonNull final RecyclerView rvChargingHistory, @NonNull final SwipeRefreshLayout swipeRefresh, @NonNull final TextView tvEmptyDesc, @NonNull final TextView tvEmptyTitle, @NonNull final TextView tvTitle) {
        this.rootView = rootView;
        this.btnBack = btnBack;
        this.btnClearAll = btnClearAll;
        this.btnFilterGain20 = btnFilterGain20;
        this.btnFilterGain50 = btnFilterGain50;
        this.btnFilterGain80 = btnFilterGain80;
        this.btnFilterGainLt10 = btnFilterGainLt10;
        this.btnFilterGainLt20 = btnFilterGainLt20;
        this.btnFilterGainLt30 = btnFilterGainLt30;
        this.cbSelectAll = cbSelectAll;
        this.layoutEmptyHistory = layoutEmptyHistory;
        this.layoutFilterBar = layoutFilterBar;
        this.layoutSelectAll = layoutSelectAll;
        this.rvChargingHistory = rvChargingHistory;
        this.swipeRefresh = swipeRefresh;
        this.tvEmptyDesc = tvEmptyDesc;
        this.tvEmptyTitle = tvEmptyTitle;
        this.tvTitle = tvTitle;
    }
    
    /**
     * Looks up seventeen children one after another, each only after the previous one was found,
     * so the first null stops the search and only that id reaches the error message. For example,
     * if btn_filter_gain_50 is absent, id was last set to it at the fourth step and the message
     * names that resource.
     */
    @NonNull
    public static ActivityChargingHistoryBinding bind(@NonNull final View view) {
        // id tracks the view currently looked up, so a missing one is reported by name
        int id = R.id.btn_back;
        // Each result is cast before the null check; a null cast stays null and falls through to
        // the throw below.
        final ImageView imageView = (ImageView)ViewBindings.findChildViewById(view, R.id.btn_back);
        if (imageView != null) {
            id = R.id.btn_clear_all;
            final ImageView imageView2 = (ImageView)ViewBindings.findChildViewById(view, R.id.btn_clear_all);
            if (imageView2 != null) {
                id = R.id.btn_filter_gain_20;
                final TextView textView = (TextView)ViewBindings.findChildViewById(view, R.id.btn_filter_gain_20);
                if (textView != null) {
                    id = R.id.btn_filter_gain_50;
                    final TextView textView2 = (TextView)ViewBindings.findChildViewById(view, R.id.btn_filter_gain_50);
                    if (textView2 != null) {
                        id = R.id.btn_filter_gain_80;
                        final TextView textView3 = (TextView)ViewBindings.findChildViewById(view, R.id.btn_filter_gain_80);
                        if (textView3 != null) {
                            id = R.id.btn_filter_gain_lt_10;
                            final TextView textView4 = (TextView)ViewBindings.findChildViewById(view, R.id.btn_filter_gain_lt_10);
                            if (textView4 != null) {
                                id = R.id.btn_filter_gain_lt_20;
                                final TextView textView5 = (TextView)ViewBindings.findChildViewById(view, R.id.btn_filter_gain_lt_20);
                                if (textView5 != null) {
                                    id = R.id.btn_filter_gain_lt_30;
                                    final TextView textView6 = (TextView)ViewBindings.findChildViewById(view, R.id.btn_filter_gain_lt_30);
                                    if (textView6 != null) {
                                        id = R.id.cb_select_all;
                                        final CheckBox checkBox = (CheckBox)ViewBindings.findChildViewById(view, R.id.cb_select_all);
                                        if (checkBox != null) {
                                            id = R.id.layout_empty_history;
                                            final LinearLayout linearLayout = (LinearLayout)ViewBindings.findChildViewById(view, R.id.layout_empty_history);
                                            if (linearLayout != null) {
                                                id = R.id.layout_filter_bar;
                                                final LinearLayout linearLayout2 = (LinearLayout)ViewBindings.findChildViewById(view, R.id.layout_filter_bar);
                                                if (linearLayout2 != null) {
                                                    id = R.id.layout_select_all;
                                                    final LinearLayout linearLayout3 = (LinearLayout)ViewBindings.findChildViewById(view, R.id.layout_select_all);
                                                    if (linearLayout3 != null) {
                                                        id = R.id.rv_charging_history;
                                                        final RecyclerView recyclerView = (RecyclerView)ViewBindings.findChildViewById(view, R.id.rv_charging_history);
                                                        if (recyclerView != null) {
                                                            id = R.id.swipe_refresh;
                                                            final SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout)ViewBindings.findChildViewById(view, R.id.swipe_refresh);
                                                            if (swipeRefreshLayout != null) {
                                                                id = R.id.tv_empty_desc;
                                                                final TextView textView7 = (TextView)ViewBindings.findChildViewById(view, R.id.tv_empty_desc);
                                                                if (textView7 != null) {
                                                                    id = R.id.tv_empty_title;
                                                                    final TextView textView8 = (TextView)ViewBindings.findChildViewById(view, R.id.tv_empty_title);
                                                                    if (textView8 != null) {
                                                                        id = R.id.tv_title;
                                                                        final TextView textView9 = (TextView)ViewBindings.findChildViewById(view, R.id.tv_title);
                                                                        if (textView9 != null) {
                                                                            // Reached only when all seventeen lookups succeeded;
                                                                            // the root itself is cast to LinearLayout, so bind
                                                                            // requires the layout's top view to be one.
                                                                            return new ActivityChargingHistoryBinding((LinearLayout)view, imageView, imageView2, textView, textView2, textView3, textView4, textView5, textView6, checkBox, linearLayout, linearLayout2, linearLayout3, recyclerView, swipeRefreshLayout, textView7, textView8, textView9);
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Every failed branch falls out of the nesting to here with id still holding the view that
        // was looked up last, which is the missing one; getResourceName turns it into its full
        // resource name for the message.
        final String resourceName = view.getResources().getResourceName(id);
        // A missing view is reported as a NullPointerException rather than a null return, so
        // callers always get either a complete binding or an exception.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
    
    @NonNull
    public static ActivityChargingHistoryBinding inflate(@NonNull final LayoutInflater layoutInflater) {
        // Inflates with no parent and no attaching, so the new tree stays standalone until the
        // caller adds it somewhere.
        return inflate(layoutInflater, null, false);
    }

    /**
     * Returns the same object as getRootLayout, typed as a plain View.
     */
    @NonNull
    public View getRoot() {
        return getRootLayout();
    }
    
    @NonNull
    public static ActivityChargingHistoryBinding inflate(@NonNull final LayoutInflater layoutInflater, @Nullable final ViewGroup viewGroup, final boolean b) {
        // The parent goes to inflate only for layout parameters, with attachToRoot always false;
        // when b is true the tree is added by the explicit addView instead, and a null viewGroup
        // in that case throws.
        final View inflate = layoutInflater.inflate(R.layout.activity_charging_history, viewGroup, false);
        if (b) {
            // Adding happens before bind, so a missing child still throws after the tree is
            // already attached to viewGroup.
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
    
    @NonNull
    public LinearLayout getRootLayout() {
        return this.rootView;
    }
}

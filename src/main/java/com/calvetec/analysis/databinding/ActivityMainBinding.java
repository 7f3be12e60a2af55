/*
 * Binds the main screen layout: a paging container plus a bottom navigation bar inside its own
 * wrapper. inflate hands the tree to bind. bind finds the three children in order, fails on the
 * first missing one, and otherwise builds the binding around the RelativeLayout root.
 */
package com.calvetec.analysis.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager2.widget.ViewPager2;

import com.calvetec.analysis.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class ActivityMainBinding {
    /**
     * bind casts the root to RelativeLayout, so a layout whose top view is another type fails with
     * a ClassCastException.
     */
    private final RelativeLayout rootView;

    public final BottomNavigationView bottomNavigation;

    public final LinearLayout layoutBottomNavContainer;

    public final ViewPager2 mainViewPager;

    private ActivityMainBinding(RelativeLayout rootView, BottomNavigationView bottomNavigation,
            LinearLayout layoutBottomNavContainer, ViewPager2 mainViewPager) {
        this.rootView = rootView;
        this.bottomNavigation = bottomNavigation;
        this.layoutBottomNavContainer = layoutBottomNavContainer;
        this.mainViewPager = mainViewPager;
    }

    public RelativeLayout getRoot() {
        return rootView;
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks bottom_navigation, then layout_bottom_nav_container, then main_view_pager. id keeps
     * the last attempted value so the error can name it.
     */
    public static ActivityMainBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.bottom_navigation;
            BottomNavigationView bottomNavigation = (BottomNavigationView) ViewBindings.findChildViewById(rootView, id);
            if (bottomNavigation == null) {
                break missingId;
            }

            id = R.id.layout_bottom_nav_container;
            LinearLayout layoutBottomNavContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (layoutBottomNavContainer == null) {
                break missingId;
            }

            id = R.id.main_view_pager;
            ViewPager2 mainViewPager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
            if (mainViewPager == null) {
                break missingId;
            }

            return new ActivityMainBinding((RelativeLayout) rootView, bottomNavigation,
                    layoutBottomNavContainer, mainViewPager);
        }
        // Only reached after a break. getResourceName gives a package:id/entry name for the view
        // that wasn't found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Supplies three pager tabs and creates a new fragment each time createFragment is called: position 0 gives
 * SystemApiTabFragment, 1 gives ShizukuTabFragment and 2 gives BugreportTabFragment.
 */
package com.calvetec.analysis.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;

public final class TabPagerAdapter extends androidx.viewpager2.adapter.FragmentStateAdapter {
    public TabPagerAdapter(FragmentManager fragmentManager, Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
    }

    @Override
    public final Fragment createFragment(int position) {
        Fragment fragment;
        if (position == 0) {
            fragment = new SystemApiTabFragment();
        } else if (position != 1) {
            if (position == 2) {
                fragment = new BugreportTabFragment();
            } else {
                // Out-of-range positions, for example 3 or -1, fall back to a SystemApiTabFragment
                // rather than failing.
                return new SystemApiTabFragment();
            }
        } else {
            fragment = new ShizukuTabFragment();
        }
        return fragment;
    }

    @Override
    public final int getItemCount() {
        // Must stay in step with the positions handled in createFragment.
        return 3;
    }
}

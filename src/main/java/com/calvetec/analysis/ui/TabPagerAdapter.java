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
    public final Fragment createFragment(int n) {
        Fragment fragment;
        if (n == 0) {
            fragment = new SystemApiTabFragment();
        } else if (n != 1) {
            if (n == 2) {
                fragment = new BugreportTabFragment();
            } else {
                // Out-of-range positions, for example 3 or -1, fall back to a SystemApiTabFragment
                // rather than failing.
                return fragment = new SystemApiTabFragment();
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

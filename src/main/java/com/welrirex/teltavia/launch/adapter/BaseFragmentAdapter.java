/*
 * ViewPager adapter over a fixed list of fragments. getItem and getCount read straight from that
 * list, so the page count always equals the list size.
 */
package com.welrirex.teltavia.launch.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 以固定的 Fragment 列表为页面的 ViewPager 适配器（引导页等）。
 */
public class BaseFragmentAdapter extends FragmentPagerAdapter {

    private final List<? extends Fragment> fragments;

    public BaseFragmentAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
        // With this behavior only the page being shown reaches the resumed state, and the other
        // pages stop at started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        // A null list becomes an empty one, which gives zero pages instead of a crash in getCount.
        // A non-null list is kept as given, without a copy.
        this.fragments = fragments == null ? new ArrayList<Fragment>() : fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // The pager asks only for positions 0 to getCount()-1, so this lookup stays in range.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}

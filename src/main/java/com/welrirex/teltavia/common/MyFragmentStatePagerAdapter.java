/*
 * Serves FragmentStatePagerAdapter pages from a list of Creators that give a title and build a
 * fragment. getItem caches each built fragment by position in a SparseArray and hands back the
 * cached one when asked again.
 */
package com.welrirex.teltavia.common;

import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class MyFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

    private List<Creator> creatorList;
    private SparseArray<Fragment> fragmentList;

    public MyFragmentStatePagerAdapter(FragmentManager fm, List<Creator> creatorList) {
        super(fm);
        this.creatorList = creatorList;
        this.fragmentList = new SparseArray<>();
    }

    public List<Creator> getCreatorList() {
        return creatorList;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return creatorList.get(position).getTitle();
    }

    @Override
    public Fragment getItem(int position) {
        // Positions at or past the list size return null and cache nothing.
        Fragment fragment = fragmentList.get(position);
        if (fragment == null && position < creatorList.size()) {
            fragment = creatorList.get(position).create();
            fragmentList.put(position, fragment);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return creatorList.size();
    }

    public static abstract class Creator {

        private CharSequence mTitle;

        public Creator(CharSequence title) {
            mTitle = title;
        }

        public abstract Fragment create();

        public CharSequence getTitle() {
            return mTitle;
        }

        public void setTitle(CharSequence title) {
            this.mTitle = title;
        }
    }
}

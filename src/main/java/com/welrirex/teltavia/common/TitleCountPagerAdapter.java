/*
 * Backs a FragmentStatePagerAdapter with a list of Creator objects, each holding a title, an
 * optional count string and a factory for its page fragment. getItem builds a page's fragment on
 * its first request and caches it by position. The pager indicator reads titles and counts
 * directly from the same creators.
 */
package com.welrirex.teltavia.common;

import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.viewpagerindicator.TitleCountPageAdapter;

import java.util.List;

public class TitleCountPagerAdapter extends FragmentStatePagerAdapter implements TitleCountPageAdapter {

    private List<Creator> creatorList;
    /**
     * Keyed by position and never cleared, so a fragment made for a position is returned even if
     * the creator at that position is replaced.
     */
    private SparseArray<Fragment> fragmentList;

    public TitleCountPagerAdapter(FragmentManager fm, List<Creator> tabs) {
        super(fm);
        creatorList = tabs;
        fragmentList = new SparseArray<>();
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
        Fragment fragment = fragmentList.get(position);
        // A position at or past the creator list size returns null instead of calling create.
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
        private String mNotificationCount;

        /**
         * The count is null when the Creator was built with the title-only constructor.
         */
        public String getmNotificationCount() {
            return mNotificationCount;
        }

        public void setmNotificationCount(String mNotificationCount) {
            this.mNotificationCount = mNotificationCount;
        }

        public Creator(CharSequence title){
            mTitle = title;
        }

        public Creator(CharSequence title, String titleCount){
            mTitle = title;
            mNotificationCount = titleCount;
        }

        public CharSequence getTitle() {
            return mTitle;
        }

        public void setTitle(CharSequence title) {
            this.mTitle = title;
        }

        public abstract Fragment create();
    }

    @Override
    public String getTitleCount(int position) {
        return creatorList.get(position).getmNotificationCount();
    }
}

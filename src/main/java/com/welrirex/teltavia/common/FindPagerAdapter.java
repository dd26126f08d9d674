/*
 * Builds pager pages lazily from a list of Creator objects, each giving a page's title and a
 * factory for its fragment. getItem creates a page's fragment the first time its position is
 * requested and caches it by position, so later requests return the same instance. getCount and
 * getPageTitle read straight from the creator list, so the list decides how many pages there are.
 * The notification-indicator methods return fixed values: no image, a count of zero, and not
 * "all".
 */
package com.welrirex.teltavia.common;

import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.viewpagerindicator.NotificationPageAdapter;

import java.util.List;

public class FindPagerAdapter extends FragmentStatePagerAdapter implements NotificationPageAdapter {

    private List<Creator> creatorList;

    private SparseArray<Fragment> fragmentList;

    public FindPagerAdapter(FragmentManager fragmentManager, List<Creator> creatorList) {
        super(fragmentManager);
        this.creatorList = creatorList;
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
        // A position at or past the end of the list returns null without caching anything.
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

    @Override
    public String getImage(int i) {
        return null;
    }

    @Override
    public int getNotificationCount(int position) {
        return 0;
    }

    @Override
    public boolean isAll(int i) {
        return false;
    }

    /**
     * Subclasses supply create(). The title and notification text are plain values, and the title
     * can be changed after construction.
     */
    public static abstract class Creator {
        private CharSequence mTitle;
        private String mNotificationCount;


        public String getmNotificationCount() {
            return mNotificationCount;
        }

        public void setmNotificationCount(String mNotificationCount) {
            this.mNotificationCount = mNotificationCount;
        }

        public Creator(CharSequence title) {
            mTitle = title;
        }

        public Creator(CharSequence title, String mNotificationCount) {
            mTitle = title;
            this.mNotificationCount = mNotificationCount;
        }


        public CharSequence getTitle() {
            return mTitle;
        }

        public void setTitle(CharSequence title) {
            mTitle = title;
        }

        public abstract Fragment create();
    }

}

/*
 * Serves FragmentStatePagerAdapter pages from a list of Creators, each holding a title, an icon
 * drawable resource id and a factory for the page's fragment. Built fragments are cached by
 * position and reused. The tab strip reads each page's icon through
 * TitleIconTabProvider.getPageIconResId.
 */
package com.welrirex.teltavia.common;

import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.viewpagerindicator.PagerSlidingTabStrip;

import java.util.List;

public class MyFragmentTitleIconStatePagerAdapter extends FragmentStatePagerAdapter implements PagerSlidingTabStrip.TitleIconTabProvider {

    private List<Creator> creatorList;
    private SparseArray<Fragment> fragmentList;

    public MyFragmentTitleIconStatePagerAdapter(FragmentManager fm, List<Creator> creatorList) {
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
        // The SparseArray cache returns the same fragment for a position on every later call;
        // positions past the list size return null.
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

    @Override
    public int getPageIconResId(int index) {
        // Returns the int passed to the Creator as imageDrawable, used by the tab strip as a
        // resource id.
        return creatorList.get(index).getmImageDrawable();
    }

    public static abstract class Creator {

        private CharSequence mTitle;
        private int mImageDrawable;


        public Creator(CharSequence title,int imageDrawable) {
            mTitle = title;
            this.mImageDrawable = imageDrawable;
        }

        public abstract Fragment create();

        public CharSequence getTitle() {
            return mTitle;
        }

        /**
         * Replaces the title and the icon together, unlike setmTitle, which changes only the
         * title.
         */
        public void setTitle(CharSequence title,int imageDrawable) {
            this.mTitle = title;
            this.mImageDrawable = imageDrawable;
        }

        public CharSequence getmTitle() {
            return mTitle;
        }

        public void setmTitle(CharSequence mTitle) {
            this.mTitle = mTitle;
        }

        public int getmImageDrawable() {
            return mImageDrawable;
        }

        public void setmImageDrawable(int mImageDrawable) {
            this.mImageDrawable = mImageDrawable;
        }
    }
}

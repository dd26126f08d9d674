/*
 * Supplies ViewPager pages from a list of Creator objects, each of which builds one fragment and
 * describes its tab: title, image URL, an "all" flag and a notification count, read by a tab
 * indicator through NotificationPageAdapter. getItem asks the Creator at a position for its
 * fragment and records it in a position-keyed map that callers can read. Item ids are a timestamp
 * base plus the position, so calling updateTimeMillis before notifyDataSetChanged gives every page
 * a new id, and the adapter then builds its fragments again.
 */
package com.welrirex.teltavia.common;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.welrirex.teltavia.category.CategoryTabFragment;
import com.welrirex.teltavia.service.models.HomeResponse;
import com.viewpagerindicator.NotificationPageAdapter;

import java.util.HashMap;
import java.util.List;

public class MyFragmentNotificationPagerAdapter extends FragmentPagerAdapter implements NotificationPageAdapter {

    private static final boolean ENABLE_LOG = false;

    private FragmentManager fm;
    private List<Creator> creatorList;
    /**
     * Position to the fragment getItem last built there; a rebuild at the same position overwrites
     * the entry, and nothing here removes entries.
     */
    private HashMap<Integer,Fragment> fragmentList;
    /**
     * Base for getItemId; it stays zero until updateTimeMillis() is first called, so ids start out
     * equal to the positions.
     */
    private long updateTimeMillis;

    public MyFragmentNotificationPagerAdapter(FragmentManager fm, List<Creator> creatorList) {
        super(fm);
        this.fm = fm;
        this.creatorList = creatorList;
        this.fragmentList = new HashMap<>();
    }

    public void setCreatorList(List<Creator> creatorList) {
        this.creatorList = creatorList;
    }

    public HashMap<Integer,Fragment> getFragmentList() {
        return fragmentList;
    }

    public List<Creator> getCreatorList() {
        return creatorList;
    }

    /**
     * Must run before notifyDataSetChanged for new ids to take effect, because
     * FragmentPagerAdapter tags each fragment by its item id.
     */
    public void updateTimeMillis() {
        this.updateTimeMillis = System.currentTimeMillis();
    }

    public CharSequence getPageTitle(int position) {
        return creatorList.get(position).getTitle();
    }

    @Override
    public String getImage(int position) {
        Creator creator = creatorList.get(position);
        String imageUrl = null;
        // A null entry in the list yields a null image rather than an exception; an out-of-range
        // position still throws from List.get.
        if (creator != null){
            imageUrl = creator.getImage();
        }
        return imageUrl;
    }

    @Override
    public boolean isAll(int position) {
        Creator creator = creatorList.get(position);
        boolean isAll = false;
        if (creator != null) {
            isAll = creator.isAll();
        }
        return isAll;
    }

    @Override
    public long getItemId(int position) {
        // Example: with a base of 1,000,000, position 2 gets id 1,000,002; after a new stamp of
        // 1,000,500 it gets 1,000,502, no fragment carries that tag yet, and getItem runs again.
        return updateTimeMillis + position;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        // Positions outside the list return null instead of throwing, and nothing is stored in the
        // map.
        if (position >= 0 && position < creatorList.size()) {
            fragment = creatorList.get(position).create(position);
            fragmentList.put(position, fragment);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return creatorList.size();
    }

    @Override
    public int getNotificationCount(int position) {
        return creatorList.get(position).getmNotificationCount();
    }

    /**
     * Each constructor sets one source (category tab, home tab, segment or plain title), and the
     * getters read from whichever source is set.
     */
    public static abstract class Creator {

        private CategoryTabFragment.Tab mCateTab;
        private HomeResponse.Tab mTab;
        private HomeResponse.Segment mSegment;
        private CharSequence mTitle;
        private int mNotificationCount;

        public Creator(CategoryTabFragment.Tab cateTab) {
            mCateTab = cateTab;
        }

        public int getmNotificationCount() {
            return mNotificationCount;
        }

        public abstract Fragment create(int pos);

        /**
         * A category tab's photo wins over a home tab's image; Creators built from a segment or a
         * title have no image and return null.
         */
        public String getImage() {
            if (mCateTab != null){
                return mCateTab.getPhoto();
            }
            if (mTab != null) {
                return mTab.getImage();
            }
            return null;
        }

        public void setmNotificationCount(int mNotificationCount) {
            this.mNotificationCount = mNotificationCount;
        }

        public Creator(CharSequence title) {
            mTitle = title;
        }

        public Creator(CharSequence title,int notificationCount){
            mTitle = title;
            mNotificationCount = notificationCount;
        }

        public Creator(HomeResponse.Tab tab) {
            mTab = tab;
        }

        public Creator(HomeResponse.Segment segment) {
            mSegment = segment;
        }

        public HomeResponse.Tab getTab() {
            return mTab;
        }

        /**
         * The first source set wins, in this order: category tab name, home tab title, segment
         * title, then the plain title. Because of this order, setTitle has no visible effect on a
         * Creator built from a tab or a segment.
         */
        public CharSequence getTitle() {
            if (mCateTab != null) {
                return mCateTab.getName();
            }
            if (mTab != null) {
                return mTab.getTitle();
            }
            if(mSegment != null){
                return mSegment.getTitle();
            }
            return mTitle;
        }

        /**
         * Only Creators built from a category tab can report true.
         */
        public boolean isAll(){
            if (mCateTab != null){
                return mCateTab.isAll();
            }
            return false;
        }

        public void setTitle(CharSequence title) {
            this.mTitle = title;
        }
    }
}

/*
 * Serves FragmentPagerAdapter pages from a list of Creators, each giving a title and building one
 * fragment on request. Built fragments are cached by position in a SparseArray, so a position is
 * built only once. removePage drops a page by title and renumbers the cache so the cached
 * positions keep matching the list.
 */
package com.welrirex.teltavia.common;

import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

    private List<Creator> creatorList;
    private SparseArray<Fragment> fragmentList;

    public MyFragmentPagerAdapter(FragmentManager fm, List<Creator> creatorList) {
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
        // A cached fragment is returned as is; the Creator's create() runs only the first time a
        // position is asked for.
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

    public SparseArray<Fragment> getFragments() {
        return fragmentList;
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

    /**
     * Removes only the first Creator whose title equals the label. Every title checked before the
     * match must be non-null, because equals is called on it. The break right after the removal
     * stops the for-each loop from going on over the list it has just changed.
     */
    public void removePage(String label){
        int i = 0;
        for (Creator creator: creatorList ){
          if (creator.getTitle().equals(label)){
              creatorList.remove(creator);
              // Drop the cached fragment at position i and move later cached positions down by one.
              fragmentList.remove(i);
              SparseArray<Fragment> shifted = new SparseArray<>();
              for (int k = 0; k < fragmentList.size(); k++) {
                  int key = fragmentList.keyAt(k);
                  // Example: with cached keys {0,1,2,3} and i = 1, removing key 1 leaves {0,2,3},
                  // which is remapped to {0,1,2}.
                  shifted.put(key > i ? key - 1 : key, fragmentList.valueAt(k));
              }
              fragmentList.clear();
              for (int k = 0; k < shifted.size(); k++) {
                  fragmentList.put(shifted.keyAt(k), shifted.valueAt(k));
              }
              notifyDataSetChanged();
              break;
          }
            i++;
        }
    }
}

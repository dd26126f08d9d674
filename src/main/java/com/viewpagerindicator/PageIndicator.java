package com.viewpagerindicator;

import androidx.viewpager.widget.ViewPager;

/**
 * An indicator bound to one ViewPager. Implementations listen to the pager themselves and pass
 * every page event on to the listener given to setOnPageChangeListener.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {

    /**
     * Binds the indicator to the pager. The pager must already have its adapter.
     */
    void setViewPager(ViewPager view);

    /**
     * Binds the indicator to the pager and moves both to initialPosition.
     */
    void setViewPager(ViewPager view, int initialPosition);

    /**
     * Moves the pager to item and updates the indicator.
     */
    void setCurrentItem(int item);

    /**
     * Receives the page events after the indicator has handled them.
     */
    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    /**
     * Call after the pager's adapter changed.
     */
    void notifyDataSetChanged();
}

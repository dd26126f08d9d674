/*
 * Tab strip that installs its own tab-click handler. Tapping a tab selects that pager page, and
 * tapping the tab that is already selected also reports a reselect to an optional listener.
 */
package com.viewpagerindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class TitleIconTabIndicator extends PagerSlidingTabStrip {

    public interface OnTabReselectedListener {
        void onTabReselected(int position);
    }

    private OnTabReselectedListener mTabReselectedListener;

    public void setmTabReselectedListener(
            OnTabReselectedListener mTabReselectedListener) {
        this.mTabReselectedListener = mTabReselectedListener;
    }

    public TitleIconTabIndicator(Context context) {
        super(context);
        setOnTabClickListener(mTabClickListener);
    }

    public TitleIconTabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnTabClickListener(mTabClickListener);
    }

    /**
     * This field initializer runs after super() returns but before the rest of each constructor,
     * so the listener already exists when the constructors register it.
     */
    private final OnTabClickListener mTabClickListener = new OnTabClickListener() {
        @Override
        public void onTabClick(int position, View v) {
            // The current page must be read before setCurrentItem, or it would always equal
            // position and every click would count as a reselect.
            int lastPosition = getPager().getCurrentItem();
            getPager().setCurrentItem(position);
            if (lastPosition == position) {
                // With no listener set, a reselect only sets the same page again.
                if (mTabReselectedListener != null) {
                    mTabReselectedListener.onTabReselected(position);
                }
            }
        }
    };
}

/*
 * Tab strip that writes per-tab count strings into its TitleCountView children by position.
 */
package com.viewpagerindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import java.util.List;

public class TitleCountTabIndicator extends PagerSlidingTabStrip {
    public TitleCountTabIndicator(Context context) {
        super(context);
    }

    public TitleCountTabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void updateTitleCount(List<String> newText) {
        // The loop stops at the shorter of the list and the tab count, so extra strings are
        // ignored and tabs past the end of the list keep their text. Children that are not
        // TitleCountView are logged and skipped.
        for (int i = 0; i < newText.size() && i < getTabsContainer().getChildCount(); i++) {
            try {
                TitleCountView tabView = (PagerSlidingTabStrip.TitleCountView) getTabsContainer()
                        .getChildAt(i);
                tabView.setNotificationText(newText.get(i));
            } catch (ClassCastException ex) {
                Log.e("NotificationTab","updateNotification e::"+ex.getMessage());
            }
        }
    }
}

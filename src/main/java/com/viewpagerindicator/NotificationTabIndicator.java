/*
 * Tab strip that pushes per-tab notification numbers into its TabView children, matching list
 * entry i to tab i.
 */
package com.viewpagerindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import java.util.List;

public class NotificationTabIndicator extends PagerSlidingTabStrip  {
    public NotificationTabIndicator(Context context) {
        super(context);
    }

    public NotificationTabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void updateNotification(List<Integer> notificationPosition){

        // A null child, which getChildAt returns when the list is longer than the tab count, is
        // skipped. A child that is not a TabView is logged and skipped, so the remaining tabs
        // still update.
        for (int i = 0; i < notificationPosition.size(); i++) {
            try {
                TabView tabView = (PagerSlidingTabStrip.TabView) getTabsContainer()
                        .getChildAt(i);
                if (tabView != null){
                    tabView.setNotificationText(notificationPosition.get(i));
                }
            } catch (ClassCastException ex) {
                Log.e("NotificationTab","updateNotification e::"+ex.getMessage());
            }
        }
    }
}

/*
 * Lookups keyed by id: an image string, an isAll flag and a notification count.
 */
package com.viewpagerindicator;

public interface NotificationPageAdapter {
    String getImage(int id);
    boolean isAll(int id);
    int getNotificationCount(int id);
}

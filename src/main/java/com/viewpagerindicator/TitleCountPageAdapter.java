/*
 * Supplies a count string for each tab, looked up by id.
 */
package com.viewpagerindicator;

public interface TitleCountPageAdapter {
    String getTitleCount(int id);
}

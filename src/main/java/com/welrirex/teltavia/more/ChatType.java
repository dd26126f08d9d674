/*
 * Enumerates four chat content kinds, each holding a title string equal to its constant's name.
 */
package com.welrirex.teltavia.more;

/**
 * 对话类型枚举。
 */
public enum ChatType {
    text("text"),
    good("good"),
    image("image"),
    order("order");

    private final String mTitle;

    ChatType(String title) {
        mTitle = title;
    }

    public String getTitle() {
        return mTitle;
    }

}

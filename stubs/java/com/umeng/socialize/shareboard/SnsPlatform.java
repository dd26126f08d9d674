/*
 * Stand-in for the social share SDK's com.umeng.socialize.shareboard.SnsPlatform: one entry of
 * the share board, its platform and keyword.
 */
package com.umeng.socialize.shareboard;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SnsPlatform {
    public String mKeyword;
    public SHARE_MEDIA mPlatform;
}

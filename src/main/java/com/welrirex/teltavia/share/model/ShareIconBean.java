/*
 * Value for one share-board cell: the icon's drawable resource id, the label shown under it, and
 * the platform passed to share() when the cell is tapped.
 */
package com.welrirex.teltavia.share.model;

import com.welrirex.teltavia.share.MY_SHARE_MEDIA;

/**
 * 分享面板上的一个分享目标: 图标资源、名称与对应的分享平台
 */
public class ShareIconBean {
    private int picRes;
    private String title;
    private MY_SHARE_MEDIA media;

    public ShareIconBean(int picRes, String title, MY_SHARE_MEDIA media) {
        this.picRes = picRes;
        this.title = title;
        this.media = media;
    }

    public int getPicRes() {
        return picRes;
    }

    public String getTitle() {
        return title;
    }

    public MY_SHARE_MEDIA getMedia() {
        return media;
    }
}

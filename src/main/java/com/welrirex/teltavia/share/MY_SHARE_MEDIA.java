/*
 * Lists the share channels and poster types a share can target.
 */
package com.welrirex.teltavia.share;

public enum MY_SHARE_MEDIA {
    SMS,
    EMAIL,
    WEIXIN,
    WEIXIN_MIN_APP,//微信小程序
    WEIXIN_CIRCLE,
    QQ,
    QZONE,
    SINA,
    POSTER,
    POSTER_PRODUCT
}

/*
 * Stand-in for the social share SDK's com.umeng.socialize.bean.SHARE_MEDIA: the share and
 * sign-in platforms the app names.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    SMS,
    EMAIL,
    WEIXIN,
    WEIXIN_CIRCLE,
    QQ,
    QZONE,
    SINA
}

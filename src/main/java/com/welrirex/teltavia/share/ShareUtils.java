/*
 * Registers share platform keys at startup and turns an integer share key into platforms in two
 * steps. getMySharePlatforms tests one bit per MY_SHARE_MEDIA ordinal. getSharePlatforms then maps
 * each result through exchangeSharePlatform and drops nulls and repeats. No state is kept besides
 * the constant keys, and the private constructor stops other classes from creating an instance.
 */
package com.welrirex.teltavia.share;

import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享平台配置和分享 key 的解析。
 * 分享 key 是按位组合的平台集合：MY_SHARE_MEDIA 的第 n 个平台对应第 n 位（1 << ordinal），
 * 如 4 = 微信，28 = 微信 + 微信小程序 + 朋友圈，63 = 低六位（默认集合）。
 */
public class ShareUtils {

    /**
     * 各社交平台的应用 key，发布前替换为正式值
     */
    private static final String WEIXIN_APP_ID = "WECHAT_APP_ID_PLACEHOLDER";
    private static final String WEIXIN_APP_SECRET = "WECHAT_APP_SECRET_PLACEHOLDER";
    private static final String QQ_APP_ID = "QQ_APP_ID_PLACEHOLDER";
    private static final String QQ_APP_KEY = "QQ_APP_KEY_PLACEHOLDER";
    private static final String SINA_APP_KEY = "WEIBO_APP_KEY_PLACEHOLDER";
    private static final String SINA_APP_SECRET = "WEIBO_APP_SECRET_PLACEHOLDER";
    private static final String SINA_REDIRECT_URL = "WEIBO_REDIRECT_URL_PLACEHOLDER";

    private ShareUtils() {
    }

    /**
     * 应用启动时设置各分享平台的应用 key
     */
    public static void initShareConfig() {
        PlatformConfig.setWeixin(WEIXIN_APP_ID, WEIXIN_APP_SECRET);
        PlatformConfig.setQQZone(QQ_APP_ID, QQ_APP_KEY);
        PlatformConfig.setSinaWeibo(SINA_APP_KEY, SINA_APP_SECRET, SINA_REDIRECT_URL);
    }

    /**
     * 分享 key 中包含的平台，按 MY_SHARE_MEDIA 的顺序
     */
    public static MY_SHARE_MEDIA[] getMySharePlatforms(int shareKey) {
        List<MY_SHARE_MEDIA> list = new ArrayList<>();
        for (MY_SHARE_MEDIA media : MY_SHARE_MEDIA.values()) {
            // The bit position equals the enum ordinal, so reordering or inserting MY_SHARE_MEDIA
            // constants changes the meaning of every existing key. For example, a key of 5, binary
            // 101, selects the constants at ordinals 0 and 2, and a key of 0 gives an empty array.
            if ((shareKey & (1 << media.ordinal())) != 0) {
                list.add(media);
            }
        }
        return list.toArray(new MY_SHARE_MEDIA[0]);
    }

    /**
     * 分享 key 中包含的、分享面板能直接分享的平台（海报等应用内方式不在其中，重复的平台只出现一次）
     */
    public static SHARE_MEDIA[] getSharePlatforms(int shareKey) {
        List<SHARE_MEDIA> list = new ArrayList<>();
        for (MY_SHARE_MEDIA media : getMySharePlatforms(shareKey)) {
            SHARE_MEDIA platform = exchangeSharePlatform(media);
            // Two inputs that share a target, such as WEIXIN and WEIXIN_MIN_APP, give one WEIXIN
            // entry, kept at the position of the first.
            if (platform != null && !list.contains(platform)) {
                list.add(platform);
            }
        }
        return list.toArray(new SHARE_MEDIA[0]);
    }

    /**
     * 应用内的分享方式对应的社交平台；微信小程序通过微信分享，海报没有对应平台（null）
     */
    public static SHARE_MEDIA exchangeSharePlatform(MY_SHARE_MEDIA media) {
        if (media == null) {
            return null;
        }
        // Any constant not listed in the switch falls to default and returns null, which
        // getSharePlatforms skips.
        switch (media) {
            case SMS:
                return SHARE_MEDIA.SMS;
            case EMAIL:
                return SHARE_MEDIA.EMAIL;
            case WEIXIN:
            case WEIXIN_MIN_APP:
                return SHARE_MEDIA.WEIXIN;
            case WEIXIN_CIRCLE:
                return SHARE_MEDIA.WEIXIN_CIRCLE;
            case QQ:
                return SHARE_MEDIA.QQ;
            case QZONE:
                return SHARE_MEDIA.QZONE;
            case SINA:
                return SHARE_MEDIA.SINA;
            default:
                return null;
        }
    }
}

/*
 * Holds app-wide string and number constants and turns product tag text into a colour or a
 * background: a tag containing any promotional keyword in ORANGE_TAGS is styled orange, and any
 * other tag green. getStarNum turns a score into a half-star count held within 0 to 5.
 */
package com.welrirex.teltavia.util;

import android.graphics.Color;

import com.welrirex.teltavia.R;

/**
 * 应用级常量与商品标签样式
 */
public class AppConfig {

    /**
     * 无网络时 BaseRequestListener 交给 onFailed 的 SpiceException 的 message
     */
    public static final String NET_INVALID = "NET_INVALID";

    /**
     * 礼品已领取时服务端返回的提示(与 RSServiceException 的 message 比较)
     */
    public static final String GIFT_GOT = "该礼品已领取，请到购物车查看";

    /**
     * 通知渠道, 与 CollectionService 创建的渠道相同
     */
    public static final String CHANNEL_ID = "my_channel_01";

    /**
     * 统计登录来源(MobclickAgent.onProfileSignIn 的 provider)
     */
    public static final String UMENG_LOGIN_TELTAVIA = "teltavia";
    public static final String UMENG_LOGIN_WEIBO = "weibo";
    public static final String UMENG_LOGIN_QQ = "qq";
    public static final String UMENG_LOGIN_WECHAT = "wechat";

    /**
     * 京东支付商户号与应用 id: 由发布配置填写, 未配置时为空串
     */
    public static final String JDmerchant = "";
    public static final String JDappId = "";

    /**
     * 订单列表每页条数
     */
    public static final int LISTVIEW_PAGE_LIMIT2 = 10;

    /** 促销类标签(橙色), 其它标签为绿色 */
    private static final String[] ORANGE_TAGS = {"礼品", "换购", "赠品", "满减", "满赠", "满折", "折扣", "特价", "秒杀",
            "限时", "限购", "促销", "优惠", "会员", "新品", "预售", "团购", "热卖"};

    /**
     * Opaque ARGB values (alpha 0xFF) returned by getColorByProductTag.
     */
    private static final int COLOR_TAG_ORANGE = 0xFFFF8A00;
    private static final int COLOR_TAG_GREEN = 0xFF6AB82D;

    /**
     * Substring match, not equality: a tag such as "限时特价" matches on "限时", and the search stops at
     * the first keyword found.
     */
    private static boolean isOrangeTag(String tag) {
        if (tag == null) {
            return false;
        }
        for (String t : ORANGE_TAGS) {
            if (tag.contains(t)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 商品标签的底色(ARGB 颜色值, 不是资源 id)
     */
    public static int getColorByProductTag(String tag) {
        // Blank tags are transparent here, but getBgResourceByProductTag has no such check and
        // gives them the green background.
        if (tag == null || tag.trim().length() == 0) {
            return Color.TRANSPARENT;
        }
        return isOrangeTag(tag) ? COLOR_TAG_ORANGE : COLOR_TAG_GREEN;
    }

    /**
     * 商品标签的背景 drawable 资源 id
     */
    public static int getBgResourceByProductTag(String tag) {
        return isOrangeTag(tag) ? R.drawable.shape_round_rect_tag_orange : R.drawable.shape_round_rect_tag_green;
    }

    /**
     * 评分换成星级: 取最近的半颗星, 限定在 0~5 之间。例: 4.3 -> 4.5, 4.2 -> 4.0
     */
    public static float getStarNum(float score) {
        // A NaN score passes both checks, and Math.round(NaN) is 0, so it also maps to 0.
        if (score <= 0) {
            return 0f;
        }
        if (score >= 5) {
            return 5f;
        }
        // Doubling turns half stars into whole steps, and Math.round rounds .5 up: 4.75 becomes
        // 9.5, then 10, then 5.0.
        return Math.round(score * 2) / 2f;
    }
}

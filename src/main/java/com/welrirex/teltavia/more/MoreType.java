/*
 * Lists the kinds of content page the more screens can open, each with a fixed display title
 * returned by getTitle.
 */
package com.welrirex.teltavia.more;

public enum MoreType {

    About("关于我们"),

    Ship_Intro("配送说明"),
    ReturnsService_Intro("退换货规则"),
    RealStores_Intro("线下门店"),
    Cooperation_Intro("业务合作"),

    Active("活动"),
    URL("天天果园"),

    /**
     * Titles repeat across constants, such as URL and URL_FULLSCREEN or the three CHARGE_RULE
     * variants, so a title cannot identify a constant.
     */
    URL_FULLSCREEN("天天果园"),

    SHAKE_RULE("摇一摇活动规则"),
    REDEMPTION_ABOUT("关于提货券"),

    SellQa("售后常见问题"),
    JF_DESC("积分规则"),
    SALES("售前问题"),
    AFTER_SALES("售后问题"),

    BANK("天天果园在线支付"),

    REBATE_RULE("会员码说明"),

    HOME_H5("首页二楼"),

    HOME_H5_FULLSCREEN("首页二楼"),

    INVOICE_NOTICE("发票须知"),

    COUPON_USE_TIPS("使用说明"),

    CHARGE_RULE("充值规则"),

    CHARGE_RULE_CARD("充值规则"),

    SECRET("隐私策略"),

    USER_AGREEMENT("用户协议"),

    CHARGE_RULE_BALANCE("充值规则"),

    ;

    private final String mTitle;

    MoreType(String title) {
        mTitle = title;
    }

    public String getTitle() {
        return mTitle;
    }
}

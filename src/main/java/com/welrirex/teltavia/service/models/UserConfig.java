/*
 * Configuration payload for the user side, held mostly as package-private strings with getters.
 * Several getters interpret codes instead of returning raw text. Flags compare against "1" or
 * "true", getServerTime parses a long through Tool, and getPay_desk_alert turns the cashierTips
 * list into a numbered multi-line string. Nested types model delivery config entries, self-pick
 * stores and user-center menu items, which the list getters return.
 */
package com.welrirex.teltavia.service.models;

import com.welrirex.teltavia.util.Tool;

import java.util.List;

public class UserConfig {

    // 点了立即下单之后返回的文案
    String do_order_alert;
    // 1 表示开启减配，需要传self_pick、self_pick_store字段
    String is_open_light;
    // 不用配送的商品 product_id,多个逗号分割
    String no_need_transport;
    // 病原/健康登记时会对下次登记时间间隔
    int reported_interval;
    /**
     * is_store_exist and is_postage stay raw strings; getIsStoreExist and getIs_postage return
     * them without interpreting any code.
     */
    String is_store_exist;
    String is_postage;

    // 消费者保障文字
    List<String> cashierTips;
    public String getDo_order_alert() {
        return do_order_alert;
    }
    String qrcode_hint;
    public String getQrcode_hint() {
        return qrcode_hint;
    }
    public void setDo_order_alert(String do_order_alert) {
        this.do_order_alert = do_order_alert;
    }

    String scan_hint;
    public String getScan_hint() {
        return scan_hint;
    }
    public String getNo_need_transport() {
        return no_need_transport;
    }
    public void setNo_need_transport(String no_need_transport) {
        this.no_need_transport = no_need_transport;
    }

    public String getIs_open_light() {
        return is_open_light;
    }
    public void setIs_open_light(String is_open_light) {
        this.is_open_light = is_open_light;
    }

    // Q&A Fragment Config 在线客服按钮、在线客服小图标展示和点击跳转服务器端配置
    String support_online_service;
    public String getSupport_online_service() {
        return support_online_service;
    }
    /**
     * Reads supportLuxiaotian, which is declared further down; the getter's snake-case name
     * differs from the field's camel-case name.
     */
    public String getSupport_luxiaotian() {
        return supportLuxiaotian;
    }
    String support_wxlogin;
    /**
     * Defaults to true: a null support_wxlogin turns the option on, as does "1"; any other
     * non-null value, such as "0", turns it off.
     */
    public boolean isSupportWXLogin() {
        return "1".equals(support_wxlogin) || support_wxlogin==null;
    }

    /**
     * 收银员抢单时弹窗提示文案;
     * 仅状态为收银员抢单时会下发该字段；
     */
    String service_alert_text;
    public String getServiceAlertText() {
        return service_alert_text;
    }

    /**
     * 上报信息到收银系统时，如果返回该字段值为 10002，
     * 则直接弹窗提示客户拨打service_alert_text字段所描述的电话。
     */
    int service_phone_alert;
    public int getServicePhoneAlert() {
        return service_phone_alert;
    }

    /**
     * Returns the interval as stored; an int field left unset stays 0.
     */
    public int getReportedInterval() {
        return reported_interval;
    }

    public void setReported_interval(int reported_interval) {
        this.reported_interval = reported_interval;
    }

    public String getRegisterGiftDesc() {
        return register_gift_desc;
    }

    String register_gift_desc;

    public String getIsStoreExist() {
        return is_store_exist;
    }

    String search_hint;
    public String getSearchHint() {
        return search_hint;
    }

    String sns_expert;
    public String getSnsExpert() {
        return sns_expert;
    }

    String support_local_mobile;
    /**
     * True only for the exact string "1"; null turns it off, unlike isSupportWXLogin, which treats
     * null as on.
     */
    public boolean isSupportLocalMobile() {
        return "1".equals(support_local_mobile);
    }
    String jf_rule;
    public String getJf_rule() {
        return jf_rule;
    }

    String pusher;
    public String getPusher() {
        return pusher;
    }
    String poiQueryType;
    public String getPoiQueryType() {
        return poiQueryType;
    }
    public String getIs_postage() {
        return is_postage;
    }

    List<UserCenterMenu> userCenter;
    public List<UserCenterMenu> getUserCenterMenus() {
        return userCenter;
    }

    String poiBlackCodeType;

    String over_time_text;
    String open_over_time;

    public String getPoiBlackCodeType() {
        return poiBlackCodeType;
    }

    String is_open_fresh;
    public String getIsOpenFresh() {
        return is_open_fresh;
    }

    String is_o2o_initial;
    String tab3Url;
    String supportLuxiaotian;
    public String getTab3Url() {
        return tab3Url;
    }

    String company_id;
    String luxiaotianvipUrl;
    public String getLuxiaotianvipUrl() {
        return luxiaotianvipUrl;
    }

    public String getLuxiaotianvip() {
        return luxiaotianvip;
    }

    String luxiaotianvip;

    String server_time;
    /**
     * Converts server_time through Tool.parseLong on every call; the result for missing or
     * malformed text depends on that helper.
     */
    public long getServerTime() {
        return Tool.parseLong(server_time);
    }

    String self_pick;
    /**
     * Non-static inner class, so each instance needs an enclosing UserConfig; it pairs a deliver
     * type with display text and a color.
     */
    public class DeliverConfigItem {
        String deliver_type;
        String text;
        String color;
        public String getColor() {
            return color;
        }
        public String getDeliver_type() {
            return deliver_type;
        }
        public String getText() {
            return text;
        }
    }

    /**
     * Private with both a getter and a setter, unlike most fields here, so callers can replace the
     * self-pick store list after loading.
     */
    private List<SelfPickStoreBean> self_pick_store;

    List<DeliverConfigItem> deliver_config;
    public List<DeliverConfigItem> getDeliver_config() {
        return deliver_config;
    }

    public String getSelf_pick() {
        return self_pick;
    }

    public List<SelfPickStoreBean> getSelf_pick_store() {
        return self_pick_store;
    }

    public void setSelf_pick_store(List<SelfPickStoreBean> self_pick_store) {
        this.self_pick_store = self_pick_store;
    }

    /**
     * Only "1" turns the over-time option on; over_time_text is returned separately and is not
     * checked against this flag.
     */
    public boolean isOpenOverTime() {
        return "1".equals(open_over_time);
    }
    public String getOver_time_text() {
        return over_time_text;
    }

    /**
     * Static nested class, so instances exist apart from any UserConfig; id and lonlat stay raw
     * strings, and the coordinates are not parsed.
     */
    public static class SelfPickStoreBean {
        private String id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getLonlat() {
            return lonlat;
        }

        public void setLonlat(String lonlat) {
            this.lonlat = lonlat;
        }

        private String lonlat;
    }

    /**
     * Static nested menu entry; its boolean-like fields stay strings, and isFullscreen and
     * isNeedLogin accept either "true" or "1".
     */
    public static class UserCenterMenu {
        private String checklogin;
        private String subtitle;
        private String icon;
        private String type;
        private String url;
        private String color;
        private String name;
        private String subcolor;
        private String backgroundcolor;
        private String fullscreen;
        private String imgColor;

        public String getName() {
            return name;
        }
        public void setName(String name) {
            this.name = name;
        }
        public String getSubtitle() {
            return subtitle;
        }

        /**
         * Shortens subtitles longer than four characters to their first three plus an ellipsis:
         * "ABCDEF" gives "ABC…", while "ABCD" comes back unchanged and null passes through.
         */
        public String getSubtitleMax4() {
            String result = getSubtitle();
            if(result!=null && result.length()>4) {
                result = result.substring(0,3)+"…";
            }
            return result;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }
        public String getUrl() {
            return url;
        }
        public void setUrl(String url) {
            this.url = url;
        }

        public boolean isFullscreen() {
            return "true".equals(fullscreen) || "1".equals(fullscreen) ;
        }

        public void setFullscreen(String fullscreen) {
            this.fullscreen = fullscreen;
        }
        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }
        public String getType() {
            return type;
        }
        /**
         * True only when type is exactly "padding"; the comparison is case-sensitive.
         */
        public boolean isPadding() {
            return "padding".equals(type);
        }
        public String getIcon() {
            return icon;
        }
        public String getBackgroundcolor() {
            return backgroundcolor;
        }
        public String getSubcolor() {
            return subcolor;
        }
        public boolean isNeedLogin() {
            return "true".equals(checklogin) || "1".equals(checklogin);
        }
        public void setImgColor(String imgColor) {
            this.imgColor = imgColor;
        }
        public String getImgColor() {
            return imgColor;
        }

    }

    /**
     * Numbers each cashier tip from 1 and joins the tips with newlines, so ["A","B"] gives
     * "1.A\n2.B"; a null or empty list gives an empty string.
     */
    public String getPay_desk_alert() {
        if(cashierTips==null) {
            return "";
        }

        String result = "";
        // count serves both as the printed number and, compared with the list size, as the test
        // for the last tip.
        int count = 1;
        for(String item : cashierTips) {
            result += count + ".";
            result += item;
            // no line break after the last tip
            if(count<cashierTips.size()) {
                result +="\n";
            }
            count++;
        }

        return result;
    }
}

/*
 * One privilege entry. isNeedNavigationBar accepts only the exact strings "1" or "true", so null,
 * "0" or "True" all give false.
 */
package com.welrirex.teltavia.service.models;

public class Privilege {
    public String active_banner;    // 图片
    public String active_action;    // URL
    public String qr_code;    // 二维码
    public String privilege_type;    // 0 ,H5; 1 跳转官网; 2 跳转水果说
    public String url;    // 官网分类ID;签到
    private String need_navigation_bar;

    public boolean isNeedNavigationBar() {
        return "1".equals(need_navigation_bar) || "true".equals(need_navigation_bar);
    }
}

package com.welrirex.teltavia.service.models;

/**
 * 首页接口下发的底部导航项, 用来替换某个页签的名称与图标
 * (对应 MainActivity.updateBottomTab(int tab, String url, String selUrl, String name))
 */
public class BottomTab {

    /**
     * tab : 页签位置 0~4 (首页、分类、发现、购物车、我的)
     * name : 页签名称
     * url : 未选中图标地址
     * selUrl : 选中图标地址
     */
    private int tab;
    private String name;
    private String url;
    private String selUrl;

    public int getTab() {
        return tab;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getSelUrl() {
        return selUrl;
    }

    @Override
    public String toString() {
        return "{tab:" + tab + ", name:" + name + ", url:" + url + ", selUrl:" + selUrl + "}";
    }
}

/*
 * Holds every banner section of one home-page response, each section as its own list of Banner,
 * alongside channel icons and several entry URLs. The lists start empty, so their getters return
 * non-null until a setter stores null. Setters replace the list reference rather than copying it.
 * equals and hashCode cover the same eighteen fields, so two collections match only when every
 * section list matches element by element, in order, through Banner.equals.
 */
package com.welrirex.teltavia.service.models;

import com.welrirex.teltavia.main.Model.ChannelIcons;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * banner的集合有以下的规定
 *
 * rotation 轮播图
 * banner   栏目分割图
 */
public class BannerListCollection extends CacheBaseModel {

    private List<Banner> rotation = new ArrayList<Banner>();
    private List<Banner> banner = new ArrayList<Banner>();

    private List<Banner> new_product_list = new ArrayList<Banner>();
    private List<Banner> day_product_list = new ArrayList<Banner>();
    private List<Banner> hot_product_list = new ArrayList<Banner>();
    private List<Banner> mobile_product_list = new ArrayList<Banner>();
    private List<Banner> qiangxian_product_list = new ArrayList<Banner>();
    private List<Banner> top_banner = new ArrayList<Banner>();// 金刚位

    private List<Banner> mix_product_banner = new ArrayList<Banner>();// 横栏 banner 既有横的也有竖的

    private List<Banner> fourInOne_banner = new ArrayList<>();  //四宫格

    // 横向 标题 带 三个商品 那种 banner
    private List<Banner> horizontal_product_banner = new ArrayList<Banner>();

    /**
     * Starts null, unlike the list fields, so callers of getChennelIcons must handle null.
     */
    private ChannelIcons chennel_icons;
    
    //摇一摇
    private String shake_url;

    /**
     * These entry URLs have no setters here and are exposed only through read-only getters.
     */
    private String new_url;
    private String preferential_url;
    private String superior_url;
    private String company_user_url;

    //首页商圈
    private List<Banner> home_market = new ArrayList<>();
    public String getShake_url() {
        return shake_url;
    }
    public void setShake_url(String shake_url) {
        this.shake_url = shake_url;
    }

    public List<Banner> getFourInOne_banner() {
        return fourInOne_banner;
    }

    /**
     * The accessor names differ from the field: this pair reads and replaces mix_product_banner.
     */
    public List<Banner> getMix_banner() {
        return mix_product_banner;
    }

    public void setMix_banner(List<Banner> mix_banner) {
        this.mix_product_banner = mix_banner;
    }

    public List<Banner> getTop_banner() {
        return top_banner;
    }

    public void setTop_banner(List<Banner> top_banner) {
        this.top_banner = top_banner;
    }

    public List<Banner> getRotation() {
        return rotation;
    }

    /**
     * Stores the given list itself; passing null makes getRotation return null, and later changes
     * to the caller's list show through.
     */
    public void setRotation(List<Banner> rotation) {
        this.rotation = rotation;
    }

    public List<Banner> getBanner() {
        return banner;
    }

    public void setBanner(List<Banner> banner) {
        this.banner = banner;
    }


    public List<Banner> getNew_product_list() {
        return new_product_list;
    }

    public void setNew_product_list(List<Banner> new_product_list) {
        this.new_product_list = new_product_list;
    }

    public List<Banner> getDay_product_list() {
        return day_product_list;
    }

    public void setDay_product_list(List<Banner> day_product_list) {
        this.day_product_list = day_product_list;
    }

    public List<Banner> getHot_product_list() {
        return hot_product_list;
    }

    public void setHot_product_list(List<Banner> hot_product_list) {
        this.hot_product_list = hot_product_list;
    }

    public List<Banner> getMobile_product_list() {
        return mobile_product_list;
    }

    public void setMobile_product_list(List<Banner> mobile_product_list) {
        this.mobile_product_list = mobile_product_list;
    }

    public List<Banner> getQiangxian_product_list() {
        return qiangxian_product_list;
    }

    public void setQiangxian_product_list(List<Banner> qiangxian_product_list) {
        this.qiangxian_product_list = qiangxian_product_list;
    }

    public List<Banner> getHorizontalProductBanner() {
        return horizontal_product_banner;
    }

    public ChannelIcons getChennelIcons() {
        return chennel_icons;
    }

    public String getNewUrl() {
        return new_url;
    }

    public String getPreferentialUrl() {
        return preferential_url;
    }

    /**
     * Returns company_user_url. superior_url is returned by no getter here and only takes part in
     * equals and hashCode.
     */
    public String getSuperiorLifeUrl() {
        return company_user_url;
    }

    /**
     * 首页商圈
     */
    public List<Banner> getHomeMarket(){
        return home_market;
    }

    /**
     * Uses instanceof, so a subclass instance can equal a plain collection. List fields compare
     * through List.equals, which is order-sensitive and calls Banner.equals on each pair, so
     * reordering one section breaks equality.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (!(o instanceof BannerListCollection)) return false;

        final BannerListCollection that = (BannerListCollection) o;

        return new EqualsBuilder()
                .append(rotation, that.rotation)
                .append(banner, that.banner)
                .append(new_product_list, that.new_product_list)
                .append(day_product_list, that.day_product_list)
                .append(hot_product_list, that.hot_product_list)
                .append(mobile_product_list, that.mobile_product_list)
                .append(qiangxian_product_list, that.qiangxian_product_list)
                .append(top_banner, that.top_banner)
                .append(mix_product_banner, that.mix_product_banner)
                .append(fourInOne_banner, that.fourInOne_banner)
                .append(horizontal_product_banner, that.horizontal_product_banner)
                .append(chennel_icons, that.chennel_icons)
                .append(shake_url, that.shake_url)
                .append(new_url, that.new_url)
                .append(preferential_url, that.preferential_url)
                .append(superior_url, that.superior_url)
                .append(home_market, that.home_market)
                .append(company_user_url, that.company_user_url)
                .isEquals();
    }

    /**
     * Hashes exactly the fields that equals compares, so equal collections hash equally. Each
     * list's hash is built from every Banner's hashCode, so changing a banner held in a section
     * changes this hash too.
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37)
                .append(rotation)
                .append(banner)
                .append(new_product_list)
                .append(day_product_list)
                .append(hot_product_list)
                .append(mobile_product_list)
                .append(qiangxian_product_list)
                .append(top_banner)
                .append(mix_product_banner)
                .append(fourInOne_banner)
                .append(horizontal_product_banner)
                .append(chennel_icons)
                .append(shake_url)
                .append(new_url)
                .append(preferential_url)
                .append(superior_url)
                .append(home_market)
                .append(company_user_url)
                .toHashCode();
    }
}

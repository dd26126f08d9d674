/*
 * Carries one promotion message for PromotionFragment, which copies it into a Banner for routing.
 * Two getters merge alternate fields: getDesc prefers desc over content, and getOnline_time
 * prefers online_time over time. Each falls back only when the preferred value is null. getType
 * converts the stored type string to an int through Tool.parseInt.
 */
package com.welrirex.teltavia.messagecenter.model;

import com.welrirex.teltavia.util.Tool;

public class MessagePromotionInfo {
    public String id;
    private String uid;
    public String content;
    public String type;
    private String ask_id, image, product_id;
    public int is_over;
    public String discription;
    public String order_name;
    public String time;
    public String title;
    private String article_id;
    public String url, urltype;

    public String getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    public String getTitle() {
        return title;
    }

    public String getPhoto() {
        return photo;
    }

    public String getUrltype() {
        return urltype;
    }

    public void setUrltype(String urltype) {
        this.urltype = urltype;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDesc() {
        // Only null triggers the fallback, so an empty desc is returned as is; e.g. desc null with
        // content set returns content.
        return desc == null ? content : desc;
    }

    public String getOnline_time() {
        // Same null-only fallback: when online_time is null, time is returned.
        return online_time == null ? time : online_time;
    }

    public String getTarget_id() {
        return target_id;
    }

    public String getTarget_price_id() {
        return target_price_id;
    }

    public String getPage_url() {
        return page_url;
    }

    public int getIs_over() {
        return is_over;
    }

    public String target_price_id;
    public String page_url;
    public String photo;
    public String desc;
    public String online_time;
    public String target_id;

    public String getArticle_id() {
        return article_id;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }

    public String getProduct_id() {
        return product_id;
    }

    public String getImage() {
        return image;
    }

    public String getAsk_id() {
        return ask_id;
    }

    public String getDiscription() {
        return discription;
    }

    public String getOrderName() {
        return order_name;
    }

    /**
     * The field stays a string, so setType takes a string while getType returns the parsed int;
     * reads and writes use different types.
     */
    public int getType() {
        return Tool.parseInt(type);
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setOnline_time(String online_time) {
        this.online_time = online_time;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTarget_id(String target_id) {
        this.target_id = target_id;
    }

    public void setTarget_price_id(String target_price_id) {
        this.target_price_id = target_price_id;
    }

    public void setPage_url(String page_url) {
        this.page_url = page_url;
    }

    public void setIs_over(int is_over) {
        this.is_over = is_over;
    }
}

/*
 * Holds one product of an order package as parsed strings, with a setter only for price. isGift
 * and getCard_limit are the only boolean reads. The class is Serializable, so it can be passed
 * whole, and it carries the AndroidAnnotations EBean annotation.
 */
package com.welrirex.teltavia.service.models;

import org.androidannotations.annotations.EBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 订单包裹中的一件商品; 价格、数量等均按字符串保存
 */
@EBean
public class OrderProduct implements Serializable {
    private String product_id;
    private String sku_id;
    private String product_no;
    private String name;
    private String photo;
    /**
     * Price, amount and vipPrice are strings; arithmetic on them needs parsing, and setPrice
     * replaces the value without any format check.
     */
    private String price;//单价
    private String amount;//金额
    private String vipPrice;//会员价
    private String qty;
    private String volume;
    private String weight;
    private String store_id;
    private String type;//gift 为礼品
    private boolean card_limit;//是否限制使用卡券
    private String delivery_desc;
    private ArrayList<String> cart_tag_list;

    public String getProduct_id() {
        return product_id;
    }

    public String getSku_id() {
        return sku_id;
    }

    public String getProduct_no() {
        return product_no;
    }

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getAmount() {
        return amount;
    }

    public String getVipPrice() {
        return vipPrice;
    }

    public String getQty() {
        return qty;
    }

    public String getVolume() {
        return volume;
    }

    public String getWeight() {
        return weight;
    }

    public String getStore_id() {
        return store_id;
    }

    public boolean isGift() {
        // The literal is on the left, so a null type reads as not a gift; matching is case
        // sensitive, so "Gift" does not count.
        return "gift".equals(type);
    }

    public boolean getCard_limit() {
        return card_limit;
    }

    public String getDelivery_desc() {
        return delivery_desc;
    }

    public ArrayList<String> getCart_tag_list() {
        return cart_tag_list;
    }
}

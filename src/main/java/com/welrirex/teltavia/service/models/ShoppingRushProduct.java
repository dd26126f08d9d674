/*
 * Serializable flash-sale product that holds its sale window as the strings start_time, over_time
 * and curr_time, along with double prices, stock and member-level pricing. Most fields are public.
 * The getters cover only a subset (id, times, photo, name, volume, prices, stock) and return the
 * fields unchanged.
 */
package com.welrirex.teltavia.service.models;

import java.io.Serializable;

public class ShoppingRushProduct implements Serializable
{

    public  String start_time;
    public  String over_time;// 活动结束时间
    public  String curr_time;

    public  String types;

    public   int lack;
    public   int maxgifts;
    public   int yd;

    public  String use_store;
    public   int can_mem_buy;


    public int id;
    public String photo;
    public String volume;
    public String product_name;
    public String product_desc;
    public double price;

    public  double old_price;
    public  int stock;

    /**
     * 0 -体验会员
     * 1 - sign_vip
     * 2 - gold_vip
     * 3 - platinum_vip
     */
    public  String mem_lv;
    /**
     * Kept as a string next to mem_lv; nothing in this class derives one from the other.
     */
    public  String mem_lv_price;

    public  String description;
    public  String summary;


    public  int parent_id;

    public  String thum_photo;
    public  String gift_photo;

    public  int price_id;


    public int getId() {
        return id;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getOver_time() {
        return over_time;
    }

    public String getCurr_time() {
        return curr_time;
    }

    public String getPhoto() {
        return photo;
    }

    /**
     * Exposes product_name under a camel-case name, unlike the snake-case fields the other getters
     * read.
     */
    public String getProductName() {
        return product_name;
    }

    public String getVolume() {
        return volume;
    }

    public double getPrice() {
        return price;
    }

    public double getOldPrice() {
        return old_price;
    }

    public int getStock() {
        return stock;
    }
}

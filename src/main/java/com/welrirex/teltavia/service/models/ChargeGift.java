/*
 * Describes one gift item, with public String fields read directly or through a few getters.
 */
package com.welrirex.teltavia.service.models;

import com.welrirex.teltavia.util.Tool;

import java.io.Serializable;

public class ChargeGift implements Serializable {

    public String gg_name;
    public String photo;
    public String product_name;
    public String price;
    public String products_num;
    public String product_desc;
    public String money_upto;
    public String desc;
    public String expired_desc;

    public String getProduct_name() {
        return product_name;
    }

    /**
     * Converts the stored price text with Tool.parseDouble on every call; the raw text stays in
     * the price field.
     */
    public double getPrice() {
        return Tool.parseDouble(price);
    }

    public String getGg_name() {
        return gg_name;
    }

    public String getPhoto() {
        return photo;
    }
}

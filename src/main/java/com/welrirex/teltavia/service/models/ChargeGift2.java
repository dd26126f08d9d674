/*
 * One gift rule: a money threshold as text, remark texts, and the gift products it grants.
 */
package com.welrirex.teltavia.service.models;

import com.welrirex.teltavia.util.Tool;

import java.util.List;

public class ChargeGift2 {

    String id;
    String money;
    String remarks;
    String remark_all;
    List<Product> gift_product;

    public String getId() {
        return id;
    }

    public String getMoney() {
        return money;
    }

    public String getRemarks() {
        return remarks;
    }

    /**
     * Parses money with Tool.parseDouble on each call, while getMoney returns the same value as
     * raw text.
     */
    public double getMoney_upto() {
        return Tool.parseDouble(money);
    }

    public void setMoney(String money){
        this.money = money;
    }

    public String getRemarkAll() {
        return remark_all;
    }

    public List<Product> getGift_product(){
        return gift_product;
    }
}

/*
 * Holds one gift's product, price, store, source and activity fields, plus a city shop flag and
 * two private values that are reached only through their accessors.
 */
package com.welrirex.teltavia.service.models;

public class Gift {

    public String end_time;
    public String photo;
    public String start_time;
    public String product_price_id;
    public String product_name;
    public String product_no;
    public String status;
    public int product_id;
    public double price;
    public String unit;
    public String gg_name;

    public String storeEnabled;
    public String storeId;
    public String gift_source;
    public String user_gift_id;
    public int qty;
    public String gift_type;
    public int active_id;
    public String active_type;
    public String critical_status;
    public String sale_price;
    public String gift_send_id;
    public int has_rec;

    /**
     * Starts false; GiftListResponse.setCityShop sets it to true on every gift in each of its
     * lists.
     */
    private boolean isCityShop = false;

    private String order_money_limit;
    private String mutex;

    public void setCityShop(boolean cityShop) {
        isCityShop = cityShop;
    }

    public boolean isCityShop() {
        return isCityShop;
    }

    public String getOrderMoneyLimit(){
        return order_money_limit;
    }

    /**
     * setOrder_money_limit and getOrderMoneyLimit both reach the same private order_money_limit
     * field.
     */
    public void setOrder_money_limit(String order_money_limit) {
        this.order_money_limit = order_money_limit;
    }

    /**
     * No code in this class assigns mutex, so it holds only what is written to the field from
     * outside these methods.
     */
    public String getMutex() {
        return mutex;
    }

    /**
     * Gift type codes are strings, so compare them to the gift_type text with equals, not ==.
     */
    public interface Type {
        //0 B2C 1 O2O  2所有礼品
        String B2C = "0";
        String O2O = "1";
        String ALL = "2";

    }


}

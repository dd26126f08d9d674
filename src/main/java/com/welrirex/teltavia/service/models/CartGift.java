/*
 * Public-field gift line with integer ids and quantity and a double price.
 */
package com.welrirex.teltavia.service.models;

public class CartGift {

    public int sku_id;
    public String product_name;
    public String product_photo;
    public double price;
    public int qty;
    public int product_id;
    public String gg_name;
}

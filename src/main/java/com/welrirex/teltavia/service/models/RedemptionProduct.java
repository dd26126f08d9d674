/*
 * Serializable entry in a redemption list, with name, summary, volume, unit, photo, an integer
 * price_id and a double price.
 */
package com.welrirex.teltavia.service.models;

import java.io.Serializable;

public class RedemptionProduct  implements Serializable {
    public  String product_name;
    public  String summary;
    public  String volume;
    public  String unit;
    public  int price_id;
    public  double price;
    public  String photo;
}

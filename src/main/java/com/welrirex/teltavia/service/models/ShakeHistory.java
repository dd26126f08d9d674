/*
 * Serializable record of one gift: integer price, product and type ids, plus strings for its
 * times, name, description and activity link.
 */
package com.welrirex.teltavia.service.models;

import java.io.Serializable;

public class ShakeHistory implements Serializable {
    public int gift_price_id;
    public int gift_product_id;
    public int gift_type;
    public String time;
    public String gift_name;
    public String gift_desctiption;
    public String gift_activity_url;
    public String gift_time;
}

/*
 * Redemption order made of an order name and its RedemptionAddress details.
 */
package com.welrirex.teltavia.service.models;

import java.io.Serializable;

public class RedemptionOrder  implements Serializable {

    public RedemptionAddress address_info;
    public String order_name;
}

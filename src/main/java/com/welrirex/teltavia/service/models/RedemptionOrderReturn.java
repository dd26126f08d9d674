/*
 * Redemption order result with a code, a message and the RedemptionOrder payload.
 */
package com.welrirex.teltavia.service.models;

import java.io.Serializable;

public class RedemptionOrderReturn implements Serializable {
    public String code;
    public String msg;
    public RedemptionOrder order_info;
}

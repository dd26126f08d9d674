/*
 * One refund entry, pairing a channel with an amount kept as a string.
 */
package com.welrirex.teltavia.service.models;

import java.io.Serializable;

public class RefundDetails implements Serializable {
    public String channel;
    public String money;

}

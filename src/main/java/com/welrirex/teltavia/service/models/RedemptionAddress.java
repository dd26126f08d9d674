/*
 * Serializable holder of a redemption's delivery details: name, mobile, address and the shtime, hk
 * and msg strings.
 */
package com.welrirex.teltavia.service.models;

import java.io.Serializable;

public class RedemptionAddress  implements Serializable {
    public String name;
    public String mobile;
    public String address;
    public String shtime;
    public String hk;
    public String msg;
}

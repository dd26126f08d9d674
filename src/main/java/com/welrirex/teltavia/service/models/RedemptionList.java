/*
 * Redemption product list with a code and a hide_price flag; isHidePrice treats the flag as set
 * only for the exact string "1".
 */
package com.welrirex.teltavia.service.models;

import java.io.Serializable;
import java.util.List;

public class RedemptionList  implements Serializable {
    public String code ;
    public List<RedemptionProduct> pro_info;
    public String hide_price;

    public boolean isHidePrice() {
        return "1".equals(hide_price);
    }
}

/*
 * Holds one order as listed for issue reporting, with its products in product; getOrderTypeString
 * turns the order_type code into a display label.
 */
package com.welrirex.teltavia.service.models;

import java.io.Serializable;
import java.util.List;

public class IssueReportOrder implements Serializable {
    public String id;
    public String order_name;
    public String time;
    public String status;
    public String money;
    public String method_money;
    public int orderStatus;

    /**
     * Starts as an empty string so the switch below gets a non-null value; it must stay non-null,
     * because switching on a null String throws NullPointerException.
     */
    public String order_type="";    // 2试吃，5预售，6跨境通，7团购

    /**
     * Codes 2, 5, 6 and 7 each get their own label, 3 and 4 share one label, and 1, the empty
     * default or any unknown code give an empty string; for example "4" returns the same text as
     * "3".
     */
    public String getOrderTypeString() {
        String type = "";
        switch (order_type) {
            case "2":
                type = "试吃";
                break;
            case "5":
                type = "预售";
                break;
            case "7":
                type = "团购";
                break;
            case "6":
                type = "跨境通";
                break;
            case "3":
            case "4":
                type = "当日达";
                break;
            case "1":
            default:
                type = "";
                break;
        }
        return type;
    }



    public List<IssueReportItem> product;
}

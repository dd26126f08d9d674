/*
 * Flat record for one reported product issue: product details, price and totals as strings, a
 * status and a service status each paired with a display text, and an int order status.
 */
package com.welrirex.teltavia.service.models;

import java.io.Serializable;

public class IssueReportItem implements Serializable {
    public int product_id;
    public String thum_photo;
    public String product_name;
    public String gg_name;
    public String product_no;
    public String price;
    public String order_name;
    public String id;
    public String status;
    public String statusDes;
    public String service_status;
    public String service_statusDes;
    public String total_money;
    public String time;
    public int orderStatus;// 订单状态
}

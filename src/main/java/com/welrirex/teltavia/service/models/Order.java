/*
 * Holds one order's fields, mostly strings and flags, with getters and setters, plus a nested item
 * type for its line items. A few getters derive values instead of returning fields: getPro_photo
 * falls back to the first item's thumbnail, isCanCheckLogistic turns a string flag into a boolean,
 * and getOrder_type and getOrderTypeString normalise and label the order type. itemAdapter
 * rebuilds the item list from an OrderDetail, copying only name, quantity and spec for each line.
 */
package com.welrirex.teltavia.service.models;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class Order {
    /**
     * 可替换商品
     * */
    private String can_replace;
    private String has_refund;
    private String id;
    private String uid;
    private String order_name;
    private String time;
    private String pay_name;
    private String shtime;
    private double money;
    private String pay_status;
    private String pay_status_key;
    private String pro_photo;
    private String order_status;
    private boolean can_pay;
    private boolean can_cancel;
    /**
     * Kept as a string rather than a boolean; only isCanCheckLogistic reads it, and counts it true
     * just for the exact value "1".
     */
    private String can_check_logistic;
    private boolean can_confirm_receive;
    private boolean can_comment;
    private boolean can_report_issue;
    private boolean can_report_issue_new;
    private int pay_parent_id;
    private String had_comment;
    private String has_bask;
    private String order_type;
    private String sync_status;

    public String getCan_replace() {
        return can_replace;
    }

    public String getHas_refund() {
        return has_refund;
    }

    public void setHas_refund(String has_refund) {
        this.has_refund = has_refund;
    }

    public boolean isCan_report_issue_new() {
        return can_report_issue_new;
    }

    public void setCan_report_issue_new(boolean can_report_issue_new) {
        this.can_report_issue_new = can_report_issue_new;
    }

    public boolean getCan_comment() {
        return can_comment;
    }

    /**
     * Public and also exposed by getItem and setItem; itemAdapter replaces the whole list rather
     * than appending to it.
     */
    public List<item> item;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getOrder_name() {
        return order_name;
    }

    public void setOrder_name(String order_name) {
        this.order_name = order_name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getPay_name() {
        return pay_name;
    }

    public void setPay_name(String pay_name) {
        this.pay_name = pay_name;
    }

    public String getShtime() {
        return shtime;
    }

    public void setShtime(String shtime) {
        this.shtime = shtime;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public String getPay_status() {
        return pay_status;
    }

    public void setPay_status(String pay_status) {
        this.pay_status = pay_status;
    }

    public String getPro_photo() {
        // Null or empty pro_photo falls through to the first item's thum_photo, and to "" when
        // item is null or empty. Items built by itemAdapter carry no thum_photo, so for those the
        // fallback returns null.
        if (pro_photo == null || pro_photo.isEmpty()) {
            if ((item != null) && (item.size() > 0)) {
                return item.get(0).thum_photo;
            }
            return "";
        } else {
            return pro_photo;
        }
    }

    public void setPro_photo(String pro_photo) {
        this.pro_photo = pro_photo;
    }

    public String getOrder_status() {
        return order_status;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public boolean getCan_pay() {
        return can_pay;
    }

    public void setCan_pay(boolean can_pay) {
        this.can_pay = can_pay;
    }

    public boolean getCan_cancel() {
        return can_cancel;
    }

    public void setCan_cancel(boolean can_cancel) {
        this.can_cancel = can_cancel;
    }

    public boolean getCan_confirm_receive() {
        return can_confirm_receive;
    }

    public boolean isCanCheckLogistic() {
        // Constant-first equals keeps this false, not throwing, when the field is null; "0",
        // "true" or any other value also give false.
        return "1".equals(can_check_logistic);
    }

    public List<item> getItem() {
        return item;
    }

    public void setItem(List<item> item) {
        this.item = item;
    }

    public String getSync_status() {
        return sync_status;
    }

    public void setSync_status(String sync_status) {
        this.sync_status = sync_status;
    }

    public boolean isCan_confirm_receive() {
        return can_confirm_receive;
    }

    public void setCan_confirm_receive(boolean can_confirm_receive) {
        this.can_confirm_receive = can_confirm_receive;
    }

    public boolean isCan_comment() {
        return can_comment;
    }

    public void setCan_comment(boolean can_comment) {
        this.can_comment = can_comment;
    }

    public boolean isCan_report_issue() {
        return can_report_issue;
    }

    public void setCan_report_issue(boolean can_report_issue) {
        this.can_report_issue = can_report_issue;
    }

    public int getPay_parent_id() {
        return pay_parent_id;
    }

    public void setPay_parent_id(int pay_parent_id) {
        this.pay_parent_id = pay_parent_id;
    }

    public String getHad_comment() {
        return had_comment;
    }

    public void setHad_comment(String had_comment) {
        this.had_comment = had_comment;
    }

    public String getHas_bask() {
        return has_bask;
    }

    public void setHas_bask(String has_bask) {
        this.has_bask = has_bask;
    }

    public String getOrder_type() {
        // Maps null to "" so callers, including the switch in getOrderTypeString, never receive
        // null; a switch on a null String would throw NullPointerException.
        return TextUtils.isEmpty(order_type) ? "" : order_type;
    }

    public String getOrderTypeString() {
        // Starts with the label kept by cases "3" and "4", which break without reassigning it.
        // "2", "5", "6" and "7" each pick their own label, while "1", "" and any unlisted code
        // give an empty string. Example: order_type null becomes "" in getOrder_type, hits default
        // and returns ""; order_type "4" returns the starting label.
        String orderTypeStr = "当日达";
        switch (getOrder_type()) {
            case "2":
                orderTypeStr = "试吃";
                break;
            case "3":
            case "4":
                break;
            case "5":
                orderTypeStr = "预售";
                break;
            case "6":
                orderTypeStr = "跨境通";
                break;
            case "7":
                orderTypeStr = "团购";
                break;
            case "1":
            default:
                orderTypeStr = "";
                break;
        }
        return orderTypeStr;
    }

    public void setOrder_type(String order_type) {
        this.order_type = order_type;
    }

    public String getPay_status_key() {
        return pay_status_key;
    }

    public void setPay_status_key(String pay_status_key) {
        this.pay_status_key = pay_status_key;
    }

    /**
     * 保存订单商品数据
     */
    public void itemAdapter(OrderDetail info) {
        // A fresh list is assigned first, so earlier items, with any thum_photo, price or ids, are
        // dropped. info and info.getItem() must not be null, and getItem() is called again on
        // every pass.
        item = new ArrayList<>();
        for (int i = 0; i < info.getItem().size(); i++) {
            item orderItem = new item();
            OrderDetailItem orderDetailItem = info.getItem().get(i);
            orderItem.product_name = orderDetailItem.getProduct_name();
            // Concatenating with "" stores the quantity in string form, so a quantity of 3 becomes
            // "3".
            orderItem.qty = orderDetailItem.getQty() + "";
            orderItem.gg_name = orderDetailItem.getGg_name();
            item.add(orderItem);
        }
    }

    /**
     * Non-static inner class, so each instance is tied to an enclosing Order; itemAdapter creates
     * them through the Order it runs on.
     */
    public class item {

        public String order_id;
        public String order_product_id;
        public String order_product_type;
        public String product_name;
        public String product_no;
        public String product_id;
        public String gg_name;
        public String qty;
        public String price;
        public String thum_photo;
    }
}

/*
 * Order-list payload: an optional alert with a message and URL, and a list of OrderItemList
 * entries. Each entry has many string fields, a Btn of int permission flags and a list of item
 * lines. A few methods derive values. getOrder_type turns a missing type into an empty string
 * before the MyViewTool label and colour lookups use it. isOrderCanPay reads Btn.can_pay.
 * itemAdapter rebuilds the item lines from an OrderDetail. Every nested class is inner, not
 * static, so each instance belongs to an enclosing object.
 */
package com.welrirex.teltavia.service.models;

import android.text.TextUtils;

import com.welrirex.teltavia.util.MyViewTool;

import java.util.ArrayList;
import java.util.List;

public class NewOrder {
    /**
     * Alert for the whole list; it is null until set, so callers check it before reading msg or
     * url.
     */
    private SAlert sAlert;

    /**
     * Starts as an empty list, so getList returns a non-null list unless setList is given null.
     */
    private List<OrderItemList> list = new ArrayList<>();

    public SAlert getsAlert() {
        return sAlert;
    }

    public void setsAlert(SAlert sAlert) {
        this.sAlert = sAlert;
    }

    public List<OrderItemList> getList() {
        return list;
    }

    public void setList(List<OrderItemList> list) {
        this.list = list;
    }

    /**
     * Message and target URL for the list-level alert, both stored as plain strings without
     * validation.
     */
    public class SAlert {
        private String msg;
        private String url;

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * One order in the list. Most fields are strings as received; money is a double and
     * pay_parent_id is an int.
     */
    public class OrderItemList {

        private String id;
        private String uid;
        private String order_name;
        private String time;
        private String pay_name;
        private String shtime;
        /**
         * Held as a double, so arithmetic on amounts can show binary rounding; for example, 0.1 +
         * 0.2 gives 0.30000000000000004.
         */
        private double money;
        /**
         * Each status text has a matching *_key field with its own accessors; the two are stored
         * separately and never derived from each other here.
         */
        private String pay_status;
        private String order_status;
        private String sync_status;
        private String pay_status_key;
        private String order_status_key;
        /**
         * An int rather than a string, so it is 0 when never set.
         */
        private int pay_parent_id;
        private String had_comment;
        private String has_bask;
        private String order_type;
        private String send_date;
        private String operation_id;
        private String use_money_deduction;
        private String new_pay_discount;
        private String sheet_show_price;
        /**
         * start_time, end_time and show_time_state stay as strings; nothing in this class parses
         * or compares them.
         */
        private String start_time;
        private String end_time;
        private String show_time_state;
        private String method_money;
        private String lyg;

        /**
         * The giveaway URL and button fields, and the gift fields after them, are strings passed
         * through their getters and setters without any conversion.
         */
        private String giveaway_url;
        private String giveaway_btn_detail;
        private String giveaway_btn_cancel;
        private String giveaway_btn_pay;
        private String giveaway_btn_customer;
        private String giveaway_btn_del;
        private String gift_url;
        private String gift_btn_detail;
        private String gift_btn_send;
        private String gift_btn_cancel;
        private String gift_btn_del;


        private String countOrder;
        /**
         * Starts false; only setBtnClicked changes it.
         */
        private boolean isBtnClicked;

        /**
         * If btn is null the answer is false; otherwise it delegates to Btn.isOrderCanPay, which
         * needs can_pay to be exactly 1.
         */
        public boolean isOrderCanPay() {
            if (btn == null) {
                return false;
            }
            return btn.isOrderCanPay();
        }

        public String getGift_btn_cancel() {
            return gift_btn_cancel;
        }

        public void setGift_btn_cancel(String gift_btn_cancel) {
            this.gift_btn_cancel = gift_btn_cancel;
        }

        public String getGift_btn_del() {
            return gift_btn_del;
        }

        public void setGift_btn_del(String gift_btn_del) {
            this.gift_btn_del = gift_btn_del;
        }

        public String getGiveaway_url() {
            return giveaway_url;
        }

        public void setGiveaway_url(String giveaway_url) {
            this.giveaway_url = giveaway_url;
        }

        public String getGiveaway_btn_detail() {
            return giveaway_btn_detail;
        }

        public void setGiveaway_btn_detail(String giveaway_btn_detail) {
            this.giveaway_btn_detail = giveaway_btn_detail;
        }

        public String getGiveaway_btn_cancel() {
            return giveaway_btn_cancel;
        }

        public void setGiveaway_btn_cancel(String giveaway_btn_cancel) {
            this.giveaway_btn_cancel = giveaway_btn_cancel;
        }

        public String getGiveaway_btn_pay() {
            return giveaway_btn_pay;
        }

        public void setGiveaway_btn_pay(String giveaway_btn_pay) {
            this.giveaway_btn_pay = giveaway_btn_pay;
        }

        public String getGiveaway_btn_customer() {
            return giveaway_btn_customer;
        }

        public void setGiveaway_btn_customer(String giveaway_btn_customer) {
            this.giveaway_btn_customer = giveaway_btn_customer;
        }

        public String getGiveaway_btn_del() {
            return giveaway_btn_del;
        }

        public void setGiveaway_btn_del(String giveaway_btn_del) {
            this.giveaway_btn_del = giveaway_btn_del;
        }

        public String getLyg() {
            return lyg;
        }

        public void setLyg(String lyg) {
            this.lyg = lyg;
        }

        public String getGift_url() {
            return gift_url;
        }

        public void setGift_url(String gift_url) {
            this.gift_url = gift_url;
        }

        public String getGift_btn_detail() {
            return gift_btn_detail;
        }

        public void setGift_btn_detail(String gift_btn_detail) {
            this.gift_btn_detail = gift_btn_detail;
        }

        public String getGift_btn_send() {
            return gift_btn_send;
        }

        public void setGift_btn_send(String gift_btn_send) {
            this.gift_btn_send = gift_btn_send;
        }

        public String getShow_time_state() {
            return show_time_state;
        }

        public void setShow_time_state(String show_time_state) {
            this.show_time_state = show_time_state;
        }

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public String getMethod_money() {
            return method_money;
        }

        public void setMethod_money(String method_money) {
            this.method_money = method_money;
        }

        /**
         * The boolean accessor pair is isBtnClicked and setBtnClicked, following the is-prefix
         * convention.
         */
        public boolean isBtnClicked() {
            return isBtnClicked;
        }

        public void setBtnClicked(boolean btnClicked) {
            isBtnClicked = btnClicked;
        }

        public String getSend_date() {
            return send_date;
        }

        public void setSend_date(String send_date) {
            this.send_date = send_date;
        }

        public String getOperation_id() {
            return operation_id;
        }

        public void setOperation_id(String operation_id) {
            this.operation_id = operation_id;
        }

        public String getUse_money_deduction() {
            return use_money_deduction;
        }

        public void setUse_money_deduction(String use_money_deduction) {
            this.use_money_deduction = use_money_deduction;
        }

        public String getNew_pay_discount() {
            return new_pay_discount;
        }

        public void setNew_pay_discount(String new_pay_discount) {
            this.new_pay_discount = new_pay_discount;
        }

        public String getSheet_show_price() {
            return sheet_show_price;
        }

        public void setSheet_show_price(String sheet_show_price) {
            this.sheet_show_price = sheet_show_price;
        }

        public String getOrder_status_key() {
            return order_status_key;
        }

        public void setOrder_status_key(String order_status_key) {
            this.order_status_key = order_status_key;
        }

        /**
         * Returns the btn field, which is also public, so other code can read or replace it
         * without this accessor.
         */
        public Btn getBtn() {
            return btn;
        }

        public void setBtn(Btn btn) {
            this.btn = btn;
        }

        /**
         * can_pay        可支付
         * can_customer_service        可客服
         * can_cancel  可取消
         * can_del    可删除
         * can_has_refund    可申请售后
         * can_replace   可申请补发
         * can_confirm_receive    可确认收货
         * can_report_issue    可申请售后
         * can_comment     可评论
         * can_check_logistic    可查看物流
         **/
        public Btn btn;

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

        /**
         * Returns the raw double; no rounding or formatting happens here.
         */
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

        public String getOrder_status() {
            return order_status;
        }

        public void setOrder_status(String order_status) {
            this.order_status = order_status;
        }

        public String getSync_status() {
            return sync_status;
        }

        public void setSync_status(String sync_status) {
            this.sync_status = sync_status;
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
            // TextUtils.isEmpty treats null and "" alike, so both come back as "". Callers and the
            // MyViewTool lookups below therefore never receive null; for example, a null
            // order_type yields "".
            return TextUtils.isEmpty(order_type) ? "" : order_type;
        }

        public String getOrderTypeString() {
            // Passes the normalised type, never null, to MyViewTool for the label, so the mapping
            // from code to text is defined there.
            return MyViewTool.getOrderTypeString(getOrder_type());
        }

        /**
         * Gives MyViewTool the same normalised type for a colour resource id, so the label and the
         * colour are always looked up from the same input.
         */
        public int getOrderTypeColorResId() {
            return MyViewTool.getOrderTypeColorResId(getOrder_type());
        }

        public void setOrder_type(String order_type) {
            // Stores the value unchanged, including null; normalisation happens only when reading
            // through getOrder_type.
            this.order_type = order_type;
        }

        public String getPay_status_key() {
            return pay_status_key;
        }

        public void setPay_status_key(String pay_status_key) {
            this.pay_status_key = pay_status_key;
        }


        /**
         * Per-order permission flags, one int for each action listed in the comment on btn; only
         * can_pay has a helper method here.
         */
        public class Btn {
            /**
             * Unset flags are 0, and isOrderCanPay treats only the value 1 as allowed.
             */
            public int can_pay;
            public int can_customer_service;
            public int can_cancel;
            public int can_del;
            public int can_has_refund;
            public int can_replace;
            public int can_confirm_receive;
            public int can_report_issue;
            public int can_comment;
            public int can_check_logistic;

            public boolean isOrderCanPay() {
                // Strict equality with 1: values such as 0, 2 or -1 all mean the order cannot be
                // paid.
                return can_pay == 1;
            }
        }

        /**
         * Public list of order lines, null until it is set directly or rebuilt by itemAdapter.
         */
        public List<item> item;

        /**
         * Every field is a string, including price and qty, so numeric use requires parsing.
         */
        public class item {

            public String product_type;
            public String order_product_id;
            public String product_no;
            public String product_id;
            public String product_name;
            public String gg_name;
            public String price;
            public String qty;
            public String thum_photo;
            public String order_id;
            public String order_product_type;
        }

        /**
         * Builds one entry per element of detail's items, in the same order, copying only
         * product_name, qty and gg_name; the other item fields stay null. Both detail and
         * detail.getItem() must be non-null.
         */
        public void itemAdapter(OrderDetail detail) {
            // Assigns a new list instead of clearing the old one, so any earlier reference to item
            // held elsewhere keeps its old contents.
            item = new ArrayList<item>();
            // An empty detail item list leaves item as an empty, non-null list.
            for (int i = 0; i < detail.getItem().size(); i++) {
                item mItem = new item();
                OrderDetailItem oneItem = detail.getItem().get(i);
                mItem.product_name = oneItem.getProduct_name();
                // Concatenation with "" turns qty into its string form; for example, 3 becomes
                // "3".
                mItem.qty = oneItem.getQty() + "";
                mItem.gg_name = oneItem.getGg_name();
                item.add(mItem);
            }
        }

    }
}

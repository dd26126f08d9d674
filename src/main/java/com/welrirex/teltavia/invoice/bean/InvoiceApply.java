/*
 * Models a response whose "data" member is one flat object of amounts, flags and identifiers, read
 * by Gson with field names as JSON keys. InvoiceApply adds only that data member to
 * GeneralResponse. DataBean holds the values with plain getters and setters and applies no
 * parsing, defaults or validation. String-typed values keep the text the server sent, and
 * Object-typed values keep whatever JSON shape arrived, so callers convert or cast them before
 * use.
 */
package com.welrirex.teltavia.invoice.bean;

import com.google.gson.annotations.SerializedName;
import com.welrirex.teltavia.service.models.GeneralResponse;

public class InvoiceApply extends GeneralResponse {

    /**
     * Null when the JSON has no "data" key or it is null, so check getData() before reading
     * DataBean fields.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Every field except msgX takes its JSON key from its own name. Renaming one, even to fix
     * spelling, stops it from being filled unless a SerializedName annotation is added.
     */
    public static class DataBean {

        /**
         * Object fields get Gson's default mapping: a JSON string becomes String, a number becomes
         * Double (5 turns into 5.0), an object becomes a map and an array a list. Check the
         * runtime type before casting.
         */
        private Object address_id;
        /**
         * String fields accept a JSON number as its text, so 12.5 is stored as "12.5". A JSON
         * object or array here makes parsing fail.
         */
        private String card_money;
        private Object fp;
        private Object fp_dz;
        private Object fresh_discount;
        private Object fresh_no;
        private String goods_money;
        private String has_invoice;
        private Object hk;
        private Object id;
        /**
         * Unlike the snake_case fields around it, this one must match the JSON key "invoiceId"
         * exactly, including case.
         */
        private String invoiceId;
        private Object invoice_money;
        private String invoice_type;
        private String is_open_post;
        private String jf_money;
        private String method_money;
        /**
         * Amounts like this one arrive as text. Summing or comparing them needs parsing first, and
         * a null or empty value must be handled before that.
         */
        private String money;
        /**
         * The JSON key "msg" is stored in msgX, and the accessors follow the Java name, so they
         * are getMsgX and setMsgX.
         */
        @SerializedName("msg")
        private Object msgX;
        private String new_pay_discount;
        private String no_invoice_message;
        private Object operation_id;
        private String order_jf_limit;
        private Object order_method_money;
        private Object order_name;
        private Object order_status;
        private String pay_discount;
        /**
         * The key spelling "pay_discout_upto" is matched exactly as written, and the getter and
         * setter carry the same spelling.
         */
        private String pay_discout_upto;
        private Object pay_id;
        private Object pay_name;
        private Object pay_parent_id;
        private Object pay_status;
        private String post_discount;
        private String post_url;
        private String promotion_discount;
        private Object province;
        private Object send_date;
        private Object shtime;
        private Object stime;
        private String support_einvoice;
        private String total_amount_money;
        private String total_package_count;
        private String total_package_weight;
        /**
         * Because uid is an Object, a numeric id such as 1024 reads back as Double 1024.0, and its
         * text form is "1024.0".
         */
        private Object uid;
        private Object use_card;
        private Object use_jf;
        private Object use_money_deduction;
        private Object version;

        /**
         * Getters return the stored value as parsed, with no default, so a missing key reads back
         * as null.
         */
        public Object getAddress_id() {
            return address_id;
        }

        /**
         * Setters change only this in-memory object; nothing in this class sends the value
         * anywhere.
         */
        public void setAddress_id(Object address_id) {
            this.address_id = address_id;
        }

        public String getCard_money() {
            return card_money;
        }

        public void setCard_money(String card_money) {
            this.card_money = card_money;
        }

        public Object getFp() {
            return fp;
        }

        public void setFp(Object fp) {
            this.fp = fp;
        }

        public Object getFp_dz() {
            return fp_dz;
        }

        public void setFp_dz(Object fp_dz) {
            this.fp_dz = fp_dz;
        }

        public Object getFresh_discount() {
            return fresh_discount;
        }

        public void setFresh_discount(Object fresh_discount) {
            this.fresh_discount = fresh_discount;
        }

        public Object getFresh_no() {
            return fresh_no;
        }

        public void setFresh_no(Object fresh_no) {
            this.fresh_no = fresh_no;
        }

        public String getGoods_money() {
            return goods_money;
        }

        public void setGoods_money(String goods_money) {
            this.goods_money = goods_money;
        }

        public String getHas_invoice() {
            return has_invoice;
        }

        public void setHas_invoice(String has_invoice) {
            this.has_invoice = has_invoice;
        }

        public Object getHk() {
            return hk;
        }

        public void setHk(Object hk) {
            this.hk = hk;
        }

        public Object getId() {
            return id;
        }

        public void setId(Object id) {
            this.id = id;
        }

        public String getInvoiceId() {
            return invoiceId;
        }

        public void setInvoiceId(String invoiceId) {
            this.invoiceId = invoiceId;
        }

        public Object getInvoice_money() {
            return invoice_money;
        }

        public void setInvoice_money(Object invoice_money) {
            this.invoice_money = invoice_money;
        }

        /**
         * Returns the raw text; this class defines no set of allowed invoice_type values.
         */
        public String getInvoice_type() {
            return invoice_type;
        }

        public void setInvoice_type(String invoice_type) {
            this.invoice_type = invoice_type;
        }

        public String getIs_open_post() {
            return is_open_post;
        }

        public void setIs_open_post(String is_open_post) {
            this.is_open_post = is_open_post;
        }

        public String getJf_money() {
            return jf_money;
        }

        public void setJf_money(String jf_money) {
            this.jf_money = jf_money;
        }

        public String getMethod_money() {
            return method_money;
        }

        public void setMethod_money(String method_money) {
            this.method_money = method_money;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        /**
         * Returns the value of the JSON "msg" key, whose runtime type depends on what the server
         * sent.
         */
        public Object getMsgX() {
            return msgX;
        }

        public void setMsgX(Object msgX) {
            this.msgX = msgX;
        }

        public String getNew_pay_discount() {
            return new_pay_discount;
        }

        public void setNew_pay_discount(String new_pay_discount) {
            this.new_pay_discount = new_pay_discount;
        }

        public String getNo_invoice_message() {
            return no_invoice_message;
        }

        public void setNo_invoice_message(String no_invoice_message) {
            this.no_invoice_message = no_invoice_message;
        }

        public Object getOperation_id() {
            return operation_id;
        }

        public void setOperation_id(Object operation_id) {
            this.operation_id = operation_id;
        }

        public String getOrder_jf_limit() {
            return order_jf_limit;
        }

        public void setOrder_jf_limit(String order_jf_limit) {
            this.order_jf_limit = order_jf_limit;
        }

        public Object getOrder_method_money() {
            return order_method_money;
        }

        public void setOrder_method_money(Object order_method_money) {
            this.order_method_money = order_method_money;
        }

        public Object getOrder_name() {
            return order_name;
        }

        public void setOrder_name(Object order_name) {
            this.order_name = order_name;
        }

        public Object getOrder_status() {
            return order_status;
        }

        public void setOrder_status(Object order_status) {
            this.order_status = order_status;
        }

        public String getPay_discount() {
            return pay_discount;
        }

        public void setPay_discount(String pay_discount) {
            this.pay_discount = pay_discount;
        }

        public String getPay_discout_upto() {
            return pay_discout_upto;
        }

        public void setPay_discout_upto(String pay_discout_upto) {
            this.pay_discout_upto = pay_discout_upto;
        }

        public Object getPay_id() {
            return pay_id;
        }

        public void setPay_id(Object pay_id) {
            this.pay_id = pay_id;
        }

        public Object getPay_name() {
            return pay_name;
        }

        public void setPay_name(Object pay_name) {
            this.pay_name = pay_name;
        }

        public Object getPay_parent_id() {
            return pay_parent_id;
        }

        public void setPay_parent_id(Object pay_parent_id) {
            this.pay_parent_id = pay_parent_id;
        }

        public Object getPay_status() {
            return pay_status;
        }

        public void setPay_status(Object pay_status) {
            this.pay_status = pay_status;
        }

        public String getPost_discount() {
            return post_discount;
        }

        public void setPost_discount(String post_discount) {
            this.post_discount = post_discount;
        }

        public String getPost_url() {
            return post_url;
        }

        public void setPost_url(String post_url) {
            this.post_url = post_url;
        }

        public String getPromotion_discount() {
            return promotion_discount;
        }

        public void setPromotion_discount(String promotion_discount) {
            this.promotion_discount = promotion_discount;
        }

        /**
         * province is an Object here but a String in InvoiceDetail.DataBean, so code moving values
         * between the two must convert.
         */
        public Object getProvince() {
            return province;
        }

        public void setProvince(Object province) {
            this.province = province;
        }

        public Object getSend_date() {
            return send_date;
        }

        public void setSend_date(Object send_date) {
            this.send_date = send_date;
        }

        public Object getShtime() {
            return shtime;
        }

        public void setShtime(Object shtime) {
            this.shtime = shtime;
        }

        public Object getStime() {
            return stime;
        }

        public void setStime(Object stime) {
            this.stime = stime;
        }

        public String getSupport_einvoice() {
            return support_einvoice;
        }

        public void setSupport_einvoice(String support_einvoice) {
            this.support_einvoice = support_einvoice;
        }

        /**
         * No total is computed from the other amounts; this returns the server's value unchanged.
         */
        public String getTotal_amount_money() {
            return total_amount_money;
        }

        public void setTotal_amount_money(String total_amount_money) {
            this.total_amount_money = total_amount_money;
        }

        public String getTotal_package_count() {
            return total_package_count;
        }

        public void setTotal_package_count(String total_package_count) {
            this.total_package_count = total_package_count;
        }

        public String getTotal_package_weight() {
            return total_package_weight;
        }

        public void setTotal_package_weight(String total_package_weight) {
            this.total_package_weight = total_package_weight;
        }

        public Object getUid() {
            return uid;
        }

        public void setUid(Object uid) {
            this.uid = uid;
        }

        public Object getUse_card() {
            return use_card;
        }

        public void setUse_card(Object use_card) {
            this.use_card = use_card;
        }

        public Object getUse_jf() {
            return use_jf;
        }

        public void setUse_jf(Object use_jf) {
            this.use_jf = use_jf;
        }

        public Object getUse_money_deduction() {
            return use_money_deduction;
        }

        public void setUse_money_deduction(Object use_money_deduction) {
            this.use_money_deduction = use_money_deduction;
        }

        /**
         * Like the other Object fields, a numeric version arrives as a Double, so 3 reads as 3.0.
         */
        public Object getVersion() {
            return version;
        }

        public void setVersion(Object version) {
            this.version = version;
        }
    }
}

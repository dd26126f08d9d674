/*
 * Carries a list of recommended products for the cart, each a Product subclass with extra fields.
 * ProductsBean overrides how price, photo, delivery type and selection are read. A sale object
 * replaces the base price, a non-empty white photo replaces the base photo, and the delivery type
 * String is parsed to an int. Exchange eligibility is either computed from an available amount
 * compared against condition_min, or set directly, through two setExchange overloads that write
 * the same flag.
 */
package com.welrirex.teltavia.cart.bean;

import android.text.TextUtils;

import com.welrirex.teltavia.service.models.GeneralResponse;
import com.welrirex.teltavia.service.models.Product;
import com.welrirex.teltavia.util.Tool;

import java.io.Serializable;
import java.util.List;

public class CartRecommendProductReturn extends GeneralResponse implements Serializable{

    /**
     * Null until setProducts is called; the getter returns the stored list reference itself.
     */
    private List<ProductsBean> products;
    public List<ProductsBean> getProducts() {
        return products;
    }

    public void setProducts(List<ProductsBean> products) {
        this.products = products;
    }

    /**
     * Numeric-looking fields such as condition_min and delivery_type are kept as Strings and
     * parsed only when a method needs them.
     */
    public static class ProductsBean extends Product {
        private String active_limit;
        private String class_id;
        private String condition_min;
        private String delivery_tag;
        private String delivery_template_id;
        private String delivery_type;
        private int discount;
        private String error;
        private String first_limit;
        private String isTodayDeliver;
        private String is_free_post;
        private String is_pc_online;
        private String is_store_sell;
        private String is_wap_online;
        private String item_id;
        private String name;
        private String pmt_name;
        private int qty;
        private String reminder_tag;
        /**
         * Backs the overridden isSelected and setSelected, so selection state for these items
         * lives in this field and not in whatever Product uses.
         */
        private boolean selected;
        private String send_region_type;
        private String solution_add_money;
        private String store_name;
        private String unit;
        private String weight;
        private String whitephoto;
        /**
         * False until either setExchange overload is called; the two overloads overwrite each
         * other, so the last call wins.
         */
        private boolean isExchange;

        /**
         * A sale takes priority: its seckill price String is parsed with Tool.parseDouble. Only
         * when there is no sale does the base Product price apply.
         */
        @Override
        public double getPrice() {
            if (getSale() != null) return Tool.parseDouble(getSale().getSecKillPrice());
            return super.getPrice();
        }

        /**
         * TextUtils.isEmpty treats both null and "" as empty, so whitephoto is returned only when
         * it has at least one character; otherwise the base photo is used.
         */
        @Override
        public String getPhoto() {
            return TextUtils.isEmpty(whitephoto)?super.getPhoto():whitephoto;
        }

        /**
         * Eligible when the available amount reaches the threshold, inclusive. For example, with
         * condition_min "49.9", 50.0 gives true, 49.9 gives true and 49.0 gives false.
         */
        public void setExchange(double availableMoney) {
            this.isExchange = availableMoney >= Tool.parseDouble(getCondition_min());
        }

        public boolean isExchange() {
            return isExchange;
        }

        /**
         * Sets the flag directly, replacing any result computed from condition_min.
         */
        public void setExchange(boolean exchange) {
            isExchange = exchange;
        }

        public String getActive_limit() {
            return active_limit;
        }

        public void setActive_limit(String active_limit) {
            this.active_limit = active_limit;
        }

        public String getClass_id() {
            return class_id;
        }

        public void setClass_id(String class_id) {
            this.class_id = class_id;
        }

        public String getCondition_min() {
            return condition_min;
        }

        public void setCondition_min(String condition_min) {
            this.condition_min = condition_min;
        }

        public String getDelivery_tag() {
            return delivery_tag;
        }

        public void setDelivery_tag(String delivery_tag) {
            this.delivery_tag = delivery_tag;
        }

        public String getDelivery_template_id() {
            return delivery_template_id;
        }

        public void setDelivery_template_id(String delivery_template_id) {
            this.delivery_template_id = delivery_template_id;
        }

        /**
         * Parses delivery_type, falling back to 0 for any value that Integer.parseInt rejects.
         * Integer.parseInt throws NumberFormatException for null as well, so "2" gives 2, while
         * null, "" and " 2" (leading space, not trimmed) all give 0.
         */
        @Override
        public int getDeliverTypeInt() {
            // 0 doubles as the result for unparseable input, so a real type 0 looks the same as a
            // bad value.
            int i = 0;
            try {
                i = Integer.parseInt(delivery_type);
            }catch (NumberFormatException ignored){}
            return i;
        }

        public String getDelivery_type() {
            return delivery_type;
        }

        public void setDelivery_type(String delivery_type) {
            this.delivery_type = delivery_type;
        }

        public int getDiscount() {
            return discount;
        }

        public void setDiscount(int discount) {
            this.discount = discount;
        }

        public String getError() {
            return error;
        }

        public void setError(String error) {
            this.error = error;
        }

        public String getFirst_limit() {
            return first_limit;
        }

        public void setFirst_limit(String first_limit) {
            this.first_limit = first_limit;
        }

        public String getIsTodayDeliver() {
            return isTodayDeliver;
        }

        public void setIsTodayDeliver(String isTodayDeliver) {
            this.isTodayDeliver = isTodayDeliver;
        }

        public String getIs_free_post() {
            return is_free_post;
        }

        public void setIs_free_post(String is_free_post) {
            this.is_free_post = is_free_post;
        }

        public String getIs_pc_online() {
            return is_pc_online;
        }

        public void setIs_pc_online(String is_pc_online) {
            this.is_pc_online = is_pc_online;
        }

        public String getIs_store_sell() {
            return is_store_sell;
        }

        public void setIs_store_sell(String is_store_sell) {
            this.is_store_sell = is_store_sell;
        }

        public String getIs_wap_online() {
            return is_wap_online;
        }

        public void setIs_wap_online(String is_wap_online) {
            this.is_wap_online = is_wap_online;
        }

        public String getItem_id() {
            return item_id;
        }

        public void setItem_id(String item_id) {
            this.item_id = item_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPmt_name() {
            return pmt_name;
        }

        public void setPmt_name(String pmt_name) {
            this.pmt_name = pmt_name;
        }

        public int getQty() {
            return qty;
        }

        public void setQty(int qty) {
            this.qty = qty;
        }

        public String getReminder_tag() {
            return reminder_tag;
        }

        public void setReminder_tag(String reminder_tag) {
            this.reminder_tag = reminder_tag;
        }

        /**
         * Overrides the Product version so that it reads this class's own selected field.
         */
        @Override
        public boolean isSelected() {
            return selected;
        }

        @Override
        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public String getSend_region_type() {
            return send_region_type;
        }

        public void setSend_region_type(String send_region_type) {
            this.send_region_type = send_region_type;
        }

        public String getSolution_add_money() {
            return solution_add_money;
        }

        public void setSolution_add_money(String solution_add_money) {
            this.solution_add_money = solution_add_money;
        }

        public String getStore_name() {
            return store_name;
        }

        public void setStore_name(String store_name) {
            this.store_name = store_name;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        /**
         * Only delegates to the inherited getValid; it adds no check of its own.
         */
        public boolean isValid() {
            return this.getValid();
        }

        public String getWeight() {
            return weight;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }

    }
}

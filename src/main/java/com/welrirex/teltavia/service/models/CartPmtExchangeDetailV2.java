/*
 * Holds trade-up products for a promotion: the activity id, the extra amount and the candidate
 * products. Each product has an exchange flag filled from the response. setExchange(double) can
 * recompute that flag locally from the cart's regular-price total against condition_min, without a
 * new request. valid and error_type tell whether an item can be bought and, if not, why.
 */
package com.welrirex.teltavia.service.models;

import com.welrirex.teltavia.util.Tool;

import java.util.ArrayList;
import java.util.List;

/**
 * 换购商品列表(cart.exchange / 推荐换购商品)
 */
public class CartPmtExchangeDetailV2 extends GeneralResponse {

    /**
     * pmt_id : 换购活动 id
     * add_money : 换购需加的金额
     */
    private String pmt_id;
    private String add_money;
    private List<ProductsBean> products;

    public String getPmt_id() {
        return pmt_id;
    }

    public String getAdd_money() {
        return add_money;
    }

    public List<ProductsBean> getProducts() {
        return products;
    }

    /**
     * valid 为 "1"/"true"/"" 表示可买; 不可买时 error_type 说明原因(如 out_of_stock)
     */
    public static class ProductsBean {
        private String product_id;
        private String product_no;
        private String name;
        private String product_desc;
        private String photo;
        private String unit;
        private String price;
        private String volume;
        private String type;
        private String store_id;
        private String deliverType;
        private String promotion_tag;
        private String condition_min;//换购门槛金额
        private String pmt_id;
        /**
         * A string rather than a boolean, so the several accepted spellings have to be checked.
         */
        private String valid;
        private String error_type;
        /**
         * After setExchange is called this no longer reflects the server value, only the last
         * local recompute.
         */
        private boolean exchange;//是否已达到换购条件
        private ArrayList<String> cart_tag_list;

        public String getProduct_id() {
            return product_id;
        }

        public String getProduct_no() {
            return product_no;
        }

        public String getName() {
            return name;
        }

        public String getProduct_desc() {
            return product_desc;
        }

        public String getPhoto() {
            return photo;
        }

        public String getUnit() {
            return unit;
        }

        public String getPrice() {
            return price;
        }

        public String getVolume() {
            return volume;
        }

        public String getType() {
            return type;
        }

        public String getStore_id() {
            return store_id;
        }

        public String getDeliverType() {
            return deliverType;
        }

        public String getPromotion_tag() {
            return promotion_tag;
        }

        public String getCondition_min() {
            return condition_min;
        }

        public String getPmt_id() {
            return pmt_id;
        }

        public String getValid() {
            return valid;
        }

        public String getError_type() {
            return error_type;
        }

        public boolean isExchange() {
            return exchange;
        }

        /**
         * 按购物车正价商品金额重新判断: 金额达到 condition_min 才可换购
         */
        public void setExchange(double normalPrice) {
            // condition_min is parsed through Tool.parseDouble. For example, normalPrice 58.5 with
            // condition_min "50" sets true, and 49.9 sets false. The test is >=, so exactly
            // reaching the threshold already qualifies.
            this.exchange = normalPrice >= Tool.parseDouble(condition_min);
        }

        public ArrayList<String> getCart_tag_list() {
            return cart_tag_list;
        }
    }
}

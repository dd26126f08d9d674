/*
 * Holds the products offered to reach a promotion's threshold, together with a prompt title and
 * the amount still missing. Amounts, prices and ids are all strings, so callers parse them before
 * comparing. No getter replaces a null list with an empty one, unlike CartV2's product rows.
 */
package com.welrirex.teltavia.service.models;

import java.util.ArrayList;
import java.util.List;

/**
 * 凑单商品列表(cart.addmore)
 */
public class CartPmtAddMoreDetailV2 extends GeneralResponse {

    /**
     * title : 凑单提示
     * outofmoney : 还差的金额, 为空按 0 处理
     */
    private String title;
    /**
     * Being a string, the amount must be parsed before comparison, and it may be empty.
     */
    private String outofmoney;
    /**
     * Null when the response has no products node, so check it before iterating.
     */
    private List<ProductsBean> products;

    public String getTitle() {
        return title;
    }

    public String getOutofmoney() {
        return outofmoney;
    }

    public List<ProductsBean> getProducts() {
        return products;
    }

    public static class ProductsBean {
        private String product_id;
        private String product_no;
        private String name;
        private String photo;
        private String unit;
        private String price;
        private String volume;
        private String type;
        private String store_id;
        private String deliverType;
        private String promotion_tag;
        private String pmt_id;
        /**
         * May be null when the tags are absent. Unlike CartV2.ProductsBean, the getter here
         * returns null as is.
         */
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

        public String getPmt_id() {
            return pmt_id;
        }

        public ArrayList<String> getCart_tag_list() {
            return cart_tag_list;
        }
    }
}

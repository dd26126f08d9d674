/*
 * Models the whole cart returned by the V2 cart request under the cart node. It holds counts,
 * product rows, per-item errors, promotion alerts, active promotions, money totals and member-only
 * offers. CartBean's equals, hashCode and toString all serialize the bean with Gson. Two beans are
 * therefore equal exactly when their JSON strings match, and transient fields such as giftProducts
 * play no part. Errors, cart tags and gift lists are created lazily on first read so callers can
 * iterate them directly; the other lists may be null.
 */
package com.welrirex.teltavia.service.models;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车(V2接口)返回: 整个购物车放在 cart 节点下
 */
public class CartV2 extends GeneralResponse {

    /**
     * Null when the response carries no cart node, so check it before reading through getCart().
     */
    private CartBean cart;

    public CartBean getCart() {
        return cart;
    }

    public static class CartBean {
        /**
         * count : 购物车商品总数
         * selectedCount : 已选商品数
         */
        private int count;
        /**
         * Counts the products selected for checkout, which can be fewer than count.
         */
        private int selectedCount;
        private ArrayList<ProductsBean> products;
        private List<ErrorsBean> errors;
        private List<AlertsBean> alerts;
        private List<PromotionsBean> promotions;
        private TotalBean total;
        /**
         * Kept as a string, like the other amounts in this class.
         */
        private String v6_amount;
        /**
         * A single PromotionsBean rather than a list, so its fields describe one member discount.
         */
        private PromotionsBean v6_product_discount;
        private List<V6Promotion> v6_promotions;
        private String vip_txt;//开通会员提示
        private String vip_txt_price;//开通会员可省金额

        public int getCount() {
            return count;
        }

        public int getSelectedCount() {
            return selectedCount;
        }

        public ArrayList<ProductsBean> getProducts() {
            return products;
        }

        /**
         * Never null, so callers can iterate it directly.
         */
        public List<ErrorsBean> getErrors() {
            // Stores the empty list in the field on first read. Later calls return the same
            // instance, and items added to it stay in the bean. Gson omits null fields but writes
            // empty lists, so this call changes the JSON and therefore the result of hashCode and
            // equals. For example, a bean hashed before and after getErrors() can differ.
            if (errors == null) {
                errors = new ArrayList<>();
            }
            return errors;
        }

        public List<AlertsBean> getAlerts() {
            return alerts;
        }

        public List<PromotionsBean> getPromotions() {
            return promotions;
        }

        public TotalBean getTotal() {
            return total;
        }

        public String getV6_amount() {
            return v6_amount;
        }

        public PromotionsBean getV6_product_discount() {
            return v6_product_discount;
        }

        public List<V6Promotion> getV6_promotions() {
            return v6_promotions;
        }

        public String getVip_txt() {
            return vip_txt;
        }

        public String getVip_txt_price() {
            return vip_txt_price;
        }

        /**
         * Content-based: two carts with the same data give the same hash, which CartFragment uses
         * to tell whether the cart changed since it was last drawn.
         */
        @Override
        public int hashCode() {
            // Builds a fresh Gson and serializes the whole tree on each call, so the cost grows
            // with the cart. Any changed field, such as one qty going from "1" to "2", changes the
            // hash. That change is what lets the cart screen detect updates, but it also means a
            // bean must not be mutated while stored in a hash-based collection.
            return new Gson().toJson(this).hashCode();
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            // A null argument fails this test and returns false. A subclass instance passes it and
            // is compared by its JSON.
            if (!(obj instanceof CartBean)) {
                return false;
            }
            Gson gson = new Gson();
            // Equality is defined by the serialized JSON, the same basis as hashCode, so equal
            // beans always have equal hashes.
            return gson.toJson(this).equals(gson.toJson(obj));
        }

        @Override
        public String toString() {
            // Prints the full JSON, which can be long for a large cart.
            return new Gson().toJson(this);
        }

        /**
         * 购物车中的一行商品; type 为 normal / gift / exchange / user_gift
         */
        public static class ProductsBean {
            private String item_id;
            private String product_id;
            private String sku_id;
            private String product_no;
            private String class_id;
            private String type;
            private String name;
            private String photo;
            private String price;
            private String sub_price;//会员价可省
            private String vip_price;
            /**
             * Stored as a string; isUseVipPrice reads it as a flag.
             */
            private String use_vip_price;//"1" 使用会员价
            private String can_chose_vip_price;
            private boolean hasPlusPrice;
            /**
             * Quantity and its limits are strings and must be parsed before comparing, for example
             * qty "3" against cart_max_qty "5".
             */
            private String qty;
            private String qty_limit;
            private String cart_min_qty;
            private String cart_max_qty;
            private String cart_add_qty;
            private String volume;
            private String weight;
            /**
             * A boolean here, unlike the string valid field of the trade-up products.
             */
            private boolean valid;
            private boolean selected;
            private String pmt_id;
            private String cart_tag;
            private ArrayList<String> cart_tag_list;
            private String delivery_tag;
            private String delivery_type;
            private String reminder_tag;
            private ArrayList<String> reminder_tag_array;
            /**
             * 挂在本商品下的礼品, 由 CartFragment 在本地填充, 不参与解析
             */
            private transient ArrayList<ProductsBean> giftProducts = new ArrayList<>();

            public String getItem_id() {
                return item_id;
            }

            public String getProduct_id() {
                return product_id;
            }

            public String getSku_id() {
                return sku_id;
            }

            public String getProduct_no() {
                return product_no;
            }

            public String getClass_id() {
                return class_id;
            }

            public String getType() {
                return type;
            }

            public String getName() {
                return name;
            }

            public String getPhoto() {
                return photo;
            }

            public String getPrice() {
                return price;
            }

            public String getSub_price() {
                return sub_price;
            }

            public String getVip_price() {
                return vip_price;
            }

            public String getUse_vip_price() {
                return use_vip_price;
            }

            public boolean isUseVipPrice() {
                // Only the exact string "1" means member price is used. null or any other value
                // gives false.
                return "1".equals(use_vip_price);
            }

            public String getCan_chose_vip_price() {
                return can_chose_vip_price;
            }

            public boolean isHasPlusPrice() {
                return hasPlusPrice;
            }

            public String getQty() {
                return qty;
            }

            public String getQty_limit() {
                return qty_limit;
            }

            public String getCart_min_qty() {
                return cart_min_qty;
            }

            public String getCart_max_qty() {
                return cart_max_qty;
            }

            public String getCart_add_qty() {
                return cart_add_qty;
            }

            public String getVolume() {
                return volume;
            }

            public String getWeight() {
                return weight;
            }

            public boolean isValid() {
                return valid;
            }

            public boolean isSelected() {
                return selected;
            }

            public String getPmt_id() {
                return pmt_id;
            }

            public String getCart_tag() {
                return cart_tag;
            }

            public ArrayList<String> getCart_tag_list() {
                // Same lazy creation as getErrors: the list is stored in the field, so reading it
                // turns a null into [] in the JSON used by hashCode and equals.
                if (cart_tag_list == null) {
                    cart_tag_list = new ArrayList<>();
                }
                return cart_tag_list;
            }

            public String getDelivery_tag() {
                return delivery_tag;
            }

            public String getDelivery_type() {
                return delivery_type;
            }

            public String getReminder_tag() {
                return reminder_tag;
            }

            public ArrayList<String> getReminder_tag_array() {
                return reminder_tag_array;
            }

            public ArrayList<ProductsBean> getGiftProducts() {
                // Replaces a null field with a new list and keeps it, so gifts added through the
                // returned list stay on this product.
                if (giftProducts == null) {
                    giftProducts = new ArrayList<>();
                }
                return giftProducts;
            }
        }

        /**
         * 失效商品的原因, 按 item_id 对应
         */
        public static class ErrorsBean {
            private String item_id;
            /**
             * Matched to a product row through item_id, not by list position.
             */
            private String msg;

            public String getItem_id() {
                return item_id;
            }

            public String getMsg() {
                return msg;
            }
        }

        /**
         * 优惠提醒 bar; type 为 delivery 的不显示在列表中
         */
        public static class AlertsBean {
            private String type;
            private String msg;
            private String name;
            private String range_type;
            private String condition_type;
            private String solution_type;
            private boolean url;//是否可点击
            private String tag;
            private String pmt_id;
            /**
             * A string amount, parsed by whoever shows how much more is needed.
             */
            private String outofmoney;
            private String store_id;

            public String getType() {
                return type;
            }

            public String getMsg() {
                return msg;
            }

            public String getName() {
                return name;
            }

            public String getRange_type() {
                return range_type;
            }

            public String getCondition_type() {
                return condition_type;
            }

            public String getSolution_type() {
                return solution_type;
            }

            public boolean isUrl() {
                return url;
            }

            public String getTag() {
                return tag;
            }

            public String getPmt_id() {
                return pmt_id;
            }

            public String getOutofmoney() {
                return outofmoney;
            }

            public String getStore_id() {
                return store_id;
            }
        }

        /**
         * 促销活动; solution_type 如 gift / exchange / discount / m_element_n_piece
         */
        public static class PromotionsBean {
            private String id;
            private String name;
            private String condition_type;
            private String solution_type;
            private List<String> range_products;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getCondition_type() {
                return condition_type;
            }

            public String getSolution_type() {
                return solution_type;
            }

            public List<String> getRange_products() {
                return range_products;
            }

            @Override
            public String toString() {
                // Only id, name and solution_type are printed; the condition type and covered
                // products are left out.
                return "{id:" + id + ", name:" + name + ", solution_type:" + solution_type + "}";
            }
        }

        /**
         * 金额合计, 金额与重量均为字符串
         */
        public static class TotalBean {
            private String normal_price;
            private String discounted_price;
            private String discount;
            private String weight;
            private String delivery_alert;
            /**
             * The only boolean among the totals; the amounts and weight above are strings to be
             * parsed.
             */
            private boolean freeOfPostage;

            public String getNormal_price() {
                return normal_price;
            }

            public String getDiscounted_price() {
                return discounted_price;
            }

            public String getDiscount() {
                return discount;
            }

            public String getWeight() {
                return weight;
            }

            public String getDelivery_alert() {
                return delivery_alert;
            }

            public boolean isFreeOfPostage() {
                return freeOfPostage;
            }
        }

        /**
         * 会员专享活动
         */
        public static class V6Promotion {
            private String name;
            /**
             * A string total, like the other amounts in the cart.
             */
            private String discount_total;
            private String promotion_img;

            public String getName() {
                return name;
            }

            public String getDiscount_total() {
                return discount_total;
            }

            public String getPromotion_img() {
                return promotion_img;
            }
        }
    }
}

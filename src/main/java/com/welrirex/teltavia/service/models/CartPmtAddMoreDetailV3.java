/*
 * Holds a parsed response whose payload carries a promotion message, a second message and a list
 * of Product entries, together with the nested bean types those entries use. Callers reach the
 * list through getData().getProducts(), which rewrites the stock and alert values of each non-null
 * entry on every read, so whatever those two values were before is replaced. ProductsBean is the
 * Product subtype in this file: it stores its own name, quantity, selection and delivery fields,
 * takes its id from Product, and nests a ProductBean and a SkuBean, which are plain holders with
 * no logic.
 */
package com.welrirex.teltavia.service.models;

import java.io.Serializable;
import java.util.List;

public class CartPmtAddMoreDetailV3 extends GeneralResponse implements Serializable {

    /**
     * Null until setData runs, so callers of getData must handle a missing payload before reaching
     * products or messages.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The products list is typed as List<Product>, so it can hold ProductsBean instances as well
     * as plain Product objects, and getProducts treats every entry alike whatever its runtime
     * type.
     */
    public static class DataBean {
        private String promotionMsg;//红包等
        private String msg;//超重提示
        /**
         * Stored exactly as passed to setProducts, with no copy; getProducts returns this same
         * list object after changing its entries.
         */
        private List<Product> products;

        public String getPromotionMsg() {
            return promotionMsg;
        }

        public void setPromotionMsg(String promotionMsg) {
            this.promotionMsg = promotionMsg;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        /**
         * A null list comes back as null rather than empty. Otherwise the entries are changed in
         * place and the stored reference is returned, so the overwrite also reaches anyone already
         * holding the list, and repeated calls just write the same two values again. Example: a
         * three-slot list whose second slot is null comes back as the same three-slot list, the
         * first and third entries now with stock 10000 and alert -1 and the null still in the
         * middle.
         */
        public List<Product> getProducts() {
            // every product gets a fixed stock and no stock alert before being handed out
            if (products != null) {
                for (Product product : products
                        ) {
                    // Null slots are skipped, not removed, so code that iterates the returned list
                    // still needs its own null check.
                    if (product != null) {
                        // Written on every read and after any earlier setter call, so values set
                        // before this getter runs do not survive it.
                        product.setStock(10000);
                        product.setSetAlert(-1);
                    }
                }
            }
            return products;
        }

        /**
         * Keeps the caller's list by reference, so later additions or removals on that list show
         * up in getProducts.
         */
        public void setProducts(List<Product> products) {
            this.products = products;
        }

        /**
         * Product subtype for one line of the payload; it overrides a few Product accessors so
         * that id comes from Product's product_id, name comes from the name field, and selection
         * is stored in this class.
         */
        public static class ProductsBean extends Product {

            private String name;
            private String item_id;
            /**
             * Primitive, so a missing value reads as 0 rather than null; isTodayDeliver and
             * discount behave the same way.
             */
            private int qty;
            private boolean selected;
            private ProductBean product;
            private SkuBean sku;
            private String store_name;
            /**
             * These flag-like fields stay raw strings; nothing in this class parses or compares
             * them, so callers must handle null and unexpected text.
             */
            private String is_pc_online;
            private String is_wap_online;
            private String is_store_sell;
            private String is_free_post;
            private String first_limit;
            private String active_limit;
            private String delivery_template_id;
            private String send_region_type;
            private int isTodayDeliver;
            private String delivery_type;
            private int discount;
            private String error;
            private String delivery_tag;

            /**
             * No id is stored here; getId returns whatever Product's getProduct_id gives, so
             * changing the product id on the Product side is what changes this value.
             */
            @Override
            public int getId() {
                return super.getProduct_id();
            }

            /**
             * Returns the name field of this class, not the product_name inside the nested
             * ProductBean, so the two can differ when only one of them is filled.
             */
            @Override
            public String getProduct_name() {
                return getName();
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getItem_id() {
                return item_id;
            }

            public void setItem_id(String item_id) {
                this.item_id = item_id;
            }

            public int getQty() {
                return qty;
            }

            public void setQty(int qty) {
                this.qty = qty;
            }

            /**
             * Both overrides read and write only the selected field declared in this class, which
             * starts as false until setSelected is called.
             */
            @Override
            public boolean isSelected() {
                return selected;
            }

            @Override
            public void setSelected(boolean selected) {
                this.selected = selected;
            }

            public ProductBean getProduct() {
                return product;
            }

            public void setProduct(ProductBean product) {
                this.product = product;
            }

            public SkuBean getSku() {
                return sku;
            }

            public void setSku(SkuBean sku) {
                this.sku = sku;
            }

            public String getStore_name() {
                return store_name;
            }

            public void setStore_name(String store_name) {
                this.store_name = store_name;
            }

            public String getIs_pc_online() {
                return is_pc_online;
            }

            public void setIs_pc_online(String is_pc_online) {
                this.is_pc_online = is_pc_online;
            }

            public String getIs_wap_online() {
                return is_wap_online;
            }

            public void setIs_wap_online(String is_wap_online) {
                this.is_wap_online = is_wap_online;
            }

            public String getIs_store_sell() {
                return is_store_sell;
            }

            public void setIs_store_sell(String is_store_sell) {
                this.is_store_sell = is_store_sell;
            }

            public String getIs_free_post() {
                return is_free_post;
            }

            public void setIs_free_post(String is_free_post) {
                this.is_free_post = is_free_post;
            }

            /**
             * jf_limit is not declared in this class; these overrides read and write the field
             * inherited from Product.
             */
            @Override
            public String getJf_limit() {
                return jf_limit;
            }

            @Override
            public void setJf_limit(String jf_limit) {
                this.jf_limit = jf_limit;
            }

            public String getFirst_limit() {
                return first_limit;
            }

            public void setFirst_limit(String first_limit) {
                this.first_limit = first_limit;
            }

            public String getActive_limit() {
                return active_limit;
            }

            public void setActive_limit(String active_limit) {
                this.active_limit = active_limit;
            }

            public String getDelivery_template_id() {
                return delivery_template_id;
            }

            public void setDelivery_template_id(String delivery_template_id) {
                this.delivery_template_id = delivery_template_id;
            }

            public String getSend_region_type() {
                return send_region_type;
            }

            public void setSend_region_type(String send_region_type) {
                this.send_region_type = send_region_type;
            }

            public int getIsTodayDeliver() {
                return isTodayDeliver;
            }

            public void setIsTodayDeliver(int isTodayDeliver) {
                this.isTodayDeliver = isTodayDeliver;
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

            public String getDelivery_tag() {
                return delivery_tag;
            }

            public void setDelivery_tag(String delivery_tag) {
                this.delivery_tag = delivery_tag;
            }

            /**
             * Plain holder for the SKU sub-object; weight and volume are strings, so any
             * arithmetic on them needs parsing by the caller, which must cope with null or
             * non-numeric text.
             */
            public static class SkuBean {

                private String sku_id;
                private String weight;
                private String volume;
                private String unit;
                private String product_no;

                public String getSku_id() {
                    return sku_id;
                }

                public void setSku_id(String sku_id) {
                    this.sku_id = sku_id;
                }

                public String getWeight() {
                    return weight;
                }

                public void setWeight(String weight) {
                    this.weight = weight;
                }

                public String getVolume() {
                    return volume;
                }

                public void setVolume(String volume) {
                    this.volume = volume;
                }

                public String getUnit() {
                    return unit;
                }

                public void setUnit(String unit) {
                    this.unit = unit;
                }

                public String getProduct_no() {
                    return product_no;
                }

                public void setProduct_no(String product_no) {
                    this.product_no = product_no;
                }
            }

            /**
             * Plain holder for the nested product sub-object; nothing in this file reads its
             * fields, and its product_name has no link to ProductsBean.getProduct_name.
             */
            public static class ProductBean {

                private String product_name;
                private String photo;
                private String has_webp;
                private String template_id;
                private String group_limit;
                private String pay_discount_limit;
                private String jf_percent;
                private String iscard;
                private String class_id;

                public String getProduct_name() {
                    return product_name;
                }

                public void setProduct_name(String product_name) {
                    this.product_name = product_name;
                }

                public String getPhoto() {
                    return photo;
                }

                public void setPhoto(String photo) {
                    this.photo = photo;
                }

                public String getHas_webp() {
                    return has_webp;
                }

                public void setHas_webp(String has_webp) {
                    this.has_webp = has_webp;
                }

                public String getTemplate_id() {
                    return template_id;
                }

                public void setTemplate_id(String template_id) {
                    this.template_id = template_id;
                }

                public String getGroup_limit() {
                    return group_limit;
                }

                public void setGroup_limit(String group_limit) {
                    this.group_limit = group_limit;
                }

                public String getPay_discount_limit() {
                    return pay_discount_limit;
                }

                public void setPay_discount_limit(String pay_discount_limit) {
                    this.pay_discount_limit = pay_discount_limit;
                }

                public String getJf_percent() {
                    return jf_percent;
                }

                public void setJf_percent(String jf_percent) {
                    this.jf_percent = jf_percent;
                }

                public String getIscard() {
                    return iscard;
                }

                public void setIscard(String iscard) {
                    this.iscard = iscard;
                }

                public String getClass_id() {
                    return class_id;
                }

                public void setClass_id(String class_id) {
                    this.class_id = class_id;
                }
            }
        }
    }
}

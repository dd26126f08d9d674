/*
 * Describes the detail payload for one cookbook as a plain data tree. CookBookResp adds a single
 * DataBean to what GeneralResponse already carries, and DataBean groups a Cookbook, a Chef and an
 * ordered list of StepBean steps. Every class declared here only stores and returns values through
 * getters and setters, with no checks, conversions or defaults, so a field that was never set
 * reads as null, or as 0 for an int. CookbooksInfoBean and its ProductGroupBean repeat Cookbook's
 * fields in nested form. No call order is needed beyond setting a value before reading it.
 */
package com.welrirex.teltavia.gokitchen.model;

import com.welrirex.teltavia.service.models.GeneralResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 生活志的详情
 */

public class CookBookResp  extends GeneralResponse implements Serializable{

    /**
     * Null until setData is called, so readers of getData must check it before reaching into
     * cookbooksInfo, chefInfo or step.
     */
    private DataBean data;

    /**
     * Returns the stored reference itself, so changes made through the returned DataBean are seen
     * by every later caller.
     */
    public DataBean getData() {
        return data;
    }

    /**
     * Accepts null and replaces any previous DataBean outright; nothing is merged from the old
     * value.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * One step of the cookbook's method. Nothing links cookbooks_id to the id of the enclosing
     * Cookbook, so a caller that needs them to match has to compare them itself, using equals
     * since both are Strings.
     */
    public static class StepBean implements Serializable {

        /**
         * Primitive int, so a step that never had a count set reports 0, which can't be told apart
         * from an explicit 0.
         */
        private int count;
        private String cookbooks_id;
        private String desc;
        private String id;
        /**
         * Stored exactly as given; an absent picture reads as null, so callers must check it
         * before use.
         */
        private String pic;
        /**
         * Kept as a String, so sorting steps by it compares text: "10" sorts before "2" unless
         * both are parsed to numbers first.
         */
        private String step;

        public int getCount() {
            return count;
        }

        /**
         * Takes any int, negative included, with no range check.
         */
        public void setCount(int count) {
            this.count = count;
        }

        public String getCookbooks_id() {
            return cookbooks_id;
        }

        public void setCookbooks_id(String cookbooks_id) {
            this.cookbooks_id = cookbooks_id;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getStep() {
            return step;
        }

        /**
         * Does no trimming or checking; a null step text is kept as is.
         */
        public void setStep(String step) {
            this.step = step;
        }


    }

    /**
     * Groups the three parts of the detail payload. Each part has its own setter, so any of them
     * can be null while the others are set.
     */
    public static class DataBean implements Serializable {
        /**
         * 生活志的信息
         **/
        private Cookbook cookbooksInfo;
        private Chef chefInfo;
        /**
         * 生活志步骤信息
         */
        private List<StepBean> step;

        /**
         * Returns the Cookbook as stored, or null if setCookbooksInfo has not run.
         */
        public Cookbook getCookbooksInfo() {
            return cookbooksInfo;
        }

        public void setCookbooksInfo(Cookbook cookbooksInfo) {
            this.cookbooksInfo = cookbooksInfo;
        }

        /**
         * Returns the Chef as stored, or null if setChefInfo has not run.
         */
        public Chef getChefInfo() {
            return chefInfo;
        }

        public void setChefInfo(Chef chefInfo) {
            this.chefInfo = chefInfo;
        }

        /**
         * Returns the list itself, not a copy, so sorting or removing entries through it changes
         * what later callers see. It is null, not empty, when no steps were set.
         */
        public List<StepBean> getStep() {
            return step;
        }

        /**
         * Keeps the caller's list by reference, so later changes the caller makes to that list
         * show through getStep.
         */
        public void setStep(List<StepBean> step) {
            this.step = step;
        }

        /**
         * Carries the same fifteen fields as Cookbook, plus productGroup typed with the nested
         * ProductGroupBean instead of Product. Unlike the classes around it, it does not implement
         * Serializable, so an instance inside an object graph written with ObjectOutputStream
         * makes the write fail with NotSerializableException.
         */
        public static class CookbooksInfoBean {
            private String category_id;
            private String chef_id;
            /**
             * Durations, degrees, sort and is_valid are all Strings. Arithmetic or numeric
             * comparison needs parsing first, and Integer.parseInt throws NumberFormatException on
             * null or non-numeric text.
             */
            private String cook_duration;
            private String desc;
            private String difficulty_degree;
            private String hot_degree;
            private String id;
            private String introduction_pic;
            private String is_valid;
            private String main_pic;
            private String other_food_material;
            private String prepare_duration;
            /**
             * A separate field from productGroup below: this one holds a single String, while that
             * one holds the list of ProductGroupBean. Their getters, getProduct_group and
             * getProductGroup, differ only by one underscore and letter case.
             */
            private String product_group;
            private String sort;
            private String title;

            /**
             * Null until setProductGroup runs. Its element type differs from Cookbook's List of
             * Product, and generic lists of different element types can't be assigned to each
             * other.
             */
            private List<ProductGroupBean> productGroup;

            public String getCategory_id() {
                return category_id;
            }

            public void setCategory_id(String category_id) {
                this.category_id = category_id;
            }

            public String getChef_id() {
                return chef_id;
            }

            public void setChef_id(String chef_id) {
                this.chef_id = chef_id;
            }

            public String getCook_duration() {
                return cook_duration;
            }

            public void setCook_duration(String cook_duration) {
                this.cook_duration = cook_duration;
            }

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public String getDifficulty_degree() {
                return difficulty_degree;
            }

            public void setDifficulty_degree(String difficulty_degree) {
                this.difficulty_degree = difficulty_degree;
            }

            public String getHot_degree() {
                return hot_degree;
            }

            public void setHot_degree(String hot_degree) {
                this.hot_degree = hot_degree;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getIntroduction_pic() {
                return introduction_pic;
            }

            public void setIntroduction_pic(String introduction_pic) {
                this.introduction_pic = introduction_pic;
            }

            public String getIs_valid() {
                return is_valid;
            }

            public void setIs_valid(String is_valid) {
                this.is_valid = is_valid;
            }

            public String getMain_pic() {
                return main_pic;
            }

            public void setMain_pic(String main_pic) {
                this.main_pic = main_pic;
            }

            public String getOther_food_material() {
                return other_food_material;
            }

            public void setOther_food_material(String other_food_material) {
                this.other_food_material = other_food_material;
            }

            public String getPrepare_duration() {
                return prepare_duration;
            }

            public void setPrepare_duration(String prepare_duration) {
                this.prepare_duration = prepare_duration;
            }

            public String getProduct_group() {
                return product_group;
            }

            public void setProduct_group(String product_group) {
                this.product_group = product_group;
            }

            public String getSort() {
                return sort;
            }

            public void setSort(String sort) {
                this.sort = sort;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            /**
             * Null rather than empty when never set, so a for-each over the result throws
             * NullPointerException in that case.
             */
            public List<ProductGroupBean> getProductGroup() {
                return productGroup;
            }

            /**
             * Stores the list by reference and accepts null.
             */
            public void setProductGroup(List<ProductGroupBean> productGroup) {
                this.productGroup = productGroup;
            }

            /**
             * One product offered alongside the cookbook. Values are kept exactly as given: prices
             * and stock are Strings, three flags are ints, and the two promotion_tag bounds are
             * plain Objects, so each consumer decides how to read them.
             */
            public static class ProductGroupBean {
                private String card_limit;
                private String cart_tag;
                private String deliverType;
                private String delivery_template_id;
                private String has_webp;
                private String id;
                /**
                 * Primitive ints default to 0, so a product whose isTodayDeliver, is_oversale or
                 * setAlert was never set reads as 0.
                 */
                private int isTodayDeliver;
                private int is_oversale;
                /**
                 * is_real_stock, nocare_stock and has_webp are Strings, unlike the int flags. Test
                 * them with equals against the expected text rather than treating them as
                 * booleans.
                 */
                private String is_real_stock;
                private String jf_limit;
                private String nocare_stock;
                /**
                 * old_price and price are Strings, so compare them only after parsing. For
                 * example, new BigDecimal("12.50").compareTo(new BigDecimal("9.90")) returns 1,
                 * while String.compareTo ranks "12.50" below "9.90".
                 */
                private String old_price;
                private String op_weight;
                /**
                 * over_time and start_time are Strings that nothing here parses, so any ordering
                 * between them is left to the caller.
                 */
                private String over_time;
                private String oversale;
                private String photo;
                private String price;
                private String product_desc;
                private String product_name;
                private String product_no;
                private String promotion_tag;
                /**
                 * Typed as Object, so the value comes back in whatever type was stored. Check it
                 * with instanceof before casting to avoid a ClassCastException.
                 */
                private Object promotion_tag_end;
                private Object promotion_tag_start;
                private String seller_id;
                /**
                 * The accessors for this field are getSetAlert and setSetAlert, since the field
                 * name itself starts with set.
                 */
                private int setAlert;
                private String start_time;
                /**
                 * stock is a String, so it must be parsed before any numeric test; the same
                 * parsing rules as for the duration fields apply.
                 */
                private String stock;
                private String store_id;
                private String store_type;
                /**
                 * Separate from delivery_template_id above; the two are stored independently and
                 * nothing keeps them equal.
                 */
                private String template_id;
                private String volume;
                private String warehouse;

                public String getCard_limit() {
                    return card_limit;
                }

                public void setCard_limit(String card_limit) {
                    this.card_limit = card_limit;
                }

                public String getCart_tag() {
                    return cart_tag;
                }

                public void setCart_tag(String cart_tag) {
                    this.cart_tag = cart_tag;
                }

                public String getDeliverType() {
                    return deliverType;
                }

                public void setDeliverType(String deliverType) {
                    this.deliverType = deliverType;
                }

                public String getDelivery_template_id() {
                    return delivery_template_id;
                }

                public void setDelivery_template_id(String delivery_template_id) {
                    this.delivery_template_id = delivery_template_id;
                }

                public String getHas_webp() {
                    return has_webp;
                }

                public void setHas_webp(String has_webp) {
                    this.has_webp = has_webp;
                }

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public int getIsTodayDeliver() {
                    return isTodayDeliver;
                }

                public void setIsTodayDeliver(int isTodayDeliver) {
                    this.isTodayDeliver = isTodayDeliver;
                }

                public int getIs_oversale() {
                    return is_oversale;
                }

                public void setIs_oversale(int is_oversale) {
                    this.is_oversale = is_oversale;
                }

                public String getIs_real_stock() {
                    return is_real_stock;
                }

                public void setIs_real_stock(String is_real_stock) {
                    this.is_real_stock = is_real_stock;
                }

                public String getJf_limit() {
                    return jf_limit;
                }

                public void setJf_limit(String jf_limit) {
                    this.jf_limit = jf_limit;
                }

                public String getNocare_stock() {
                    return nocare_stock;
                }

                public void setNocare_stock(String nocare_stock) {
                    this.nocare_stock = nocare_stock;
                }

                public String getOld_price() {
                    return old_price;
                }

                public void setOld_price(String old_price) {
                    this.old_price = old_price;
                }

                public String getOp_weight() {
                    return op_weight;
                }

                public void setOp_weight(String op_weight) {
                    this.op_weight = op_weight;
                }

                public String getOver_time() {
                    return over_time;
                }

                public void setOver_time(String over_time) {
                    this.over_time = over_time;
                }

                public String getOversale() {
                    return oversale;
                }

                public void setOversale(String oversale) {
                    this.oversale = oversale;
                }

                public String getPhoto() {
                    return photo;
                }

                public void setPhoto(String photo) {
                    this.photo = photo;
                }

                public String getPrice() {
                    return price;
                }

                public void setPrice(String price) {
                    this.price = price;
                }

                public String getProduct_desc() {
                    return product_desc;
                }

                public void setProduct_desc(String product_desc) {
                    this.product_desc = product_desc;
                }

                public String getProduct_name() {
                    return product_name;
                }

                public void setProduct_name(String product_name) {
                    this.product_name = product_name;
                }

                public String getProduct_no() {
                    return product_no;
                }

                public void setProduct_no(String product_no) {
                    this.product_no = product_no;
                }

                public String getPromotion_tag() {
                    return promotion_tag;
                }

                public void setPromotion_tag(String promotion_tag) {
                    this.promotion_tag = promotion_tag;
                }

                public Object getPromotion_tag_end() {
                    return promotion_tag_end;
                }

                /**
                 * Accepts any object, including null, with no type check.
                 */
                public void setPromotion_tag_end(Object promotion_tag_end) {
                    this.promotion_tag_end = promotion_tag_end;
                }

                public Object getPromotion_tag_start() {
                    return promotion_tag_start;
                }

                public void setPromotion_tag_start(Object promotion_tag_start) {
                    this.promotion_tag_start = promotion_tag_start;
                }

                public String getSeller_id() {
                    return seller_id;
                }

                public void setSeller_id(String seller_id) {
                    this.seller_id = seller_id;
                }

                public int getSetAlert() {
                    return setAlert;
                }

                public void setSetAlert(int setAlert) {
                    this.setAlert = setAlert;
                }

                public String getStart_time() {
                    return start_time;
                }

                public void setStart_time(String start_time) {
                    this.start_time = start_time;
                }

                public String getStock() {
                    return stock;
                }

                public void setStock(String stock) {
                    this.stock = stock;
                }

                public String getStore_id() {
                    return store_id;
                }

                public void setStore_id(String store_id) {
                    this.store_id = store_id;
                }

                public String getStore_type() {
                    return store_type;
                }

                public void setStore_type(String store_type) {
                    this.store_type = store_type;
                }

                public String getTemplate_id() {
                    return template_id;
                }

                public void setTemplate_id(String template_id) {
                    this.template_id = template_id;
                }

                public String getVolume() {
                    return volume;
                }

                public void setVolume(String volume) {
                    this.volume = volume;
                }

                public String getWarehouse() {
                    return warehouse;
                }

                public void setWarehouse(String warehouse) {
                    this.warehouse = warehouse;
                }
            }
        }


    }



}

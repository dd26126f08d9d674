/*
 * Carries a list of product records for a cart "guess" response and turns each record into a
 * Banner. CartGuessReturn extends GeneralResponse, so it adds only the product list to the shared
 * response fields. Each CartGuessProduct is a flat holder of mostly String fields, with plain
 * getters and setters. Its one piece of logic is toBanner, which copies selected fields into a new
 * Banner. The banner tag and price are chosen there: a non-null sale object takes precedence, then
 * the promotion tag if its time window is valid, then a fallback.
 */
package com.welrirex.teltavia.cart.bean;

import com.welrirex.teltavia.product.Models.ProductAct;
import com.welrirex.teltavia.service.models.Banner;
import com.welrirex.teltavia.service.models.GeneralResponse;
import com.welrirex.teltavia.util.Tool;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CartGuessReturn extends GeneralResponse implements Serializable{

    /**
     * Null until setData is called; getData returns the stored reference itself, so changes made
     * by a caller to that list are seen here too.
     */
    private List<CartGuessProduct> data;

    public List<CartGuessProduct> getData() {
        return data;
    }

    public void setData(List<CartGuessProduct> data) {
        this.data = data;
    }

    /**
     * One product entry; every field stays null (or 0 for the int fields) unless its setter is
     * called, and toBanner is the only method that combines fields.
     */
    public static class CartGuessProduct implements Serializable {
        private String bphoto;
        private String delivery_template_id;
        private String has_webp;
        private String id;
        private String inner_code;
        /**
         * Held as an int while the similarly named oversale is a String; the two are separate
         * fields, and no code here keeps them in step.
         */
        private int is_oversale;
        private String is_real_stock;
        private String middle_photo;
        private String middle_promotion_photo;
        private String old_price;
        private String oversale;
        private String photo;
        private String price;
        private String product_desc;
        private String product_id;
        private String product_name;
        private String product_no;
        private String promotion_photo;
        private String promotion_tag;
        private String promotion_tag_end;
        private String promotion_tag_start;
        private String scene_tag;
        private String special_tag;
        /**
         * Defaults to 0 when never set, so a missing value cannot be told apart from a real zero
         * stock.
         */
        private int stock;
        private String store_id;
        private String store_type;
        private String template_id;
        private String thum_min_photo;
        private String thum_min_promotion_photo;
        private String thum_photo;
        private String thum_promotion_photo;
        /**
         * Has no getter or setter in this class; toBanner reads this field directly and passes it
         * on as it is, null included.
         */
        private String vip_price;
        private String volume;
        private String warehouse;
        /**
         * Declared as ArrayList rather than List, so the setter accepts only an ArrayList;
         * toBanner hands this same reference to the Banner.
         */
        private ArrayList<String> cart_tag_list;
        private String deliverType;
        private String deliverTypeWord;

        public ArrayList<String> getCart_tag_list() {
            return cart_tag_list;
        }

        public void setCart_tag_list(ArrayList<String> cart_tag_list) {
            this.cart_tag_list = cart_tag_list;
        }

        /**
         * When non-null, it overrides both the banner tag and the banner price in toBanner,
         * whatever the promotion_tag fields or price hold.
         */
        private ProductAct sale;

        public ProductAct getSale() {
            return sale;
        }

        public void setSale(ProductAct sale) {
            this.sale = sale;
        }

        public String getDeliverType() {
            return deliverType;
        }

        public void setDeliverType(String deliverType) {
            this.deliverType = deliverType;
        }

        public String getDeliverTypeWord() {
            return deliverTypeWord;
        }

        public void setDeliverTypeWord(String deliverTypeWord) {
            this.deliverTypeWord = deliverTypeWord;
        }

        public String getBphoto() {
            return bphoto;
        }

        public void setBphoto(String bphoto) {
            this.bphoto = bphoto;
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

        public String getInner_code() {
            return inner_code;
        }

        public void setInner_code(String inner_code) {
            this.inner_code = inner_code;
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

        public String getMiddle_photo() {
            return middle_photo;
        }

        public void setMiddle_photo(String middle_photo) {
            this.middle_photo = middle_photo;
        }

        public String getMiddle_promotion_photo() {
            return middle_promotion_photo;
        }

        public void setMiddle_promotion_photo(String middle_promotion_photo) {
            this.middle_promotion_photo = middle_promotion_photo;
        }

        public String getOld_price() {
            return old_price;
        }

        public void setOld_price(String old_price) {
            this.old_price = old_price;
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

        public String getProduct_id() {
            return product_id;
        }

        public void setProduct_id(String product_id) {
            this.product_id = product_id;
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

        public String getPromotion_photo() {
            return promotion_photo;
        }

        public void setPromotion_photo(String promotion_photo) {
            this.promotion_photo = promotion_photo;
        }

        public String getPromotion_tag() {
            return promotion_tag;
        }

        public void setPromotion_tag(String promotion_tag) {
            this.promotion_tag = promotion_tag;
        }

        public String getPromotion_tag_end() {
            return promotion_tag_end;
        }

        public void setPromotion_tag_end(String promotion_tag_end) {
            this.promotion_tag_end = promotion_tag_end;
        }

        public String getPromotion_tag_start() {
            return promotion_tag_start;
        }

        public void setPromotion_tag_start(String promotion_tag_start) {
            this.promotion_tag_start = promotion_tag_start;
        }

        public String getScene_tag() {
            return scene_tag;
        }

        public void setScene_tag(String scene_tag) {
            this.scene_tag = scene_tag;
        }

        public String getSpecial_tag() {
            return special_tag;
        }

        public void setSpecial_tag(String special_tag) {
            this.special_tag = special_tag;
        }

        public int getStock() {
            return stock;
        }

        public void setStock(int stock) {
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

        public String getThum_min_photo() {
            return thum_min_photo;
        }

        public void setThum_min_photo(String thum_min_photo) {
            this.thum_min_photo = thum_min_photo;
        }

        public String getThum_min_promotion_photo() {
            return thum_min_promotion_photo;
        }

        public void setThum_min_promotion_photo(String thum_min_promotion_photo) {
            this.thum_min_promotion_photo = thum_min_promotion_photo;
        }

        public String getThum_photo() {
            return thum_photo;
        }

        public void setThum_photo(String thum_photo) {
            this.thum_photo = thum_photo;
        }

        public String getThum_promotion_photo() {
            return thum_promotion_photo;
        }

        public void setThum_promotion_photo(String thum_promotion_photo) {
            this.thum_promotion_photo = thum_promotion_photo;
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

        /**
         * Builds a new Banner on each call with type fixed at 1 and target_id taken from
         * product_id, not from id; nothing on this object is changed.
         */
        public Banner toBanner() {
            Banner banner = new Banner();
            banner.setType(1);
            banner.setTarget_id(getProduct_id());
            banner.setTitle(getProduct_name());
            // The tag is picked in a fixed order. With a sale, the sale's promotion tag is used
            // even if promotion_tag's window is valid. Without a sale, promotion_tag is used only
            // while Tool.checkTimeValid accepts promotion_tag_start and promotion_tag_end.
            // Otherwise the tag is set to "", not left unset.
            if (getSale() != null) banner.setBanner_tag(getSale().getPromotionTag());
            else if (Tool.checkTimeValid(getPromotion_tag_start(),getPromotion_tag_end()))
                banner.setBanner_tag(getPromotion_tag());
            else banner.setBanner_tag("");

            banner.setVolume(getVolume());
            // Uses the middle-size promotion photo, not photo or the thumbnail fields, so a record
            // that has only photo set gives a banner whose photo is whatever
            // middle_promotion_photo holds.
            banner.setPhoto(getMiddle_promotion_photo());
            // The price follows the same sale-first rule as the tag and is parsed from a String.
            // For example, with a sale whose seckill price is "9.90" and price "12.00", the banner
            // price is 9.9; with no sale, it is 12.0.
            banner.setPrice(Tool.parseDouble(getSale() != null?getSale().getSecKillPrice():getPrice()));
            banner.setSubtitle(getProduct_desc());
            banner.setStore_id(getStore_id());
            banner.setDeliverType(getDeliverType());
            // The Banner gets the same list object, not a copy, so later edits to either list
            // affect both.
            banner.setCart_tag_list(getCart_tag_list());
            banner.setVip_price(vip_price);

            // Callers receive a Banner that is fully filled from this record's state at call time;
            // a later change to this record does not update it.
            return banner;
        }
    }
}

/*
 * Models a category response whose payload pairs one parent class (id and name), a list of product
 * entries and a list of sibling classes, all filled through setters. Equality and hashing cascade
 * by value from the outer object into DataBean and then into each nested bean. Two responses
 * compare equal when every compared field matches, list order included. ProductGroupBean also
 * turns some string fields into numbers with a fallback to zero, is built from a Product by
 * makeProduct, and is duplicated field by field by copy. SecKill holds start and end times plus
 * limit strings, and turns the limits into a bracketed title suffix.
 */
package com.welrirex.teltavia.service.models;

import com.welrirex.teltavia.product.Models.ProductAct;
import com.welrirex.teltavia.util.Tool;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds only the data payload on top of GeneralResponse; equals and hashCode at the bottom look at
 * data alone, so fields inherited from GeneralResponse do not affect equality.
 */
public class CategoryThirdLevel extends GeneralResponse{

    /**
     * May be null, for example before setData is called; equals treats a null payload as equal
     * only to another null payload, and hashCode turns it into 0.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Payload bean with three parts, any of which may be null; the nested bean types below are
     * static, so they can be created without a DataBean instance, as makeProduct does.
     */
    public static class DataBean {

        private FatherClassBean fatherClass;
        private List<ProductGroupBean> productGroup;
        private List<BrotherClassBean> brotherClass;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof DataBean)) return false;

            DataBean dataBean = (DataBean) o;

            if (getFatherClass() != null ? !getFatherClass().equals(dataBean.getFatherClass()) : dataBean.getFatherClass() != null)
                return false;
            if (getProductGroup() != null ? !getProductGroup().equals(dataBean.getProductGroup()) : dataBean.getProductGroup() != null)
                return false;
            return getBrotherClass() != null ? getBrotherClass().equals(dataBean.getBrotherClass()) : dataBean.getBrotherClass() == null;
        }

        @Override
        public int hashCode() {
            // Combines the three parts with the multiply-by-31 scheme, each null part counting as
            // 0; with all three null the result is 0, and with only brotherClass set it is just
            // brotherClass.hashCode(). Int overflow wraps silently, which does not matter for a
            // hash.
            int result = getFatherClass() != null ? getFatherClass().hashCode() : 0;
            result = 31 * result + (getProductGroup() != null ? getProductGroup().hashCode() : 0);
            result = 31 * result + (getBrotherClass() != null ? getBrotherClass().hashCode() : 0);
            return result;
        }

        public FatherClassBean getFatherClass() {
            return fatherClass;
        }

        public void setFatherClass(FatherClassBean fatherClass) {
            this.fatherClass = fatherClass;
        }

        public List<ProductGroupBean> getProductGroup() {
            return productGroup;
        }

        public void setProductGroup(List<ProductGroupBean> productGroup) {
            this.productGroup = productGroup;
        }

        public List<BrotherClassBean> getBrotherClass() {
            return brotherClass;
        }

        public void setBrotherClass(List<BrotherClassBean> brotherClass) {
            this.brotherClass = brotherClass;
        }

        /**
         * Parent class reference holding only an id and a name, both strings that may be null.
         */
        public static class FatherClassBean {

            private String id;
            private String name;

            @Override
            public boolean equals(Object o) {
                if (this == o) return true;
                if (!(o instanceof FatherClassBean)) return false;

                FatherClassBean that = (FatherClassBean) o;

                // Null-safe comparison: two null ids match, but a null and a non-null id do not;
                // the name is checked only once the ids match.
                if (getId() != null ? !getId().equals(that.getId()) : that.getId() != null) return false;
                return getName() != null ? getName().equals(that.getName()) : that.getName() == null;
            }

            @Override
            public int hashCode() {
                // Example: a null id and name "A" give 31 * 0 + "A".hashCode(), i.e. 65; only id
                // and name feed in, the same fields equals uses.
                int result = getId() != null ? getId().hashCode() : 0;
                result = 31 * result + (getName() != null ? getName().hashCode() : 0);
                return result;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }

        /**
         * Same id and name shape as FatherClassBean, but the instanceof check in each equals means
         * a FatherClassBean and a BrotherClassBean never compare equal, even with identical id and
         * name.
         */
        public static class BrotherClassBean {
            @Override
            public boolean equals(Object o) {
                if (this == o) return true;
                if (!(o instanceof BrotherClassBean)) return false;

                BrotherClassBean that = (BrotherClassBean) o;

                if (getId() != null ? !getId().equals(that.getId()) : that.getId() != null) return false;
                return getName() != null ? getName().equals(that.getName()) : that.getName() == null;
            }

            @Override
            public int hashCode() {
                int result = getId() != null ? getId().hashCode() : 0;
                result = 31 * result + (getName() != null ? getName().hashCode() : 0);
                return result;
            }

            private String id;
            private String name;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }

        /**
         * One product entry; prices, stock and flags are all kept as strings exactly as set, and
         * helpers such as getStockInt and getDeliverTypeInt turn them into numbers on demand.
         */
        public static class ProductGroupBean {

            private String store_id;
            private String stock;
            private String product_name;
            private String id;
            private String cart_tag;
            private String unit;
            private String volume;
            private String price;
            private String product_desc;
            private String promotion_tag;
            private String thum_photo;
            private String photo;
            private String bphoto;
            private String thum_min_photo;
            private String product_no;
            private String is_real_stock;
            private String warehouse;
            private String store_type;
            private String deliverType;
            private String deliverTypeWord;
            /**
             * Kept as a string; makeProduct fills it by appending "" to the Product's value.
             */
            private String setAlert;

            public String getItem_id() {
                return item_id;
            }

            public void setItem_id(String item_id) {
                this.item_id = item_id;
            }

            private String item_id;

            public void setShow_type(String show_type) {
                this.show_type = show_type;
            }

            public String getShow_type() {
                return show_type;
            }

            private String show_type;
            /**
             * copy passes this list on by reference, so a copy and its source share one ArrayList
             * and changes made through either are visible in both.
             */
            private ArrayList<String> cart_tag_list;

            /**
             * Activity data for the product; when null, isSecKill reports false, and equals
             * compares it through ProductAct.equals, with two null values matching.
             */
            private ProductAct sale;

            private String vip_price;

            public String getPromotion_photo() {
                return promotion_photo;
            }

            public void setPromotion_photo(String promotion_photo) {
                this.promotion_photo = promotion_photo;
            }
            private String promotion_photo;


            public String getVip_price() {
                return vip_price;
            }

            public void setVip_price(String vip_price) {
                this.vip_price = vip_price;
            }



            public ArrayList<String> getCart_tag_list() {
                return cart_tag_list;
            }

            public void setCart_tag_list(ArrayList<String> cart_tag_list) {
                this.cart_tag_list = cart_tag_list;
            }

            public String getSetAlert() {
                return setAlert;
            }

            public void setSetAlert(String setAlert) {
                this.setAlert = setAlert;
            }

            public ProductAct getSale() {
                return sale;
            }

            public void setSale(ProductAct sale) {
                this.sale = sale;
            }

            /**
             * With no sale object the answer is false; otherwise the decision is left to
             * ProductAct.isSecKill.
             */
            public boolean isSecKill(){
                return sale!=null?sale.isSecKill():false;
            }
            /**
             * Parses deliverType as a base-10 int with a fallback of 0: "12" gives 12, while null,
             * "" or "1.5" make Integer.parseInt throw NumberFormatException, which is swallowed.
             * Callers cannot tell a real 0 from a failed parse.
             */
            public int getDeliverTypeInt() {
                int result = 0;
                try {
                    result = Integer.parseInt(deliverType);
                } catch (NumberFormatException e) {
                }
                return result;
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

            private String isTodayDeliver;

            public String getIsTodayDeliver() {
                return isTodayDeliver;
            }

            public void setIsTodayDeliver(String isTodayDeliver) {
                this.isTodayDeliver = isTodayDeliver;
            }

            @Override
            public boolean equals(Object o) {
                if (this == o) return true;
                if (!(o instanceof ProductGroupBean)) return false;

                ProductGroupBean that = (ProductGroupBean) o;

                if (getStore_id() != null ? !getStore_id().equals(that.getStore_id()) : that.getStore_id() != null)
                    return false;
                if (getStock() != null ? !getStock().equals(that.getStock()) : that.getStock() != null)
                    return false;
                if (getProduct_name() != null ? !getProduct_name().equals(that.getProduct_name()) : that.getProduct_name() != null)
                    return false;
                if (getId() != null ? !getId().equals(that.getId()) : that.getId() != null) return false;
                if (getCart_tag() != null ? !getCart_tag().equals(that.getCart_tag()) : that.getCart_tag() != null)
                    return false;
                if (getUnit() != null ? !getUnit().equals(that.getUnit()) : that.getUnit() != null)
                    return false;
                if (getVolume() != null ? !getVolume().equals(that.getVolume()) : that.getVolume() != null)
                    return false;
                if (getPrice() != null ? !getPrice().equals(that.getPrice()) : that.getPrice() != null)
                    return false;
                if (getProduct_desc() != null ? !getProduct_desc().equals(that.getProduct_desc()) : that.getProduct_desc() != null)
                    return false;
                if (getPromotion_tag() != null ? !getPromotion_tag().equals(that.getPromotion_tag()) : that.getPromotion_tag() != null)
                    return false;
                // The four image fields go through Tool.picEqual instead of String.equals, and
                // only when this side is non-null; a null image here matches only a null image on
                // the other side.
                if (getThum_photo() != null ? !Tool.picEqual(getThum_photo(),that.getThum_photo()) : that.getThum_photo() != null)
                    return false;
                if (getPhoto() != null ? !Tool.picEqual(getPhoto(),that.getPhoto()) : that.getPhoto() != null)
                    return false;
                if (getBphoto() != null ? !Tool.picEqual(getBphoto(),that.getBphoto()) : that.getBphoto() != null)
                    return false;
                if (getThum_min_photo() != null ? !Tool.picEqual(getThum_min_photo(),that.getThum_min_photo()) : that.getThum_min_photo() != null)
                    return false;
                if (getProduct_no() != null ? !getProduct_no().equals(that.getProduct_no()) : that.getProduct_no() != null)
                    return false;
                if (getIs_real_stock() != null ? !getIs_real_stock().equals(that.getIs_real_stock()) : that.getIs_real_stock() != null)
                    return false;
                if (getWarehouse() != null ? !getWarehouse().equals(that.getWarehouse()) : that.getWarehouse() != null)
                    return false;
                if (getStore_type() != null ? !getStore_type().equals(that.getStore_type()) : that.getStore_type() != null)
                    return false;
                if (getSale() != null ? !getSale().equals(that.getSale()) : that.getSale() != null)
                    return false;
                if (getSetAlert() != null ? !getSetAlert().equals(that.getSetAlert()) : that.getSetAlert() != null)
                    return false;
                if (getDeliverTypeWord() != null ? !getDeliverTypeWord().equals(that.getDeliverTypeWord()) : that.getDeliverTypeWord() != null)
                    return false;
                // deliverType is checked last; reaching this line means every earlier field
                // matched.
                return getDeliverType() != null ? getDeliverType().equals(that.getDeliverType()) : that.getDeliverType() == null;

            }

            @Override
            public int hashCode() {
                int result = getStore_id() != null ? getStore_id().hashCode() : 0;
                result = 31 * result + (getStock() != null ? getStock().hashCode() : 0);
                result = 31 * result + (getProduct_name() != null ? getProduct_name().hashCode() : 0);
                result = 31 * result + (getId() != null ? getId().hashCode() : 0);
                result = 31 * result + (getCart_tag() != null ? getCart_tag().hashCode() : 0);
                result = 31 * result + (getUnit() != null ? getUnit().hashCode() : 0);
                result = 31 * result + (getVolume() != null ? getVolume().hashCode() : 0);
                result = 31 * result + (getPrice() != null ? getPrice().hashCode() : 0);
                result = 31 * result + (getProduct_desc() != null ? getProduct_desc().hashCode() : 0);
                result = 31 * result + (getPromotion_tag() != null ? getPromotion_tag().hashCode() : 0);
                result = 31 * result + (getThum_photo() != null ? getThum_photo().hashCode() : 0);
                result = 31 * result + (getPhoto() != null ? getPhoto().hashCode() : 0);
                result = 31 * result + (getBphoto() != null ? getBphoto().hashCode() : 0);
                result = 31 * result + (getThum_min_photo() != null ? getThum_min_photo().hashCode() : 0);
                result = 31 * result + (getProduct_no() != null ? getProduct_no().hashCode() : 0);
                result = 31 * result + (getIs_real_stock() != null ? getIs_real_stock().hashCode() : 0);
                result = 31 * result + (getWarehouse() != null ? getWarehouse().hashCode() : 0);
                result = 31 * result + (getStore_type() != null ? getStore_type().hashCode() : 0);
                result = 31 * result + (getDeliverType() != null ? getDeliverType().hashCode() : 0);
                result = 31 * result + (getDeliverTypeWord() != null ? getDeliverTypeWord().hashCode() : 0);
                result = 31 * result + (getSale() != null ? getSale().hashCode() : 0);
                result = 31 * result + (getSetAlert() != null ? getSetAlert().hashCode() : 0);
                return result;
            }

            public String getStore_id() {
                return store_id;
            }

            public void setStore_id(String store_id) {
                this.store_id = store_id;
            }

            public String getStock() {
                return stock;
            }

            /**
             * Reads stock as a double and truncates toward zero: "3.9" gives 3, "-2.5" gives -2,
             * and "10" gives 10. A null stock skips parsing and a non-numeric one such as "abc" is
             * swallowed; both return 0. Values beyond the int range are clamped by the cast to
             * Integer.MAX_VALUE or Integer.MIN_VALUE.
             */
            public int getStockInt() {
                double result = 0;
                try {
                    // The null check is needed because Double.valueOf(null) throws
                    // NullPointerException, which the NumberFormatException catch below would not
                    // handle.
                    if (getStock() != null) result = Double.valueOf(getStock());
                } catch (NumberFormatException e) {
                }
                return (int)result;
            }

            public void setStock(String stock) {
                this.stock = stock;
            }

            public String getProduct_name() {
                return product_name;
            }

            public void setProduct_name(String product_name) {
                this.product_name = product_name;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getCart_tag() {
                return cart_tag;
            }

            public void setCart_tag(String cart_tag) {
                this.cart_tag = cart_tag;
            }

            public String getUnit() {
                return unit;
            }

            public void setUnit(String unit) {
                this.unit = unit;
            }

            public String getVolume() {
                return volume;
            }

            public void setVolume(String volume) {
                this.volume = volume;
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

            public String getPromotion_tag() {
                return promotion_tag;
            }

            public void setPromotion_tag(String promotion_tag) {
                this.promotion_tag = promotion_tag;
            }

            public String getThum_photo() {
                return thum_photo;
            }

            public void setThum_photo(String thum_photo) {
                this.thum_photo = thum_photo;
            }

            public String getPhoto() {
                return photo;
            }

            public void setPhoto(String photo) {
                this.photo = photo;
            }

            public String getBphoto() {
                return bphoto;
            }

            public void setBphoto(String bphoto) {
                this.bphoto = bphoto;
            }

            public String getThum_min_photo() {
                return thum_min_photo;
            }

            public void setThum_min_photo(String thum_min_photo) {
                this.thum_min_photo = thum_min_photo;
            }

            public String getProduct_no() {
                return product_no;
            }

            public void setProduct_no(String product_no) {
                this.product_no = product_no;
            }

            public String getIs_real_stock() {
                return is_real_stock;
            }

            public void setIs_real_stock(String is_real_stock) {
                this.is_real_stock = is_real_stock;
            }

            public String getWarehouse() {
                return warehouse;
            }

            public void setWarehouse(String warehouse) {
                this.warehouse = warehouse;
            }

            public String getStore_type() {
                return store_type;
            }

            public void setStore_type(String store_type) {
                this.store_type = store_type;
            }


            /**
             * Builds an entry from a Product, filling only id, photo, promotion_photo, price,
             * vip_price, volume, sale, cart_tag_list, name, description, deliverType, stock,
             * store_id, setAlert and show_type. The rest, such as the thumbnail fields, unit and
             * warehouse, stay null. A null product throws NullPointerException at the first getter
             * call.
             */
            public static ProductGroupBean makeProduct(Product product){
                ProductGroupBean group = new ProductGroupBean();
                // Appending "" gives the text form of whatever getProduct_id returns, so for
                // example 42 becomes "42"; price and setAlert are converted the same way.
                group.setId(product.getProduct_id()+"");
                group.setPhoto(product.getPhoto());
                // The one photo value from the Product is stored in both photo and
                // promotion_photo.
                group.setPromotion_photo(product.getPhoto());
                group.setPrice(product.getPrice()+"");
                group.setVip_price(product.getVip_price());
                group.setVolume(product.getVolume());
                group.setSale(product.getSale());
                group.setCart_tag_list(product.getCart_tag_list());
                group.setProduct_name(product.getProduct_name());
                group.setProduct_desc(product.getProduct_desc());
                group.setDeliverType(product.getDeliverType());
                // Stock arrives as a string from getStockStr, and getStockInt converts it when a
                // number is needed.
                group.setStock(product.getStockStr());
                group.setStore_id(product.getStore_id());
                group.setSetAlert(product.getSetAlert()+"");
                group.setShow_type(product.getShow_type());

                return group;
            }

            /**
             * Quantity string that copy carries over but equals and hashCode leave out, so two
             * entries that differ only in qty are equal.
             */
            private String qty;
            public void setQty(String qty){
                this.qty=qty;
            }

            public String getQty(){
                return qty;
            }

            /**
             * Returns a new entry with every field set from this one through the getters. Strings
             * are immutable, so sharing them has no effect, but sale and cart_tag_list are handed
             * over by reference, so the copy shares those objects with its source.
             */
            public ProductGroupBean copy(){
                ProductGroupBean productGroup = new ProductGroupBean();
                productGroup.setPromotion_tag(getPromotion_tag());
                productGroup.setStore_id(getStore_id());
                productGroup.setProduct_name(getProduct_name());
                productGroup.setShow_type(getShow_type());
                productGroup.setStock(getStock());
                productGroup.setPromotion_photo(getPromotion_photo());
                productGroup.setSetAlert(getSetAlert());
                productGroup.setBphoto(getBphoto());
                productGroup.setCart_tag(getCart_tag());
                productGroup.setCart_tag_list(getCart_tag_list());
                productGroup.setDeliverType(getDeliverType());
                productGroup.setDeliverTypeWord(getDeliverTypeWord());
                productGroup.setId(getId());
                productGroup.setIs_real_stock(getIs_real_stock());
                productGroup.setIsTodayDeliver(getIsTodayDeliver());
                productGroup.setItem_id(getItem_id());
                productGroup.setPrice(getPrice());
                productGroup.setPhoto(getPhoto());
                productGroup.setProduct_desc(getProduct_desc());
                productGroup.setQty(getQty());
                productGroup.setProduct_no(getProduct_no());
                productGroup.setStore_type(getStore_type());
                productGroup.setUnit(getUnit());
                productGroup.setVolume(getVolume());
                productGroup.setWarehouse(getWarehouse());
                productGroup.setVip_price(getVip_price());
                productGroup.setSale(getSale());
                productGroup.setThum_min_photo(getThum_min_photo());
                productGroup.setThum_photo(getThum_photo());
                return productGroup;
            }
        }


    /**
     * Holds start and end as longs, and the limits, price, time, tag, minimum cart quantity and
     * countdown as strings, each read and written through plain accessors.
     */
    public static class SecKill {
            /**
             * These fields have package access, so code in this package can read or write them
             * without the setters; start and end default to 0.
             */
            long start,end;
            String qty_limit,user_qty_limit,secKillPrice,time,promotion_tag,cart_min_qty,countdown;

            public long getStart() {
                return start;
            }

            public void setStart(long start) {
                this.start = start;
            }

            public long getEnd() {
                return end;
            }

            public void setEnd(long end) {
                this.end = end;
            }

            public String getQty_limit() {
                return qty_limit;
            }

            public void setQty_limit(String qty_limit) {
                this.qty_limit = qty_limit;
            }

            public String getUser_qty_limit() {
                return user_qty_limit;
            }

            public void setUser_qty_limit(String user_qty_limit) {
                this.user_qty_limit = user_qty_limit;
            }

            public String getSecKillPrice() {
                return secKillPrice;
            }

            public void setSecKillPrice(String secKillPrice) {
                this.secKillPrice = secKillPrice;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public String getPromotion_tag() {
                return promotion_tag;
            }

            public void setPromotion_tag(String promotion_tag) {
                this.promotion_tag = promotion_tag;
            }

            public String getCart_min_qty() {
                return cart_min_qty;
            }

            public void setCart_min_qty(String cart_min_qty) {
                this.cart_min_qty = cart_min_qty;
            }

            public String getCountdown() {
                return countdown;
            }

            public void setCountdown(String countdown) {
                this.countdown = countdown;
            }

            /**
             * Builds a bracketed title suffix, checking user_qty_limit before cart_min_qty. When
             * Tool.parseInt gives a positive value for both, only the user_qty_limit label is
             * returned and cart_min_qty is never used.
             */
            public String getTitleTail(){
                if (Tool.parseInt(user_qty_limit)>0){
                    // The raw string, not the parsed number, goes into the label, so it appears
                    // exactly as stored.
                    return "【限购"+user_qty_limit+"份】";
                }

                // Reached only when user_qty_limit did not parse to a positive value; builds the
                // cart_min_qty label in the same bracketed way.
                if (Tool.parseInt(cart_min_qty)>0){
                    return "【"+cart_min_qty+"份起购】";
                }

                // With neither value positive, the suffix is the empty string rather than null, so
                // callers can append it directly.
                return "";
            }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof SecKill)) return false;

            SecKill secKill = (SecKill) o;

            // For a long, this ternary amounts to a plain start != other start test: with start 0
            // it requires the other side to be 0 too, and otherwise it requires the two values to
            // be the same.
            if (getStart() != 0 ? getStart() != secKill.getStart() : secKill.getStart() != 0)
                return false;
            if (getEnd() != 0 ? getEnd() != secKill.getEnd() : secKill.getEnd() != 0) return false;
            if (getQty_limit() != null ? !getQty_limit().equals(secKill.getQty_limit()) : secKill.getQty_limit() != null)
                return false;
            if (getUser_qty_limit() != null ? !getUser_qty_limit().equals(secKill.getUser_qty_limit()) : secKill.getUser_qty_limit() != null)
                return false;
            if (getSecKillPrice() != null ? !getSecKillPrice().equals(secKill.getSecKillPrice()) : secKill.getSecKillPrice() != null)
                return false;
            if (getTime() != null ? !getTime().equals(secKill.getTime()) : secKill.getTime() != null)
                return false;
            if (getPromotion_tag() != null ? !getPromotion_tag().equals(secKill.getPromotion_tag()) : secKill.getPromotion_tag() != null)
                return false;
            if (getCart_min_qty() != null ? !getCart_min_qty().equals(secKill.getCart_min_qty()) : secKill.getCart_min_qty() != null)
                return false;
            return getCountdown() != null ? getCountdown().equals(secKill.getCountdown()) : secKill.getCountdown() == null;

        }

        @Override
        public int hashCode() {
            // The (int) cast keeps only the low 32 bits of each long, so a start of 4294967297
            // hashes like 1; the != 0 test changes nothing, because 0 maps to 0 either way.
            int result = (int) (getStart() != 0 ? getStart() : 0);
            result = 31 * result + (int) (getEnd() != 0 ? getEnd() : 0);
            result = 31 * result + (getQty_limit() != null ? getQty_limit().hashCode() : 0);
            result = 31 * result + (getUser_qty_limit() != null ? getUser_qty_limit().hashCode() : 0);
            result = 31 * result + (getSecKillPrice() != null ? getSecKillPrice().hashCode() : 0);
            result = 31 * result + (getTime() != null ? getTime().hashCode() : 0);
            result = 31 * result + (getPromotion_tag() != null ? getPromotion_tag().hashCode() : 0);
            result = 31 * result + (getCart_min_qty() != null ? getCart_min_qty().hashCode() : 0);
            result = 31 * result + (getCountdown() != null ? getCountdown().hashCode() : 0);
            return result;
        }
    }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CategoryThirdLevel)) return false;

        CategoryThirdLevel that = (CategoryThirdLevel) o;

        return getData() != null ? getData().equals(that.getData()) : that.getData() == null;

    }

    @Override
    public int hashCode() {
        // Matches equals: the result is the payload's hash, or 0 when data is null.
        return getData() != null ? getData().hashCode() : 0;
    }
}

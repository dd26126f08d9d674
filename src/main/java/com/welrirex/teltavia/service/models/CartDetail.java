/*
 * Cart detail payload whose nested types compare by value through commons-lang3 EqualsBuilder and
 * HashCodeBuilder, so two cart snapshots can be compared field by field. The top level compares
 * the cart summary, the count string and, when present, cart_items as its serialized JSON text,
 * which makes equality depend on the key order of that JSON. Each nested class is an inner, not
 * static, class, so an instance holds a reference to an enclosing CartDetail, and equals accepts
 * an instance from any enclosing object. PmtIds and PmtIdsSolution define no equality, and
 * CartItem leaves them out of its own comparison.
 */
package com.welrirex.teltavia.service.models;

import com.google.gson.JsonElement;

import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * 购物车详情，带比较方法
 */
public class CartDetail extends CacheBaseModel {

    public CartItem cart;
    /**
     * Kept as a raw Gson tree rather than typed objects; equals and hashCode reach it only through
     * toString.
     */
    public JsonElement cart_items;
    /**
     * Count kept as a string and compared as given, so "2" and "02" differ.
     */
    public String cartcount;


    /**
     * One cart line; equals and hashCode both use the same 23 fields, which keeps equal items
     * hashing alike and makes any change in price, quantity, photo or promotion details count as a
     * difference.
     */
    public class Item {

        public String sku_id;
        public String product_id;
        public int qty;
        public String product_no;
        public String item_type;//普通为'products'
        public String name;
        public String unit;
        public String spec;
        /**
         * Compared through PhotoInner.equals, so all five image urls must match.
         */
        public PhotoInner photo;
        public String weight;
        public String qty_limit;
        /**
         * Prices and amounts are strings compared textually, so "1.0" and "1.00" make two items
         * unequal.
         */
        public String price;
        public String sale_price;
        public String pmt_price;
        public String amount;
        public String status;
        public String pmt_price_total;
        //goods_cost:目前只在TMS地址有,在线支付部分的金额
        public String goods_cost;

        public String gift_active_type;
        public String endtime;
        public String user_gift_id;
        public String gift_send_id;
        /**
         * Compared with List.equals, so order matters and each pair goes through PmtDetail.equals.
         */
        public List<PmtDetail> pmt_details;

        @Override
        public int hashCode() {
            return new HashCodeBuilder()
                    .append(sku_id).append(product_id)  //sku_id 规格id,product_id商品id
                    .append(qty).append(product_no)
                    .append(item_type).append(name).append(unit)
                    .append(spec).append(photo)
                    .append(weight).append(qty_limit)
                    .append(price).append(sale_price).append(pmt_price)
                    .append(amount).append(status).append(pmt_price_total)
                    .append(goods_cost)
                    .append(gift_active_type)
                    .append(endtime).append(user_gift_id)
                    .append(gift_send_id)
                    .append(pmt_details)
                    .toHashCode();
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) return true;
            if (!(o instanceof Item)) {
                return false;
            }

            Item item = (Item) o;
            return new EqualsBuilder()
                    .append(this.sku_id, item.sku_id)
                    .append(this.product_id, item.product_id)
                    .append(this.qty, item.qty)
                    .append(this.product_no, item.product_no)
                    .append(this.item_type, item.item_type)
                    .append(this.name, item.name)
                    .append(this.unit, item.unit)
                    .append(this.spec, item.spec)
                    .append(this.photo, item.photo)
                    .append(this.weight, item.weight)
                    .append(this.qty_limit, item.qty_limit)
                    .append(this.price, item.price)
                    .append(this.sale_price, item.sale_price)
                    .append(this.pmt_price, item.pmt_price)
                    .append(this.amount, item.amount)
                    .append(this.status, item.status)
                    .append(this.pmt_price_total, item.pmt_price_total)
                    .append(this.gift_active_type, item.gift_active_type)
                    .append(this.endtime, item.endtime)
                    .append(this.user_gift_id, item.user_gift_id)
                    .append(this.gift_send_id, item.gift_send_id)
                    .append(this.pmt_details,item.pmt_details)
                    .append(this.goods_cost,item.goods_cost)
                    .isEquals();
        }
    }

    /**
     * Cart totals plus the item list; cart_weight and pmt_ids are left out of both equals and
     * hashCode, so a change in only those fields does not make two carts differ.
     */
    public class CartItem {
        /**
         * Compared with List.equals in order, so the same items in a different order count as a
         * change.
         */
        public List<Item> items;//:商品列表
        public String total_amount;//:购物车最终金额
        public String goods_amount;//:商品的原价金额
        public String goods_cost; //:goods_cost:目前只在TMS地址有,在线支付部分的金额
        public String pmt_goods;//:商品的折扣金额
        public String cost_freight;//:运费金额
        public String pmt_total;//:优惠金额（不含运费）
        /**
         * Compared element by element through PmtAlert.equals, which in turn compares its
         * Solution.
         */
        public List<PmtAlert> pmt_alert;

        public String cart_weight;
        public List<PmtIds> pmt_ids;
        @Override
        public int hashCode() {
            return new HashCodeBuilder()
                    .append(items).append(total_amount)
                    .append(goods_amount)
                    .append(goods_cost)
                    .append(pmt_goods)
                    .append(cost_freight).append(pmt_total)
                    .append(pmt_alert)
                    .toHashCode();
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) return true;
            if (!(o instanceof CartItem)) {
                return false;
            }

            CartItem item = (CartItem) o;
            return new EqualsBuilder()
                    .append(this.items, item.items)
                    .append(this.total_amount, item.total_amount)
                    .append(this.goods_amount, item.goods_amount)
                    .append(this.goods_cost, item.goods_cost)
                    .append(this.pmt_goods, item.pmt_goods)
                    .append(this.cost_freight, item.cost_freight)
                    .append(this.pmt_total, item.pmt_total)
                    .append(this.pmt_alert, item.pmt_alert)
                    .isEquals();
        }
    }



    /**
     * Equal when type and solution both match; a null solution equals only another null.
     */
    public class PmtAlert {
        public String type;
        public Solution solution;

        @Override
        public int hashCode() {
               return new HashCodeBuilder()
                    .append(type).append(solution)
                    .toHashCode();
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) return true;
            if (!(o instanceof PmtAlert)) {
                return false;
            }

            PmtAlert item = (PmtAlert) o;
            return new EqualsBuilder()
                    .append(this.type, item.type)
                    .append(this.solution, item.solution)
                    .isEquals();
        }
    }

    /**
     * All six fields, the boolean url included, take part in both equals and hashCode.
     */
    public class Solution {
        public boolean url;
        public String outofmoney;
        public String tag;
        public String title;
        public String type;
        public String pmt_id;
        @Override
        public int hashCode() {
            return new HashCodeBuilder()
                    .append(url).append(outofmoney)
                    .append(tag).append(title)
                    .append(type)
                    .append(pmt_id)
                    .toHashCode();
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) return true;
            if (!(o instanceof Solution)) {
                return false;
            }

            Solution item = (Solution) o;
            return new EqualsBuilder()
                    .append(this.url, item.url)
                    .append(this.outofmoney, item.outofmoney)
                    .append(this.tag, item.tag)
                    .append(this.title, item.title)
                    .append(this.type, item.type)
                    .append(this.pmt_id,item.pmt_id)
                    .isEquals();
        }
    }

    /**
     * Compared on all four fields; equals and hashCode append them in the same order.
     */
    public class PmtDetail {
        public String pmt_id;
        public String pmt_type;
        public String tag;
        public String pmt_price;

        @Override
        public int hashCode() {
            return new HashCodeBuilder()
                    .append(pmt_type).append(tag).append(pmt_id).append(pmt_price)
                    .toHashCode();
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) return true;
            if (!(o instanceof PmtDetail)) {
                return false;
            }

            PmtDetail item = (PmtDetail) o;
            return new EqualsBuilder()
                    .append(this.pmt_type, item.pmt_type)
                    .append(this.tag, item.tag)
                    .append(this.pmt_id, item.pmt_id)
                    .append(this.pmt_price,item.pmt_price)
                    .isEquals();
        }
    }

    /**
     * Five size variants of one image; every one takes part in equality, so a single changed url
     * makes two photos differ.
     */
    public class PhotoInner {
        public String huge;
        public String big;
        public String middle;

        public String small;

        public String thum;

        @Override
        public int hashCode() {
            return new HashCodeBuilder()
                    .append(huge).append(big).append(middle)
                    .append(small).append(thum)
                    .toHashCode();
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) return true;
            if (!(o instanceof PhotoInner)) {
                return false;
            }

            PhotoInner item = (PhotoInner) o;
            return new EqualsBuilder()
                    .append(this.huge, item.huge)
                    .append(this.big, item.big)
                    .append(this.middle, item.middle)
                    .append(this.small, item.small)
                    .append(this.thum,item.thum)
                    .isEquals();
        }
    }




    @Override
    public int hashCode() {
        //cart_items存在的话就比它的子对象
        //非常耗时
        if(cart_items!=null){
            // The JSON text is built anew on every call, so hashing a large cart repeats that
            // serialization each time.
            return new HashCodeBuilder()
                    .append(cart).append(cartcount).append(cart_items.toString())
                    .toHashCode();
        }else {
            // Without cart_items only cart and the count feed the hash, the same two fields equals
            // checks when this side lacks cart_items.
            return new HashCodeBuilder()
                    .append(cart).append(cartcount)
                    .toHashCode();
        }

    }

    @Override
    public boolean equals(Object o) {
        if(o==this)return true;
        if(!(o instanceof CartDetail)){
            return false;
        }
        CartDetail c=(CartDetail)o;


        //cart_items存在的话就比它的子对象
        if(cart_items!=null){
            // When the other side has no cart_items, its null is compared with this side's text
            // and the result is false.
            return new EqualsBuilder()
                    .append(this.cart, c.cart)
                    .append(this.cartcount,c.cartcount)
                    .append(this.cart_items.toString(),c.cart_items == null ? null : c.cart_items.toString())
                    .isEquals();
        }else{
            // When this side has no cart_items, the other side must have none either.
            return new EqualsBuilder()
                    .append(this.cart, c.cart)
                    .append(this.cartcount,c.cartcount)
                    .append(null, c.cart_items)
                    .isEquals();
        }
    }

    /**
     * No equals or hashCode override, so instances compare by identity; CartItem.pmt_ids is
     * excluded from CartItem equality, so this does not affect cart comparison.
     */
    public class PmtIds{
        public String type;
        public String id;
        public String name;
        public PmtIdsSolution solution;
    }

    /**
     * Also compared by identity, having no equals override.
     */
    public class PmtIdsSolution {
        public String type;
        public String product_id;
        public String add_money;
        public String reduce_money;
        public String alert;
    }
}

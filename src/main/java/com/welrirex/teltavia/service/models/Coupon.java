/*
 * Models one coupon from a service response, keeping most values as raw strings and converting
 * them on read into numbers, flags and display text. Flag fields such as will_expired,
 * will_operation, receive and is_super count as true only when they equal the string "1". Date
 * getters swap hyphens for dots, and the discount rate is scaled by ten for display. The
 * isCityShop, isOpen and isSelected booleans start false and change only through their setters.
 */
package com.welrirex.teltavia.service.models;

import com.welrirex.teltavia.util.MyStringUtil;
import com.welrirex.teltavia.util.Tool;

import java.io.Serializable;

public class Coupon implements Serializable
{

    private String tag;
    private String card_number;
    private String card_money;
    private String id;
    private int type;
    private boolean is_used;
    private String remarks;
    private String direction;
    private String use_range;
    private String card_product_id;
    private String is_expired;
    private String time;
    private String to_date;
    private String order_money_limit;
    private String can_not_use;
    private boolean isOrderEdit;
    private String promotion_type;
    private String will_expired;
    private String will_operation;
    private String is_super;
    private String receive;
    private String uid;
    private String max_use_times;
    private String channel;
    private String is_sent;
    private String can_not_use_reason;
    private String maketing;
    private String isStoreExist;        // 可以使用时是否存在门店购物 1=存在, 0= 不存在
    private String card_o2o_only;
    private String card_discount;   //折扣

    public String getCard_discount() {
        return card_discount;
    }

    public String getCardDiscontString(){
        // Multiplies the parsed rate by ten before formatting, e.g. "0.85" gives 8.5; GetDouble2
        // and removeZeroAndDot then shape that number into text.
        return MyStringUtil.removeZeroAndDot(MyStringUtil.GetDouble2(Tool.parseDouble(card_discount) * 10));

    }

    public boolean isDiscountType() {
        // A null rate is reported as not a discount before any parsing happens.
        if (card_discount == null) {
            return false;
        }
        // True only for a rate that parses below 1, e.g. "0.8" or "0" counts as a discount while
        // "1" or "1.5" does not.
        return Tool.parseDouble(card_discount) < 1;
    }

    public void setCityShop(boolean cityShop) {
        // CouponListBean2.setCityShop calls this to flag every coupon in its lists.
        this.isCityShop = cityShop;
    }

    public boolean isCityShop() {
        return isCityShop;
    }

    private boolean isCityShop = false; // 是否为同城特快券

    public void setOpen(boolean open) {
        this.isOpen = open;
    }

    public boolean isOpen() {
        return isOpen;
    }

    private boolean isOpen = false;

    public void setSelected(boolean selected) {
        this.isSelected = selected;
    }

    public boolean isSelected() {
        return isSelected;
    }

    private boolean isSelected = false;

    public String getCan_not_use_reason() {
        return can_not_use_reason;
    }

    public void setCan_not_use_reason(String can_not_use_reason) {
        this.can_not_use_reason = can_not_use_reason;
    }

    /**
     * Reads the same field as getIs_used.
     */
    public boolean is_used() {
        return is_used;
    }

    public String getCard_product_id() {
        return card_product_id;
    }

    public void setCard_product_id(String card_product_id) {
        this.card_product_id = card_product_id;
    }

    public String getWill_expired() {
        return will_expired;
    }

    public boolean isWillExpired() {
        // Compares against the literal "1", so null or any other text reads as false.
        return "1".equals(will_expired);
    }

    public void setWill_expired(String will_expired) {
        this.will_expired = will_expired;
    }

    public String getWill_operation() {
        return will_operation;
    }

    public boolean isWillOperation() {
        return "1".equals(will_operation);
    }

    public void setWill_operation(String will_operation) {
        this.will_operation = will_operation;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getMax_use_times() {
        return max_use_times;
    }

    public void setMax_use_times(String max_use_times) {
        this.max_use_times = max_use_times;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getIs_sent() {
        return is_sent;
    }

    public void setIs_sent(String is_sent) {
        this.is_sent = is_sent;
    }

    public String getMaketing() {
        return maketing;
    }

    public void setMaketing(String maketing) {
        this.maketing = maketing;
    }

    public String getOrder_money_limit() {
        return order_money_limit;
    }

    public void setOrder_money_limit(String order_money_limit) {
        this.order_money_limit = order_money_limit;
    }

    public String getTime() {
        // A null time yields an empty string instead of null, so getDataText never prints "null".
        if (time == null) {
            return "";
        }
        // Replaces every hyphen, e.g. "2016-07-01" becomes "2016.07.01".
        return time.replace("-", ".");
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Writes the same field as setIsOrderEdit.
     */
    public void setOrderEdit(boolean isOrderEdit) {
        this.isOrderEdit = isOrderEdit;
    }

    public String getDataText() {
        // Both halves already have their hyphens replaced, so the only hyphen left is the
        // separator, e.g. "2016.07.01-2016.07.31"; a missing date leaves that side empty.
        return getTime() + "-" + getTo_date();
    }

    public int getType() {
        return type;
    }


    public void setType(int type) {
        this.type = type;
    }


    public String getId() {
        return id;
    }


    public void setId(String id) {
        this.id = id;
    }


    public String getCard_number() {
        return card_number;
    }


    public void setCard_number(String card_number) {
        this.card_number = card_number;
    }


    public double getCard_money() {
        // Parses the stored string on every call; see setCard_money for how it is stored.
        return Tool.parseDouble(card_money);
    }

    public String getCard_moneyStr() {
        // Returns the raw text, either as received or as written by setCard_money, without
        // parsing.
        return card_money;
    }


    public void setCard_money(double card_money) {
        // Stores the double in its Java string form, so 5 becomes "5.0", and getCard_moneyStr then
        // returns that text.
        this.card_money = card_money + "";
    }


    public boolean getIs_used() {
        return is_used;
    }


    public void setIs_used(boolean isUsed) {
        this.is_used = isUsed;
    }


    public String getRemarks() {
        return remarks;
    }


    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }


    public String getTo_date() {
        // Same null and hyphen handling as getTime.
        if (to_date == null) {
            return "";
        }
        return to_date.replace("-", ".");
    }


    public void setTo_date(String to_date) {
        this.to_date = to_date;
    }

    public String getUse_range() {
        return use_range;
    }

    public void setUse_range(String use_range) {
        this.use_range = use_range;
    }

    public String getCardProductId() {
        // Returns the same field as getCard_product_id.
        return card_product_id;
    }

    public String getIs_expired() {
        return is_expired;
    }

    public void setIs_expired(String is_expired) {
        this.is_expired = is_expired;
    }

    public String getCard_o2o_only() {
        return card_o2o_only;
    }

    public void setCard_o2o_only(String o2o_only) {
        this.card_o2o_only = o2o_only;
    }

    public String getCan_not_use() {
        return can_not_use;
    }


    public void setCan_not_use(String can_not_use) {
        this.can_not_use = can_not_use;
    }

    @Override
    public String toString() {
        // Starts with Object's class-and-hash text, then five bracketed fields; null fields print
        // as "null".
        return super.toString() + "##[card_number:" + card_number + "][time:" + time + "][to_date:" + to_date + "][card_money:" + card_money + "][order_money_limit:" + order_money_limit + "]##";

    }

    public interface CouponType {
        public static final int UNUSED = 0;
        public static final int USED = 1;
        public static final int EXPIRED = 2;
    }

    public void setIsOrderEdit(boolean isOrderEdit) {
        this.isOrderEdit = isOrderEdit;
    }

    public boolean isOrderEdit() {
        return isOrderEdit;
    }

    public int getPromotion_type() {
        // Parses the stored string on each call; Tool.parseInt decides what a null or non-numeric
        // value yields.
        return Tool.parseInt(promotion_type);
    }

    public String getReceive() {
        return receive;
    }

    public boolean isReceived(){
        return "1".equals(receive);
    }

    public String getTag() {
        return tag;
    }

    public String getDirection() {
        return direction;
    }

    public boolean isSuper() {
        return "1".equals(is_super);
    }

    //使用条件
    public String getTypeStr() {
        // Values 1, 2 and 3 each select one fixed usage-scope text; any other parsed value leaves
        // the result empty.
        int promotion_type_val = Tool.parseInt(promotion_type);
        String str = "";
        switch (promotion_type_val) {
            case 1:
                str = "仅支持网上购物，部分活动特惠商品不可用";
                break;
            case 2:
                str = "仅支持门店购物";
                break;
            case 3:
                str = "支持网上购物、门店购物";
                break;
        }
        return str;
    }
}

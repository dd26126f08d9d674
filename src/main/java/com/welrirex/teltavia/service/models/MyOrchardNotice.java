/*
 * Counts and alert strings shown as reminders, plus two string flags that are read as booleans.
 * equals and hashCode cover only the five counts from pay_num to foretaste_num and the gift and
 * coupon alerts. Two instances that differ only in order counts, new_jf_alert or the notice flags
 * therefore compare equal and hash alike.
 */
package com.welrirex.teltavia.service.models;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Subject:我的果园提醒显示
 */
public class MyOrchardNotice extends CacheBaseModel {

    /**
     * Fields have package access, so classes in this package can read or write them without going
     * through the accessors.
     */
    int pay_num; //待付款
    int comment_num;
    int gift_num;
    int privilege_num;
    int foretaste_num;
    String new_gift_alert;
    String new_coupon_alert;

    public String getNew_jf_alert() {
        return new_jf_alert;
    }

    public void setNew_jf_alert(String new_jf_alert) {
        this.new_jf_alert = new_jf_alert;
    }

    /**
     * Not part of equals or hashCode, so a change here alone does not make two notices unequal.
     */
    String new_jf_alert;

    public void setPay_num(int pay_num) {
        this.pay_num = pay_num;
    }

    public void setComment_num(int comment_num) {
        this.comment_num = comment_num;
    }

    public void setGift_num(int gift_num) {
        this.gift_num = gift_num;
    }

    public void setPrivilege_num(int privilege_num) {
        this.privilege_num = privilege_num;
    }

    public void setForetaste_num(int foretaste_num) {
        this.foretaste_num = foretaste_num;
    }

    public int getOrder_paying() {
        return order_paying;
    }

    public void setOrder_paying(int order_paying) {
        this.order_paying = order_paying;
    }

    public int getOrder_shipped() {
        return order_shipped;
    }

    public void setOrder_shipped(int order_shipped) {
        this.order_shipped = order_shipped;
    }

    public int getOrder_receipt() {
        return order_receipt;
    }

    public void setOrder_receipt(int order_receipt) {
        this.order_receipt = order_receipt;
    }

    public int getOrder_comment() {
        return order_comment;
    }

    public void setOrder_comment(int order_comment) {
        this.order_comment = order_comment;
    }

    public int getOrder_refund() {
        return order_refund;
    }

    public void setOrder_refund(int order_refund) {
        this.order_refund = order_refund;
    }

    /**
     * These five order counts, like every int field here, are 0 when never set.
     */
    int order_paying; // 待支付

    public int getPay_num() {
        return pay_num;
    }

    int order_shipped;   //待发货
    int order_receipt;   //待收货
    int order_comment;   //待评价
    int order_refund;   //退款


    public int getComment_num() {
        return comment_num;
    }

    public int getGift_num() {
        return gift_num;
    }

    public int getPrivilege_num() {
        return privilege_num;
    }

    public int getForetaste_num() {
        return foretaste_num;
    }

    public String getNew_coupon_alert() {
        return new_coupon_alert;
    }

    public void setNew_coupon_alert(String new_coupon_alert) {
        this.new_coupon_alert = new_coupon_alert;
    }

    public String getNew_gift_alert() {
        return new_gift_alert;
    }

    public void setNew_gift_alert(String new_gift_alert) {
        this.new_gift_alert = new_gift_alert;
    }

    /**
     * Neither flag has a setter; both are read only through the isShould methods below.
     */
    String notice;
    String gift_notice;

    /**
     * True only for the exact string "1"; null, "0", " 1" or any other value give false. Calling
     * equals on the literal means a null notice needs no separate check.
     */
    public boolean isShouldNotice() {
        return "1".equals(this.notice);
    }

    /**
     * Same rule for gift_notice: "1" gives true, and anything else, including null, gives false.
     */
    public boolean isShouldGiftNotice() {
        return "1".equals(this.gift_notice);
    }

    public MyOrchardNotice() {
    }

    /**
     * Hashes the same seven fields that equals compares, so equal notices always share a hash
     * code.
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder()
                .append(this.pay_num)
                .append(this.comment_num)
                .append(this.gift_num)
                .append(this.privilege_num)
                .append(this.foretaste_num)
                .append(this.new_gift_alert)
                .append(this.new_coupon_alert)
                .toHashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false without a separate check.
        if (!(other instanceof MyOrchardNotice)) {
            return false;
        }
        MyOrchardNotice n = (MyOrchardNotice) other;
        // Compares the ints by value and the two alert strings with null-safe equality, so two
        // null alerts count as equal.
        return new EqualsBuilder()
                .append(this.pay_num, n.pay_num)
                .append(this.comment_num, n.comment_num)
                .append(this.gift_num, n.gift_num)
                .append(this.privilege_num, n.privilege_num)
                .append(this.foretaste_num, n.foretaste_num)
                .append(this.new_gift_alert, n.new_gift_alert)
                .append(this.new_coupon_alert, n.new_coupon_alert)
                .isEquals();
    }
}

/*
 * Holds the chosen payment method as five strings; deepCopy is the only way to change them, and it
 * overwrites all five from another instance.
 */
package com.welrirex.teltavia.service.models;

/**
 * 订单当前选中的支付方式
 */
public class SelectPayments {
    private String pay_parent_id;
    private String pay_id;
    private String pay_name;
    private String prompt;
    private String discount_rule;

    public String getPay_parent_id() {
        return pay_parent_id;
    }

    public String getPay_id() {
        return pay_id;
    }

    public String getPay_name() {
        return pay_name;
    }

    public String getPrompt() {
        return prompt;
    }

    public String getDiscount_rule() {
        return discount_rule;
    }

    /**
     * 复制 other 的全部字段; other 为 null 时不变
     */
    public void deepCopy(SelectPayments other) {
        if (other == null) {
            return;
        }
        // Strings are immutable, so copying references gives an independent copy; a null field in
        // other also clears the matching field here.
        this.pay_parent_id = other.pay_parent_id;
        this.pay_id = other.pay_id;
        this.pay_name = other.pay_name;
        this.prompt = other.prompt;
        this.discount_rule = other.discount_rule;
    }

    @Override
    public String toString() {
        // Leaves out prompt and discount_rule.
        return "{pay_parent_id:" + pay_parent_id + ", pay_id:" + pay_id + ", pay_name:" + pay_name + "}";
    }
}

package com.welrirex.teltavia.service.models;

/**
 * 一种支付方式; pay_parent_id 为支付大类(-1 余额, 3 网银 ...), pay_id 为具体渠道。
 * isSelect、asGroupTitle 与 enable 为支付对话框中的显示状态
 */
public class PayType {
    public String pay_id;
    public String pay_parent_id;
    public String pay_name;
    public String icon;
    public String discount_rule;//优惠说明
    public String prompt;//选中后的提示
    public boolean isSelect;
    public boolean asGroupTitle;//作为分组标题显示

    /**
     * 还需在线支付的金额为 0 时不可选; 新建时可选
     */
    private boolean enable = true;

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    @Override
    public String toString() {
        return "{pay_parent_id:" + pay_parent_id + ", pay_id:" + pay_id + ", pay_name:" + pay_name + ", isSelect:" + isSelect + "}";
    }
}

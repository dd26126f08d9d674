/*
 * One payment group, made of a name, an id and the son list of PayType entries; son starts empty
 * rather than null.
 */
package com.welrirex.teltavia.service.models;

import java.util.ArrayList;
import java.util.List;

/**
 支付方式分组 对象
 */
public class PayTypeGroup {

    public String pay_parent_name; // 名字
    public int pay_parent_id;
    public List<PayType> son = new ArrayList<>();

    @Override
    public String toString() {
        return super.toString() + " pay_parent_name[" + this.pay_parent_name + "]" +
                " pay_parent_id[" + this.pay_parent_id + "]";
    }
}

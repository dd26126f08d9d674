package com.welrirex.teltavia.service.models;

import java.io.Serializable;

/**
 * List entry for an activity. Its product is an EatTryProductChild, where photo is one string.
 */
public class EatTryDetailChild implements Serializable {

    //    id 活动id
    //    name 活动名称
    //    mobile QQ
    //    applycount 已申请人数
    //    quantity 申请人数上限
    //    flag 列表则只可能为1   3两种状态
    //    start_time 截始时间
    //    end_time 结束时间
    //    product 商品列表

    public int id;
    public String name;
    public String mobile;
    public String applycount;
    public String quantity;
    public String flag;
    public String start_time;
    public String end_time;
    public EatTryProductChild product;

}

package com.welrirex.teltavia.service.models;

import java.io.Serializable;

/**
 * Full activity detail. Unlike EatTryDetailChild, product here is an EatTryProduct whose photo
 * field is a list.
 */
public class EatTryDetail implements Serializable {


    public Address addr_list;//用户地址列表


//    "id": "2",
//            "name": "活动名称",
//            "applycount": "2",//已申请试吃人数
//            "quantity": "2",//申请上限
//            "start_time": "2016-07-01 00:00:01",
//            "end_time": "2016-07-31 23:59:59",
//            "curr_time": "2016-07-25 16:54:31",//当前时间
//            "product": [],//商品
//            "flag": "5",//活动状态  1:未开始；2:报名尾声；3:报名中；5:报名截止 6: 已关闭（手动关闭） 7: 结果公布 公布幸运儿后状态为7 报名人数为0时{{Tracking flag=5}}
//            "setting": {},//设置
//            "periods": "1",//期数

    public String share_url;
    /**
     * flag is kept as text. The status codes are listed in the sample above.
     */
    public  String flag;
    public int id;
    public String name;
    /**
     * applycount and quantity are strings here, while EatTryHistory declares them as ints.
     */
    public String applycount;
    public String quantity;
    public String start_time;
    public String end_time;
    public String curr_time;
    public EatTryProduct product;
    public EatTrySetting setting;
    public String periods;
    public String mobile;

}

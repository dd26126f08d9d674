package com.welrirex.teltavia.service.models;

import java.io.Serializable;

/**
 * One tasting record for the user. has_comment and apply_status arrive as ints with the meanings
 * listed above.
 */
public class EatTryRecord implements Serializable{

//    id 试吃消息id
//            has_comment 	是否已参与评论 1，是；0，否
//    name 活动名称
//            type 信息标记--信息类型：close_apply,apply_successed,foretaste_goods_shiped
//            apply_status 参与状态  -1:申请未被选中  0:活动未取消;  1:活动已取消;
//    periods 活动期数
//            foretaste_goods_id 申请商品id
//            product 申请商品(同试吃列表)

    public  int  id;
    public  int has_comment;
    public String name;
    public String type;
    public int periods;
    public int apply_status;
    public int foretaste_goods_id;

    /**
     * apply_time is not part of the field listing above.
     */
    public String apply_time;

    public Product4EatTryRecord product;


}

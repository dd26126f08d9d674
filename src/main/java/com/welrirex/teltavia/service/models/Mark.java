/*
 * A liked product record with its ids, name, photo path, mark time and tag id; Mark.List gives a
 * concrete ArrayList<Mark> type.
 */
package com.welrirex.teltavia.service.models;

import java.util.ArrayList;

/**
 * 点赞
 */

public class Mark {
    public int id;//点赞种草id
    public int productId;//商品id
    public String product_name;//商品名称
    public String photo;//商品主图路径
    public String mark_time;
    public int tag_id; //点赞标签id

    /**
     * Inside Mark this name shadows java.util.List, so code here that means the interface must use
     * its full name.
     */
    public static class List extends ArrayList<Mark> {
    }
}

package com.welrirex.teltavia.service.models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Product in full detail. productId is an int while product_no is text. photo lists full-size and
 * thumbnail pairs.
 */
public class EatTryProduct implements Serializable {
//    product_no:"3549"],//商品编号
//    photo: [],//商品图片
//    op_weight: "0",
//    productId: "3549",
//    summary: "简介",
//    name: "商品名称",
//    unit: "单位",
//    price: "0.00",
//    volume: "5", -- 容量/ 重量
//    discription: "描述"

    public ArrayList<EatTryProductPhoto> photo;
    public String product_no;
    public String op_weight;
    public int productId;
    public String summary;
    public String name;
    public String unit;
    public String price;
    public String volume;
    public String discription;
}

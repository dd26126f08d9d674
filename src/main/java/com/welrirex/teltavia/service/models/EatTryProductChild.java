package com.welrirex.teltavia.service.models;

import java.io.Serializable;

/**
 * Product shape used in list entries. photo is one string rather than a list of
 * EatTryProductPhoto.
 */
public class EatTryProductChild implements Serializable {

    //    product中有商品的详细信息
    //    product_no 商品编码
    //    photo 商品的图片路径
    //    name 商品的名称
    //    price 商品的价格
    //    op_weight 商品的重量
    //    volume 商品的容积
    //    discription商品的描述
    //    unit 商品的单位

    public String product_no;
    public String photo;
    public String name;
    public String price;
    public String volume;
    public String discription;
    public String op_weight;
    public String unit;
    public String summary;

}

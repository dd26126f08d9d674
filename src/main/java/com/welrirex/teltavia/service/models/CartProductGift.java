package com.welrirex.teltavia.service.models;

/*
 * 购物车返回赠品信息
 * */
public class CartProductGift {

    /**
     * Public fields with no accessors; ids and count are ints, while weight stays text.
     */
    public int product_id;//商品id号
    public int sku_id;//商品的sku号
    public String product_name;//商品的名字
    public String weight;//商品的规格
    public int num;//商品的数量
    public String product_photo;
}

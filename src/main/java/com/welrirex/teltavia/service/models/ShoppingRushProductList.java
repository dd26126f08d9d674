/*
 * Page of flash-sale products: a title, a header photo and a banner rotation, plus three product
 * lists split as the Javadoc on each field describes.
 */
package com.welrirex.teltavia.service.models;

import java.util.List;

public class ShoppingRushProductList {

    public String title;
    public String page_photo;
    public List<Banner> rotations;
    /**
     * 正在抢购
     */
    public List<ShoppingRushProduct> flash_sale;
    /**
     * 即将开抢
     */
    public List<ShoppingRushProduct> advance;

    /**
     * 无开始时间表示
     */
    public List<ShoppingRushProduct> products;
}

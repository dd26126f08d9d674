/*
 * Holds one parsed line of an order package. Numeric fields use int or double while most others
 * stay strings, and the only writable state is the transient showCar flag.
 */
package com.welrirex.teltavia.service.models;

/**
 * 订单详情中包裹里的一件商品; type 为 normal / exchange / gift / mb_gift 等
 */
public class OrderDetailItem {
    private int product_id;
    private String product_no;
    private String product_name;
    private String name;
    private String gg_name;//规格名称
    private String photo;
    private double price;
    private int qty;
    private String volume;
    private String store_id;
    private String type;
    private int product_type;
    private String delivery_type;//配送方式, 为空或 2 时不显示配送标签
    private String delivery_tag;
    /**
     * Two getters, getCan_report_issue and isCan_report_issue, return this same value.
     */
    private boolean can_report_issue;//可以申请售后
    /**
     * Read through isHas_report_issue, which returns this int despite the "is" prefix; compare it
     * against 1 rather than treating it as a boolean.
     */
    private int has_report_issue;//1 已申请过售后
    private String quality_complaints_id;//质量投诉 ID
    /**
     * 是否显示加入购物车按钮, 本地设置
     */
    private transient boolean showCar;

    public int getProduct_id() {
        return product_id;
    }

    public String getProduct_no() {
        return product_no;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getName() {
        return name;
    }

    public String getGg_name() {
        return gg_name;
    }

    public String getPhoto() {
        return photo;
    }

    public double getPrice() {
        return price;
    }

    public int getQty() {
        return qty;
    }

    public String getVolume() {
        return volume;
    }

    public String getStore_id() {
        return store_id;
    }

    public String getType() {
        return type;
    }

    public int getProduct_type() {
        return product_type;
    }

    public String getDelivery_type() {
        return delivery_type;
    }

    public String getDelivery_tag() {
        return delivery_tag;
    }

    public boolean getCan_report_issue() {
        return can_report_issue;
    }

    public boolean isCan_report_issue() {
        return can_report_issue;
    }

    public int isHas_report_issue() {
        return has_report_issue;
    }

    public String getQuality_complaints_id() {
        return quality_complaints_id;
    }

    /**
     * showCar is transient, so Java serialization and Gson both skip it, and it is false again
     * after each parse; set it after the item is parsed.
     */
    public boolean isShowCar() {
        return showCar;
    }

    public void setShowCar(boolean showCar) {
        this.showCar = showCar;
    }
}

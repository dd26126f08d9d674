/*
 * Order detail data kept as public fields: amount fields appear both as double values and as
 * Strings, alongside ids, dates, payment details and the ordered products. Only productList has
 * accessors; every other field is read and written directly.
 */
package com.welrirex.teltavia.order.model;

import java.util.List;

public class OrderShopDetail {
  public   String accountBalance;

    public String pay_name;

    public String code_pro_list;
    public List<ShopOrder.ProductListItem> productList;
    public   String dedAmount;
    public double card_money;
    public double goods_money;
    public String id;
  public   String integral;
    public double jf_money;
    public double money;
    public String orderDate,payWay,order_name;
    public String ouOrderNo;
    public   String payAmount,prodAmount,prodNum,sapCode;
    public   String sid,time;
    public   String totalAmt;
    public double use_money_deduction;

    public List<ShopOrder.ProductListItem> getProductList() {
        return productList;
    }

    public void setProductList(List<ShopOrder.ProductListItem> productList) {
        this.productList = productList;
    }
}

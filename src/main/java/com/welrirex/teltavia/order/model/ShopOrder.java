/*
 * One page of in-store orders, with list holding the orders. Each order has a name, a store order
 * number, a total and its product rows. isBtnClicked never comes from the response and is changed
 * only through setBtnClicked. Product rows expose public string fields, so quantity and amount
 * must be parsed before any arithmetic.
 */
package com.welrirex.teltavia.order.model;

import java.util.List;

/**
 * 门店(线下)订单列表的一页
 */
public class ShopOrder {

    private List<ShopOrderListItem> list;

    public List<ShopOrderListItem> getList() {
        return list;
    }

    /**
     * 一个门店订单。isBtnClicked 为列表行内按钮是否被点中的本地状态
     */
    public static class ShopOrderListItem {
        private String order_name;
        private String ouOrderNo;//门店订单号, 查看详情时使用
        /**
         * The total is a double, unlike the string amounts on each ProductListItem.
         */
        private double money;
        /**
         * This is a public field, so it is read directly and may be null.
         */
        public List<ProductListItem> productList;
        private boolean isBtnClicked;

        public String getOrder_name() {
            return order_name;
        }

        public String getOuOrderNo() {
            return ouOrderNo;
        }

        public double getMoney() {
            return money;
        }

        public boolean isBtnClicked() {
            return isBtnClicked;
        }

        public void setBtnClicked(boolean btnClicked) {
            isBtnClicked = btnClicked;
        }
    }

    /**
     * 门店订单中的一件商品; 数量与金额为字符串
     */
    public static class ProductListItem {
        public String prodName;
        public String opVolume;//规格
        public String prodNum;
        public String prodAmount;
        public String thum_photo;
    }
}

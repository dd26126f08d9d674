/*
 * Reply listing orders that can still get an invoice. Each order carries its amounts, warehouse
 * and products, plus a selected flag that only setSelected changes. getData turns a missing list
 * into an empty one, so callers can iterate without checking for null.
 */
package com.welrirex.teltavia.invoice.bean;

import com.welrirex.teltavia.service.models.GeneralResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 可补开发票的订单列表
 */
public class InvoiceOrderList extends GeneralResponse {

    private List<DataBean> data;

    /**
     * Never null: a reply without data gives an empty list.
     */
    public List<DataBean> getData() {
        // The empty list is stored back in the field. Later calls therefore return the same
        // instance, and any items added to it stay.
        if (data == null) {
            data = new ArrayList<>();
        }
        return data;
    }

    /**
     * 一个订单。selected 为列表中的勾选状态。Serializable, since InvoiceDetail holds these.
     */
    public static class DataBean implements Serializable {
        private String order_name;
        private String time;
        private String money;//订单金额
        /**
         * invoice_money is the only amount parsed as a number. money and method_money stay strings
         * as received.
         */
        private double invoice_money;//可开票金额
        private String method_money;//运费
        private String cang_name;//发货仓
        private List<ProductGroupBean> productGroup;
        private boolean selected;

        public String getOrder_name() {
            return order_name;
        }

        public String getTime() {
            return time;
        }

        public String getMoney() {
            return money;
        }

        public double getInvoice_money() {
            return invoice_money;
        }

        public String getMethod_money() {
            return method_money;
        }

        public String getCang_name() {
            return cang_name;
        }

        public List<ProductGroupBean> getProductGroup() {
            return productGroup;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        @Override
        public String toString() {
            // Prints only the order name, the invoice amount and the selection, which is enough to
            // trace which orders were picked.
            return "{order_name:" + order_name + ", invoice_money:" + invoice_money + ", selected:" + selected + "}";
        }

        /**
         * 订单中的一件商品, 数量等均为字符串
         */
        public static class ProductGroupBean implements Serializable {
            private String id;
            private String product_name;
            private String gg_name;
            private String qty;
            private String thum_photo;

            public String getId() {
                return id;
            }

            public String getProduct_name() {
                return product_name;
            }

            public String getGg_name() {
                return gg_name;
            }

            public String getQty() {
                return qty;
            }

            public String getThum_photo() {
                return thum_photo;
            }
        }
    }
}

/*
 * Holds the invoice choice for an order: invoice kind, content type, recipient and address fields,
 * electronic-invoice contacts and optional VAT company data. getInvoiceShowString joins the kind
 * label, the content label and a name into one summary line, taking the name from the VAT data for
 * special invoices. Content support flags count as on unless set to "0".
 */
package com.welrirex.teltavia.service.models;

import android.text.TextUtils;

import com.welrirex.teltavia.invoice.bean.VatInvoiceResp;

import java.io.Serializable;
import java.util.List;

public class InvoiceInfo implements Serializable {
    public String getInvoice_typeStr() {
        if (invoice_type == 1) {
            return "电子";
        }
        if (invoice_type == 2) {
            return "专用";
        }
        return "纸质";
    }

    /**
     * 1.电子，2.专用，其余为纸质
     */
    public int invoice_type;

    public int kp_type;

    /**
     * An electronic invoice (invoice_type 1) always shows the detail label whatever kp_type holds;
     * otherwise kp_type 1, 2 and 4 pick their labels and any other value falls back to detail.
     */
    public String getKp_typeStr() {
        if (invoice_type == 1) {
            return "明细";
        }
        if (kp_type == 1) {
            return "水果";
        }
        if (kp_type == 2) {
            return "食品";
        }
        if (kp_type == 4) {
            return "商品大类";
        }
        return "明细";

    }

    /**
     * Example: invoice_type 0, kp_type 2 and invoice_name "ABC" give "纸质(食品) - ABC". For
     * invoice_type 2 the company of vatInvoiceResp replaces invoice_name when that object is set;
     * a null name is appended as the text "null" by StringBuffer.
     */
    public String getInvoiceShowString() {
        String invoice_name = this.invoice_name;
        if (invoice_type == 2) {
            VatInvoiceResp resp = getVatInvoiceResp();
            if (resp != null)
                invoice_name = resp.company;
        }

        return new StringBuffer().append(getInvoice_typeStr())
                .append("(")
                .append(getKp_typeStr())
                .append(")")
                .append(" - ")
                .append(invoice_name)
                .toString();
    }

    public int getInvoice_type() {
        return invoice_type;
    }

    public String invoice_name;

    public String invoice_mobile;

    public String invoice_username;

    public String invoice_province_key;

    public String invoice_city_key;

    public String invoice_area_key;

    public String invoice_area;

    public String invoice_address_type;

    public String invoice_address;

    /***
     * 是否明细，"0" 为否
     */
    public String is_invoice_detail = "1";

    /***
     * 是否是食品，"0" 为否
     */
    public String is_invoice_food = "";

    /***
     * 是否水果，"0" 为否
     */
    public String is_invoice_fruit = "1";



    /**
     * TextUtils.equals accepts null, so a null flag counts as supported and only the exact "0"
     * turns support off; is_invoice_food starts empty, which also counts as supported.
     */
    public boolean supportInvoice_detail(){
        return !TextUtils.equals(is_invoice_detail,"0");
    }

    public boolean supportInvoice_food() {
        return !TextUtils.equals(is_invoice_food, "0");
    }

    public boolean supportInvoice_fruit() {
        return !TextUtils.equals(is_invoice_fruit, "0");
    }


    public String fp_id_no;

    public String invoice_province;

    public String invoice_city;

    public String freight;

    public String einvoice_mobile;

    public String einvoice_email;

    /**
     * 电子发票收票信息块  每个小单一个
     */
    public List<DzBean> dz;

    public List<DzBean> getDz() {
        return dz;
    }

    public void setDz(List<DzBean> dz) {
        this.dz = dz;
    }

    public static class DzBean implements Serializable {

        public String order_name;
        public Object mobile;

    }

    /***
     * 发票内容类型列表
     */
    public List<InvoiceContentType> type;

    /**
     * Filled by InitOrder.getInvoice_info from the order's VAT qualification whenever it is null
     * there.
     */
    public VatInvoiceResp vatInvoiceResp;//专用发票

    public VatInvoiceResp getVatInvoiceResp() {
        return vatInvoiceResp;
    }

    public void setVatInvoiceResp(VatInvoiceResp vatInvoiceResp) {
        this.vatInvoiceResp = vatInvoiceResp;
    }


    public static class InvoiceContentType implements Serializable {
        public String name;

        public String desc;

        public String id;

    }
}

/*
 * Holds a response whose data carries freight text, a list of content types, the way value as a
 * raw JSON tree, and the last invoice's contact details. Gson fills the fields by name.
 */
package com.welrirex.teltavia.invoice.bean;

import com.google.gson.JsonElement;
import com.welrirex.teltavia.service.models.GeneralResponse;
import com.welrirex.teltavia.service.models.InvoiceInfo;

import java.io.Serializable;
import java.util.List;

public class InvoiceCheck extends GeneralResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String freight;
        private String needFreight;
        private JsonElement way;
        public List<InvoiceInfo.InvoiceContentType> type;
        private String goAddVatQualification;
        /**
         * There is no setter, so only Gson fills this field, and the getter returns null when the
         * key is missing.
         */
        private LastInvoiceDetail last_invoice_detail;

        public String getGoAddVatQualification() {
            return goAddVatQualification;
        }

        public LastInvoiceDetail getLast_invoice_detail() {
            return last_invoice_detail;
        }

        public String getFreight() {
            return freight;
        }

        public void setFreight(String freight) {
            this.freight = freight;
        }

        public List<InvoiceInfo.InvoiceContentType> getType() {
            return type;
        }

        public void setType(List<InvoiceInfo.InvoiceContentType> type) {
            this.type = type;
        }

        public String getNeedFreight() {
            return needFreight;
        }

        public void setNeedFreight(String needFreight) {
            this.needFreight = needFreight;
        }

        /**
         * Returns the JSON text of way, or "" when it is absent. For example, the array [1,2]
         * gives "[1,2]", and a JSON string keeps its surrounding quote characters.
         */
        public String getWay() {
            return way == null ? "" : way.toString();
        }

        public void setWay(JsonElement way) {
            this.way = way;
        }

        public static class LastInvoiceDetail implements Serializable {

            /**
             * Public fields with no accessors; either may be null.
             */
            public String einvoice_email;
            public String einvoice_mobile;
        }

        public static class InvoiceContentType implements Serializable{

            public String id;
            public String name;
            public String desc;
        }
    }
}

/*
 * Holds a response whose data is a list of invoice summaries. Each DataBean exposes only getters,
 * so its values come solely from Gson parsing. Both types are Serializable, so a parsed list can
 * be written out whole.
 */
package com.welrirex.teltavia.invoice.bean;

import android.text.TextUtils;

import com.welrirex.teltavia.service.models.GeneralResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 发票列表
 */
public class InvoiceRecord extends GeneralResponse implements Serializable {

    /**
     * Null when "data" is missing; an empty JSON array gives an empty list.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Serializable{

        private String is_valid;
        private String money;
        private String pay_status;
        private String is_canceled;
        private String apply_date;
        private String invoice_type;
        private String origin_service;
        private String invoice_id;
        private String track_info;
        private String title;

        public String getIs_valid() {
            return is_valid;
        }

        public String getMoney() {
            return money;
        }

        public String getPay_status() {
            return pay_status;
        }

        public String getIs_canceled() {
            return is_canceled;
        }

        public String getApply_date() {
            // Returns "" for a null or empty apply_date, whereas the other getters here return
            // null for missing keys.
            return TextUtils.isEmpty(apply_date) ? "" : apply_date;
        }

        public String getInvoice_type() {
            return invoice_type;
        }

        public String getOrigin_service() {
            return origin_service;
        }

        public String getTitle() {
            return title;
        }

        /**
         * A String here, while InvoiceApply.DataBean reads its id from the key "invoiceId".
         */
        public String getInvoice_id() {
            return invoice_id;
        }

        public String getTrack_info() {
            return track_info;
        }
    }
}

/*
 * Holds one invoice's details. DataBean carries address, contact, money and status text, the
 * qualification record as a VatInvoiceResp, and order groups typed as InvoiceOrderList.DataBean.
 * Both the wrapper and DataBean are Serializable, so a parsed detail can be written with Java
 * serialization as long as every referenced type is Serializable too. Most getters return what was
 * parsed, but getMobile and getCreate_time substitute an empty string for missing values.
 * OrderGroupBean and ProductGroupBean are nested value classes with a numeric money and text
 * product fields.
 */
package com.welrirex.teltavia.invoice.bean;

import android.text.TextUtils;

import com.welrirex.teltavia.service.models.GeneralResponse;

import java.io.Serializable;
import java.util.List;

public class InvoiceDetail extends GeneralResponse implements Serializable{

    /**
     * Null if the response lacks "data", so check it before chaining getters.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Serializing this object also writes qualification and every element of orderGroup. Those
     * types must stay Serializable, or writing fails with NotSerializableException.
     */
    public static class DataBean implements Serializable{

        private String area;
        private String city;
        private String create_time;
        private String einvoice_download;
        private String einvoice_email;
        private String einvoice_image_url;
        /**
         * Like money, this is text and must be parsed before any arithmetic.
         */
        private String expressMoney;
        private String fail_reason;
        private String fp;
        private String fp_dz;
        private String fp_id_no;
        private String id;
        private String is_canceled;
        private String is_valid;
        private String kp_type;
        private String mobile;
        private String money;
        private String pay_status;
        private String province;

        /**
         * The JSON object under "qualification" is parsed into a VatInvoiceResp, all of whose
         * fields are Strings.
         */
        private VatInvoiceResp qualification;
        private String sync_status;
        private String trackInfo;

        /**
         * Each element of the "orderGroup" array is read as an InvoiceOrderList.DataBean. The
         * field is null when the key is absent and an empty list for [].
         */
        private List<InvoiceOrderList.DataBean> orderGroup;

        private String type;
        private String uid;
        private String username;

        public String getEinvoice_email() {
            return einvoice_email;
        }

        public void setEinvoice_email(String einvoice_email) {
            this.einvoice_email = einvoice_email;
        }

        public String getEinvoice_image_url() {
            return einvoice_image_url;
        }

        public void setEinvoice_image_url(String einvoice_image_url) {
            this.einvoice_image_url = einvoice_image_url;
        }

        public VatInvoiceResp getQualification() {
            return qualification;
        }

        public void setQualification(VatInvoiceResp qualification) {
            this.qualification = qualification;
        }

        public String getIs_canceled() {
            return is_canceled;
        }

        public void setIs_canceled(String is_canceled) {
            this.is_canceled = is_canceled;
        }

        /**
         * May be null; unlike getMobile, no empty-string default is applied.
         */
        public String getFail_reason() {
            return fail_reason;
        }

        public void setFail_reason(String fail_reason) {
            this.fail_reason = fail_reason;
        }

        public String getExpressMoney() {
            return expressMoney;
        }

        public void setExpressMoney(String expressMoney) {
            this.expressMoney = expressMoney;
        }

        /**
         * Raw status text; this class does not interpret any status values.
         */
        public String getPay_status() {
            return pay_status;
        }

        public void setPay_status(String pay_status) {
            this.pay_status = pay_status;
        }

        public String getEinvoice_download() {
            return einvoice_download;
        }

        public void setEinvoice_download(String einvoice_download) {
            this.einvoice_download = einvoice_download;
        }

        /**
         * A String here, whereas InvoiceApply.DataBean keeps id as an Object.
         */
        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getMobile() {
            // Never returns null: a missing mobile reads as "", while an empty string passes
            // through unchanged.
            return mobile == null ? "" : mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getFp() {
            return fp;
        }

        public void setFp(String fp) {
            this.fp = fp;
        }

        public String getFp_id_no() {
            return fp_id_no;
        }

        public void setFp_id_no(String fp_id_no) {
            this.fp_id_no = fp_id_no;
        }

        public String getFp_dz() {
            return fp_dz;
        }

        public void setFp_dz(String fp_dz) {
            this.fp_dz = fp_dz;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        /**
         * Returns the raw text or null; nothing here maps it to named types.
         */
        public String getKp_type() {
            return kp_type;
        }

        public void setKp_type(String kp_type) {
            this.kp_type = kp_type;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getCreate_time() {
            // TextUtils.isEmpty covers both null and "", so either gives "". Any other text is
            // returned untouched.
            return TextUtils.isEmpty(create_time) ? "" : create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getIs_valid() {
            return is_valid;
        }

        public void setIs_valid(String is_valid) {
            this.is_valid = is_valid;
        }

        public String getSync_status() {
            return sync_status;
        }

        /**
         * Same String type as VatInvoiceResp.sync_status, so a value can be copied across without
         * conversion.
         */
        public void setSync_status(String sync_status) {
            this.sync_status = sync_status;
        }

        public String getTrackInfo() {
            return trackInfo;
        }

        public void setTrackInfo(String trackInfo) {
            this.trackInfo = trackInfo;
        }

        public List<InvoiceOrderList.DataBean> getOrderGroup() {
            return orderGroup;
        }

        public void setOrderGroup(List<InvoiceOrderList.DataBean> orderGroup) {
            this.orderGroup = orderGroup;
        }

        /**
         * money is a double, so Gson accepts either 12.5 or the quoted "12.5". A missing key
         * leaves 0.0, so zero and absent cannot be told apart.
         */
        public static class OrderGroupBean {
            private double money;
            private String order_name;

            private List<ProductGroupBean> productGroup;

            public String getOrder_name() {
                return order_name;
            }

            public void setOrder_name(String order_name) {
                this.order_name = order_name;
            }

            /**
             * Returns the primitive value, so callers never see null; any formatting for display
             * is left to them.
             */
            public double getMoney() {
                return money;
            }

            public void setMoney(double money) {
                this.money = money;
            }

            public List<ProductGroupBean> getProductGroup() {
                return productGroup;
            }

            public void setProductGroup(List<ProductGroupBean> productGroup) {
                this.productGroup = productGroup;
            }

            /**
             * qty is text, so a quantity such as "3" must be parsed before arithmetic.
             */
            public static class ProductGroupBean {
                private String gg_name;
                private String id;
                private String product_name;
                private String qty;
                private String thum_photo;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getThum_photo() {
                    return thum_photo;
                }

                public void setThum_photo(String thum_photo) {
                    this.thum_photo = thum_photo;
                }

                public String getProduct_name() {
                    return product_name;
                }

                public void setProduct_name(String product_name) {
                    this.product_name = product_name;
                }

                public String getGg_name() {
                    return gg_name;
                }

                public void setGg_name(String gg_name) {
                    this.gg_name = gg_name;
                }

                public String getQty() {
                    return qty;
                }

                public void setQty(String qty) {
                    this.qty = qty;
                }
            }
        }

    }
}

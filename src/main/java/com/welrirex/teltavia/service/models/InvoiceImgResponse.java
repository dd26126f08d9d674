/*
 * Response carrying an invoice image link in a nested Data object; getInvoice_url returns null
 * when data is absent instead of throwing.
 */
package com.welrirex.teltavia.service.models;

import java.io.Serializable;

public class InvoiceImgResponse extends GeneralResponse implements Serializable {

    private Data data;

    public String getInvoice_url() {
        if(null == data) {
            return null;
        }
        return this.data.getInvoice_url();
    }

    public static class Data {
        String invoice_url;

        public String getInvoice_url() {
            return invoice_url;
        }
    }
}

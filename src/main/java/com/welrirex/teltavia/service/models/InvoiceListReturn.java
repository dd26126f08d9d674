/*
 * Response whose public data field holds a list of ChargeInvoice entries.
 */
package com.welrirex.teltavia.service.models;

import java.io.Serializable;
import java.util.List;

public class InvoiceListReturn extends GeneralResponse implements Serializable{
    public List<ChargeInvoice> data;
}

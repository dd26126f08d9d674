/*
 * Response wrapper whose public data field holds one VatInvoiceResp, null when absent.
 */
package com.welrirex.teltavia.invoice.bean;

import com.welrirex.teltavia.service.models.GeneralResponse;

import java.io.Serializable;

public class VatInvoiceR extends GeneralResponse implements Serializable{

    public VatInvoiceResp data;


}

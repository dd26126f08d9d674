/*
 * Response whose public data field holds a single InvoiceInfo.
 */
package com.welrirex.teltavia.service.models;

import java.io.Serializable;

public class InvoiceInfoReturn extends GeneralResponse implements Serializable{
    public InvoiceInfo data;
}

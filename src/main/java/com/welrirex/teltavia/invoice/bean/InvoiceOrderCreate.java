/*
 * Response whose "data" member is read as a single string, null if absent.
 */
package com.welrirex.teltavia.invoice.bean;

import com.welrirex.teltavia.service.models.GeneralResponse;

public class InvoiceOrderCreate extends GeneralResponse {

    public String data;

}

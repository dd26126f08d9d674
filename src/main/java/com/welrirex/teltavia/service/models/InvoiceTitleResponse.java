/*
 * Title list response carrying its own code and msg fields rather than extending GeneralResponse.
 */
package com.welrirex.teltavia.service.models;

import java.util.List;

public class InvoiceTitleResponse {
    public int code;
    public String msg;
    public List<InvoiceTitle> data;
}

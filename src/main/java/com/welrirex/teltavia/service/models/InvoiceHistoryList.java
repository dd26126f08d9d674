/*
 * Response whose data field holds the invoice history as a list of InvoiceHistoryItem entries,
 * readable only through its getter.
 */
package com.welrirex.teltavia.service.models;

import java.io.Serializable;
import java.util.List;

public class InvoiceHistoryList extends GeneralResponse implements Serializable {

    private List<InvoiceHistoryItem> data;

    public List<InvoiceHistoryItem> getData() {
        return data;
    }
}

/*
 * Has the same public fields as VatInvoiceResp under its own type, with nothing added.
 */
package com.welrirex.teltavia.invoice.bean;

import java.io.Serializable;

public class VatInvoiceRequest extends VatInvoiceResp implements Serializable{

}

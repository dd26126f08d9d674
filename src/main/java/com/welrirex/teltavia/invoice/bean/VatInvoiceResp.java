/*
 * Serializable record of thirteen public String fields with no accessors or checks. Any field may
 * be null, and status and time values stay as raw text.
 */
package com.welrirex.teltavia.invoice.bean;

import java.io.Serializable;

public class VatInvoiceResp implements Serializable{

    public String id;
    public String company;
    public String identification_id;
    public String address;
    public String phone_no;
    public String deposit_bank;
    public String bank_account;
    public String photocopy;
    public String status;
    public String last_modify_time;
    public String fail_reason;
    public String sync_status;
    public String uid;

}

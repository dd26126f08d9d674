/*
 * One selectable invoice title with its fp_id_no and a selection flag; toString yields the title
 * text fp.
 */
package com.welrirex.teltavia.service.models;

import androidx.annotation.NonNull;

/**
 * 发票抬头
 */
public class InvoiceTitle {
    public boolean isSelect;
    public String fp;
    public String fp_id_no;

    @NonNull
    @Override
    public String toString() {
        return fp;
    }
}

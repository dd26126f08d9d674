/*
 * Response wrapper whose data is a single Banner; toString appends it to the base response's text.
 */
package com.welrirex.teltavia.service.models;

import androidx.annotation.NonNull;

public class BootBannerResponse extends GeneralResponse {

    Banner data;

    public Banner getData() {
        return data;
    }

    @NonNull
    @Override
    public String toString() {

        return super.toString() + "[Banner:" + data + "]";
    }
}

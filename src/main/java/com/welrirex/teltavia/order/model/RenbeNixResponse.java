/*
 * Response carrying a single data string on top of the GeneralResponse fields.
 */
package com.welrirex.teltavia.order.model;

import com.welrirex.teltavia.service.models.GeneralResponse;

public class RenbeNixResponse extends GeneralResponse {
    String data;

    public String getData() {
        return data;
    }
}

/*
 * Response carrying a list of gift rules, exposed through getChargeGifts.
 */
package com.welrirex.teltavia.service.models;

import java.util.List;

public class ChargeGiftRule extends GeneralResponse {

    private List<ChargeGift2> data;

    public List<ChargeGift2> getChargeGifts() {
        return data;
    }
}

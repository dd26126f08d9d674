/*
 * Holds the coupon and gift alert payload. isShouldNotice combines the notice flag with a check of
 * both lists, and the Data getters expose the lists and background values for display.
 */
package com.welrirex.teltavia.my.model;

import com.welrirex.teltavia.service.models.Coupon;
import com.welrirex.teltavia.service.models.GeneralResponse;
import com.welrirex.teltavia.service.models.Gift;
import com.welrirex.teltavia.util.Tool;

import java.util.List;

public class CardGiftAlertResponse extends GeneralResponse {

    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * 需要提示且有卡券或礼品时返回 true
     */
    public boolean isShouldNotice() {
        // With no data block the answer is false, so callers need no null check before asking.
        if (data == null) return false;
        if (!data.isShouldNotice()) return false;
        // Having either list is enough; the flag alone, with both lists failing Tool.isEffective,
        // still gives false.
        if (Tool.isEffective(data.card_list) || Tool.isEffective(data.gift_list)) {
            return true;
        }
        return false;
    }

    public static class Data {

        String notice;
        List<Coupon> card_list;
        List<Gift> gift_list;
        String background;
        String background_color;

        public boolean isShouldNotice() {
            // Only the exact string "1" turns the notice on; null or any other value means no
            // notice.
            return "1".equals(notice);
        }

        public List<Coupon> getCard_list() {
            return card_list;
        }

        public List<Gift> getGift_list() {
            return gift_list;
        }

        public String getBackground() {
            return background;
        }

        public String getBackground_color() {
            return background_color;
        }
    }
}

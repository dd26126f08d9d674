/*
 * Wraps a tips reply that carries two independent prompts, one for a card or coupon and one for a
 * gift. Each outer getter forwards to the private Data block and returns false or null when that
 * block is absent. The gift alert text is the only field with a built-in default.
 */
package com.welrirex.teltavia.my.model;

import com.welrirex.teltavia.service.models.GeneralResponse;

public class CardTipsResponse extends GeneralResponse {

    Data data;

    /**
     * 是否弹窗
     */
    public boolean isShouldNotice(){
        // True if either prompt is on, so a caller needing to know which one applies must ask
        // isShouldNoticeCoupon and isShouldNoticeGift separately.
        return isShouldNoticeCoupon() || isShouldNoticeGift();
    }

    public boolean isShouldNoticeCoupon(){
        if(data != null){
            return data.isShouldNoticeCard();
        }
        return false;
    }

    public String getCardUrl(){
        if(data != null){
            return data.getUrl();
        }
        return null;
    }

    public String getCardAlert(){
        if(data != null){
            return data.getCard_alert();
        }
        return null;
    }

    public String getCardMoney(){
        if(data != null){
            return data.getCard_money();
        }
        return null;
    }

    public boolean isShouldNoticeGift(){
        if(data != null){
            return data.isShouldNoticeGift();
        }
        return false;
    }

    public String getGift_url() {
        if(data != null){
            return data.getGift_url();
        }
        return null;
    }

    public String getGift_alert() {
        if(data != null){
            return data.getGift_alert();
        }
        return null;
    }

    /**
     * Private and non-static, so only this class can read it, and every outside access goes
     * through the null-guarded getters above.
     */
    private class Data {

        private String url;
        private String card_alert;
        private String notice;
        private String card_money;
        private String gift_notice;
        private String gift_url;
        private String gift_alert;

        public boolean isShouldNoticeCard() {
            // The card prompt uses the notice field and the gift prompt uses gift_notice; each is
            // on only for the exact string "1".
            return "1".equals(notice);
        }

        public String getUrl() {
            return url;
        }

        public String getCard_alert() {
            return card_alert;
        }

        public String getCard_money() {
            return card_money;
        }

        public boolean isShouldNoticeGift(){
            return "1".equals(gift_notice);
        }

        public String getGift_url() {
            return gift_url;
        }

        public String getGift_alert() {
            // A missing gift_alert falls back to a fixed Chinese text, so this getter returns null
            // only when the whole data block is absent.
            return gift_alert == null ? "本月奖励超值尝鲜礼品":gift_alert;
        }
    }
}

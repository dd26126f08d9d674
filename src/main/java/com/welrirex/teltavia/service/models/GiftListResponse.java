/*
 * Wraps a gift list reply: the code and message from GeneralResponse plus a DataBean with three
 * gift lists (valid, hasRes, expired) and an optional gift URL. setCityShop walks all three lists
 * and flags each gift, and addAll grows this response's lists in place with another response's
 * gifts, so several replies can be gathered into one. A missing data body or a missing list is
 * skipped in both methods instead of raising an error.
 */
package com.welrirex.teltavia.service.models;

import com.welrirex.teltavia.util.Tool;

import java.util.List;

public class GiftListResponse extends GeneralResponse {

    private DataBean data;

    @Override
    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    @Override
    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * 给所有gift设置为城市馆的组合
     */
    public void setCityShop() {
        if (data == null) return;

        // Each list is handled on its own, so a null valid list does not stop the hasRes or
        // expired gifts from being flagged.
        setCityShop(data.getValid());
        setCityShop(data.getHasRes());
        setCityShop(data.getExpired());
    }

    private void setCityShop(List<Gift> giftLists) {
        // A null list is skipped, and an empty one just loops zero times.
        if (giftLists == null) return;
        for (Gift gift: giftLists) {
            gift.setCityShop(true);
        }
    }

    /**
     * 将data里面的数据追加到此属性对应的数据结构中
     */
    public void addAll(GiftListResponse o) {
        // Does nothing if either side has no data. Otherwise it appends o's gifts onto this
        // response's lists in place, in the order valid, hasRes, expired. A list missing on
        // either side is skipped.
        if (data == null || o.getData() == null) return;

        // The lists held here are mutated and receive the same Gift objects as o, not copies. For
        // example, valid lists of 3 and 2 gifts leave this valid list at 5, with o's 2 at the end.
        if (data.getValid() != null && o.getData().getValid() != null) this.data.getValid().addAll(o.getData().getValid());
        if (data.getHasRes() != null && o.getData().getHasRes() != null) this.data.getHasRes().addAll(o.getData().getHasRes());
        if (data.getExpired() != null && o.getData().getExpired() != null) this.data.getExpired().addAll(o.getData().getExpired());
    }

    /**
     * Body of the reply; any of its three lists or the URL may be null, and each method in this
     * file checks for that before use.
     */
    public static class DataBean {

        private String giftUrl;
        private List<Gift> expired;
        private List<Gift> valid;
        private List<Gift> hasRes;

        public List<Gift> getExpired() {
            return expired;
        }

        public void setExpired(List<Gift> expired) {
            this.expired = expired;
        }

        public List<Gift> getValid() {
            return valid;
        }

        public void setValid(List<Gift> valid) {
            this.valid = valid;
        }

        public List<Gift> getHasRes() {
            return hasRes;
        }

        public void setHasRes(List<Gift> hasRes) {
            this.hasRes = hasRes;
        }

        public String getGiftUrl() {
            return giftUrl;
        }

        public boolean isHasGiftUrl() {
            // Leaves the test of whether giftUrl counts as present to Tool.isEffective.
            return Tool.isEffective(giftUrl);
        }

        /**
         * The size helpers count a missing list as 0, and setCityShop and addAll skip one.
         */
        public int getValidSize() {
            return valid == null? 0: valid.size();
        }

        public int getExpiredSize() {
            return expired == null? 0: expired.size();
        }

        public int getHasResSize() {
            return hasRes == null? 0: hasRes.size();
        }
    }

}

/*
 * Page of promotion messages; PromotionFragment.loadData treats a null or empty data list as an
 * empty page, and fewer than five items as the last page.
 */
package com.welrirex.teltavia.messagecenter.model;

import com.welrirex.teltavia.service.models.GeneralResponse;

import java.util.ArrayList;

public class MessagePromotionResults extends GeneralResponse {
    public ArrayList<MessagePromotionInfo> data;

    public ArrayList<MessagePromotionInfo> getData() {
        return data;
    }

    public void setData(ArrayList<MessagePromotionInfo> data) {
        this.data = data;
    }
}

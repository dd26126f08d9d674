/*
 * Message-center response; hasMessage is true when any non-null entry reports a message, and false
 * for null or empty data.
 */
package com.welrirex.teltavia.messagecenter.model;

import com.welrirex.teltavia.service.models.GeneralResponse;

import java.util.ArrayList;

public class MessageResults extends GeneralResponse {
    ArrayList<MessageCenterInfo> data;

    public ArrayList<MessageCenterInfo> getData() {
        return data;
    }

    public void setData(ArrayList<MessageCenterInfo> data) {
        this.data = data;
    }

    public boolean hasMessage() {
        if (data == null) return false;
        // Stops at the first entry that reports a message; null entries are skipped.
        for (MessageCenterInfo mci : data) {
            if (mci != null && mci.hasMessage()) return true;
        }
        return false;
    }
}

/*
 * Response body for comment and support messages: the shared GeneralResponse fields plus a data
 * list, which stays null unless it is set.
 */
package com.welrirex.teltavia.messagecenter.model;

import com.welrirex.teltavia.service.models.GeneralResponse;

import java.util.ArrayList;

public class MessageCommentAndSupportResult extends GeneralResponse {
    public ArrayList<MessageCommentAndSupportInfo> data;


    public ArrayList<MessageCommentAndSupportInfo> getData() {
        return data;
    }

    public void setData(ArrayList<MessageCommentAndSupportInfo> data) {
        this.data = data;
    }
}

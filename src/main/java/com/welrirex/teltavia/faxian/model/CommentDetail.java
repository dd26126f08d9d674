/*
 * Wraps a single comment item as the data payload of a general response, reusing the item type
 * nested in CommentList.
 */
package com.welrirex.teltavia.faxian.model;

import com.welrirex.teltavia.service.models.GeneralResponse;

import java.io.Serializable;

public class CommentDetail extends GeneralResponse implements Serializable {

    private CommentList.DataBean.CommentItemBean data;

    public CommentList.DataBean.CommentItemBean getData() {
        return data;
    }

    public void setData(CommentList.DataBean.CommentItemBean data) {
        this.data = data;
    }
}

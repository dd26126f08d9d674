/*
 * Response that only adds a data field holding an OrderCommentNewList, with a getter and setter.
 */
package com.welrirex.teltavia.service.models;

public class OrderCommentNewListReponse extends GeneralResponse {
    private OrderCommentNewList data;

    public OrderCommentNewList getData() {
        return data;
    }

    public void setData(OrderCommentNewList data) {
        this.data = data;
    }
}

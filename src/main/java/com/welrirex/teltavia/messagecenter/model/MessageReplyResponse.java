/*
 * Reply-message response whose payload sits in a nested Data object. The top-level getters return
 * null when data is missing instead of throwing, so callers only need to null-check the product,
 * comment or reply they get back.
 */
package com.welrirex.teltavia.messagecenter.model;

import com.welrirex.teltavia.service.models.Comment;
import com.welrirex.teltavia.service.models.GeneralResponse;
import com.welrirex.teltavia.service.models.Product;

public class MessageReplyResponse extends GeneralResponse {
    private Data data;

    public Product getProduct() {

        if (data == null) {
            return null;
        }
        return data.getProduct();
    }


    public Comment getComment() {
        if (data == null) {
            return null;
        }
        return data.getComment();
    }

    public Comment.Reply getReply() {
        if (data == null) {
            return null;
        }
        return data.getReply();
    }

    public static class Data {
        private Product product;
        private Comment.Reply reply;

        private Comment comment;

        public Comment.Reply getReply() {
            return reply;
        }

        public Comment getComment() {
            return comment;
        }

        public Product getProduct() {
            return product;
        }
    }

    public static class Photo {
        private String middle;

        public String getMiddle() {
            return middle;
        }
    }
}

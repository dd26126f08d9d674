/*
 * Holds one comment-or-support message entry as plain string fields, with getters only. The JSON
 * key class is mapped to myclass through Gson's SerializedName, because class cannot be a Java
 * field name.
 */
package com.welrirex.teltavia.messagecenter.model;

import com.google.gson.annotations.SerializedName;

public class MessageCommentAndSupportInfo {
    public String id;
    public String uid;
    public String content;
    @SerializedName("class")
    public String myclass;
    public String type;
    public String order_name;
    public String time;
    public String title;
    public String product_id;

    public String getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    public String getContent() {
        return content;
    }

    public String getMyclass() {
        return myclass;
    }

    public String getType() {
        return type;
    }

    public String getOrder_name() {
        return order_name;
    }

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public String getProduct_id() {
        return product_id;
    }

    public String getArticle_id() {
        return article_id;
    }

    public String article_id;
}

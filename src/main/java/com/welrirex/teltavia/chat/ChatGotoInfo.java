/*
 * Holds one quick-entry item for the chat page as three serializable strings with plain accessors.
 * Nothing here checks type, or requires url to be set when type is url.
 */
package com.welrirex.teltavia.chat;

import java.io.Serializable;

/**
 * 聊天页底部的快捷入口：name 为显示文字，type 为入口类型（refund、invoice、pendingorder、
 * coupon、userinfo、url 等），type 为 url 时打开 url。
 */
public class ChatGotoInfo implements Serializable {

    private String name;
    private String type;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

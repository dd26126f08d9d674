/*
 * Holds one outgoing message with a type and a text, and serialises itself to JSON with Gson.
 */
package com.welrirex.teltavia.more;

import com.google.gson.Gson;

/**
 * 发给客服的一条消息内容, 以 json 发送, 例: {"type":"text","text":"..."}
 */
public class ChatModel {
    private ChatType type;
    private String text;

    public ChatType getType() {
        return type;
    }

    public void setType(ChatType type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String toJson() {
        // A new Gson is built on each call. Under Gson's defaults, a null field is left out of the
        // output.
        return new Gson().toJson(this);
    }
}

/*
 * Holds one message-center category row with read-only fields, and hasMessage() reads its unread
 * flag.
 */
package com.welrirex.teltavia.messagecenter.model;

/**
 * 消息中心的一类消息。type: 1 交易 2 账户 3 评论与赞 4 客服 5 物流 6 通知 ...
 */
public class MessageCenterInfo {
    private String type;
    private String title;
    private String text;//最新一条消息的内容
    private String time;
    private String is_new;//"1" 有未读消息

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getTime() {
        return time;
    }

    /**
     * 是否有未读消息
     */
    public boolean hasMessage() {
        // Only the exact string "1" counts as unread; null, "0" or any other value yields false.
        return "1".equals(is_new);
    }
}

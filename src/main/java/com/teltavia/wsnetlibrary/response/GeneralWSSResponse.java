package com.teltavia.wsnetlibrary.response;

import java.util.List;

/**
 * One message from the chat socket, parsed from JSON by ResponseFactory. chatType says what kind
 * of message it is (ResponseFactory refuses a message without it); msgId ties a reply or an
 * acknowledgement to the request that carried the same id.
 */
public class GeneralWSSResponse {

    private String msgId;
    private String chatType;
    private String msgType;
    private String msg;
    private String timestamp;
    /**
     * The choices of a "question" message.
     */
    private List<QuestionBean> question;
    /**
     * The visitor the server assigned, sent with a STUB_SERVICE message.
     */
    private VisitorBean visitor;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getChatType() {
        return chatType;
    }

    public String getMsgType() {
        return msgType;
    }

    public String getMsg() {
        return msg;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public List<QuestionBean> getQuestion() {
        return question;
    }

    public VisitorBean getVisitor() {
        return visitor;
    }

    public static class VisitorBean {
        private String name;
        private String uid;

        public String getName() {
            return name;
        }

        public String getUid() {
            return uid;
        }
    }

    public static class QuestionBean {
        private String id;
        private String content;

        public String getId() {
            return id;
        }

        public String getContent() {
            return content;
        }
    }
}

/*
 * Defines the message-center requests, each extending RSRequestBase with a response model and the
 * RSUserIF service interface. Constructors copy their arguments into the inherited request map,
 * mostly as strings. fetchServiceName gives the service method name, and fetchCall picks the
 * matching RSUserIF method on getService(). None of these checks login or sets a local response;
 * they differ only in parameters, names, response models and the interface method called.
 */
package com.welrirex.teltavia.service.requests;

import com.teltavia.netlib.service.RequestMap;
import com.welrirex.teltavia.chat.ChatGotoInfoRequest;
import com.welrirex.teltavia.messagecenter.model.MessageCommentAndSupportResult;
import com.welrirex.teltavia.messagecenter.model.MessagePromotionResults;
import com.welrirex.teltavia.messagecenter.model.MessageReplyResponse;
import com.welrirex.teltavia.messagecenter.model.MessageResults;
import com.welrirex.teltavia.service.framework.RSRequestBase;
import com.welrirex.teltavia.service.framework.serviceinterface.RSUserIF;
import com.welrirex.teltavia.service.models.GeneralResponse;

import retrofit2.Call;

/**
 * 消息中心得请求放入这里
 */
public class MessageSevice {
    /**
     * 获取消息中心数
     */
    public  static class MessageCenter extends RSRequestBase<MessageResults, RSUserIF> {
        /**
         * Takes no parameters, so the request map keeps only whatever the base class puts in it.
         */
        public MessageCenter() {
            super(MessageResults.class, RSUserIF.class);
        }

        @Override
        public String fetchServiceName() {
            return "msg.center";
        }

        @Override
        protected Call fetchCall(RequestMap requestMap) {
            return getService().getMessageCenter(requestMap);
        }
    }


    /**
     * 获取推广返利消息
     */
    public  static class MessageList extends RSRequestBase<MessagePromotionResults, RSUserIF> {
        /**
         * These values are kept as fields as well as in the request map. The page_size initializer
         * of 10 is always replaced by the constructor argument, and nothing in this class reads
         * the fields afterwards.
         */
        String type;
        int curr_page;
        int page_size = 10;
        public MessageList(String type,int curr_page,int page_size) {
            super(MessagePromotionResults.class, RSUserIF.class);
            this.type = type;
            this.curr_page = curr_page;
            this.page_size = page_size;
            // Concatenating with an empty string turns a null type into the text "null" rather
            // than a null value. curr_page 2 and page_size 10 become "2" and "10".
            request.put("type", type+"");
            request.put("curr_page", curr_page+"");
            request.put("page_size", page_size+"");

        }

        @Override
        public String fetchServiceName() {
            return "user.msgList";
        }

        @Override
        protected Call fetchCall(RequestMap requestMap) {
            return getService().getMessagePromotion(requestMap);
        }
    }

    /**
     * 取消小红点
     */
    public  static class MessageCenterRed extends RSRequestBase<GeneralResponse, RSUserIF> {
        /**
         * Stored like MessageList's type field; the map entry below is what gets sent.
         */
        String type;
        public MessageCenterRed(String type) {
            super(GeneralResponse.class, RSUserIF.class);
            this.type = type;
            // Uses the same concatenation as above, so the type always reaches the map as a
            // non-null string.
            request.put("type",type+"");
        }

        @Override
        public String fetchServiceName() {
            return "msg.msgCenterRed";
        }

        @Override
        protected Call fetchCall(RequestMap requestMap) {
            return getService().cancelMsgRed(requestMap);
        }
    }

    /**
     * 获取评论点赞列表消息
     */
    public  static class MessageCommnetList extends RSRequestBase<MessageCommentAndSupportResult, RSUserIF> {
        /**
         * Sends the same three keys and service name "user.msgList" as MessageList, but has no
         * fields. It calls getMessageCommnet and parses into MessageCommentAndSupportResult
         * instead.
         */
        public MessageCommnetList(String type,int curr_page,int page_size) {
            super(MessageCommentAndSupportResult.class, RSUserIF.class);
            request.put("type",type+"");
            request.put("curr_page",curr_page+"");
            request.put("page_size",page_size+"");
        }

        @Override
        public String fetchServiceName() {
            return "user.msgList";
        }

        @Override
        protected Call fetchCall(RequestMap requestMap) {
            return getService().getMessageCommnet(requestMap);
        }
    }

    /**
     * 获取消息评论回复列表
     */
    public  static class MessageCommentReply extends RSRequestBase<MessageReplyResponse, RSUserIF> {
        public MessageCommentReply(String article_id) {
            super(MessageReplyResponse.class, RSUserIF.class);
            // article_id goes into the map as given, without the empty-string concatenation used
            // elsewhere, so a null value is not turned into "null".
            request.put("article_id",article_id);
        }

        @Override
        public String fetchServiceName() {
            return "product.commentReply";
        }

        @Override
        protected Call fetchCall(RequestMap requestMap) {
            return getService().getMessageReply(requestMap);
        }
    }

    /**
     * 获取ChatGoto参数
     */
    public  static class ChatGotoList extends RSRequestBase<ChatGotoInfoRequest, RSUserIF> {
        /**
         * Takes no parameters; ChatGotoInfoRequest is the parsed response type here.
         */
        public ChatGotoList() {
            super(ChatGotoInfoRequest.class, RSUserIF.class);
        }

        @Override
        public String fetchServiceName() {
            return "user.customerConfig";
        }

        @Override
        protected Call fetchCall(RequestMap requestMap) {
            return getService().chatGotoList(requestMap);
        }
    }

}

/*
 * Defines the concrete requests sent over the chat socket, each a nested subclass of WSRequestBase
 * whose constructor chooses the chatType value and fills the inherited request map. The connect
 * request carries client and device details. The CHATING requests differ in msgType (text, image,
 * order, product, init). The acknowledgement and unlink requests add no fields beyond their
 * chatType.
 */
package com.welrirex.teltavia.websocket;

import com.welrirex.teltavia.util.LogUtil;

public class WSRequestService {

    public static class link extends WSRequestBase {

        public link(String msg,
                    String chatSource,
                    String version,
                    String deviceId,
                    String reserved,
                    String connectId,
                    String lonlat,
                    String address,
                    String linkStampTime,
                    String storeIdList,
                    String systemVersion) {
            LogUtil.loge("wss", "chatSource"+chatSource+"version "+version+"connectId "+connectId+"storeIdList "+storeIdList);
            requestType = ChatInstance.RequestType.LINK;
            request.put("chatSource", chatSource);
            request.put("version", version);
            request.put("deviceId", deviceId);
            // channel is fixed to "portal" whatever the caller passes; every other field comes
            // straight from a constructor argument, with no null checks.
            request.put("channel", "portal");
            request.put("connectId", connectId);
            request.put("lonlat",lonlat);
            request.put("address",address);
            request.put("msg",msg);
            request.put("linkStampTime", linkStampTime);
            request.put("storeIdList", storeIdList);
            request.put("systemVersion",systemVersion);
        }
    }

    public static class SendMessage extends WSRequestBase {

        public SendMessage(String text) {
            requestType = ChatInstance.RequestType.CHATING;
            request.put("msg", text);
            request.put("msgType", "text");
        }
    }

    public static class SendImage extends WSRequestBase {

        public SendImage(String imgUrl) {
            requestType = ChatInstance.RequestType.CHATING;
            // The image travels as its URL string in msg, marked by msgType "image", rather than
            // as file data.
            request.put("msg", imgUrl);
            request.put("msgType", "image");
        }
    }

    //发送订单消息
    public static class SendOrder extends WSRequestBase {
        public SendOrder(String order) {
            requestType = ChatInstance.RequestType.CHATING;
            request.put("msg", order);
            request.put("msgType", "order");
        }
    }

    //发送商品消息
    public static class SendProduct extends WSRequestBase {
        public SendProduct(String order) {
            requestType = ChatInstance.RequestType.CHATING;
            request.put("msg", order);
            request.put("msgType", "product");
        }
    }

    //发送ACK
    public static class SendAck extends WSRequestBase {
        public SendAck() {
            // No fields are added; the ACK chatType alone identifies this request.
            requestType = ChatInstance.RequestType.ACK;
        }
    }

    //向服务端发送调查的请求
    public static class SendInvestigation extends WSRequestBase {
        public SendInvestigation(String uid, long eid,int score,String proposal) {
            requestType = ChatInstance.RequestType.INVESTIGATION;
            // The uid goes in the msg slot, with score, proposal and eid as separate fields under
            // the INVESTIGATION chatType.
            request.put("msg", uid);
            request.put("score", score);
            request.put("proposal", proposal);
            request.put("eid", eid);
        }
    }

    public static class UnLink extends WSRequestBase {
        public UnLink(){
            requestType = ChatInstance.RequestType.ULN;

        }
    }

    public static class getAutoResponse extends WSRequestBase {
        public getAutoResponse(){
            requestType = ChatInstance.RequestType.CHATING;

            // Uses the CHATING chatType with msgType "init" and, unlike the other chat messages,
            // no msg field.
            request.put("msgType","init");

        }
    }
}

/*
 * Keeps one websocket client per process that connects a visitor to a chat service. It turns each
 * event the server pushes into a ChatMsgAdapter row, which is saved and posted on the EventBus
 * under string tags, and it sends outgoing text, order, product, image, question and survey
 * messages. getInstance builds the client once. The listener exists only after init, and it reads
 * myPref, which only init sets. starService stores the connect id that reconnects and the offline
 * request reuse. When a type-1 link opens, the listener asks for offline messages using the stored
 * chatTime, and each saved incoming message moves chatTime forward and raises chatNum.
 */
package com.welrirex.teltavia.chat;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.teltavia.wsnetlibrary.WSNetManager;
import com.teltavia.wsnetlibrary.exception.WSExcetption;
import com.teltavia.wsnetlibrary.response.GeneralWSSResponse;
import com.teltavia.wsnetlibrary.response.ResponseFactory;
import com.teltavia.wsnetlibrary.util.WSLogUtil;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.MyPref_;
import com.welrirex.teltavia.util.Tool;
import com.welrirex.teltavia.websocket.ChatInstance;
import com.welrirex.teltavia.websocket.Visitor;
import com.welrirex.teltavia.websocket.WSMessageListener;
import com.welrirex.teltavia.websocket.WSRequestService;
import com.welrirex.teltavia.websocket.WSServiceRequstListener;

import java.util.ArrayList;
import java.util.UUID;

import org.simple.eventbus.EventBus;

/**
 * A process-wide singleton. Its state is shared by every caller of getInstance and by the listener
 * callbacks that init registers.
 */
public class ChatTools {
    /**
     * The field is volatile so the double-checked locking in getInstance never publishes a
     * half-built instance to another thread.
     */
    private static volatile ChatTools instance = null;
    private Context mContext;
    public static ArrayList<ChatMsgAdapter> chatMsgAdapterArrayList = new ArrayList<ChatMsgAdapter>();
    public static String userHead = "";
    /**
     * Raised once for each incoming message that is saved: live text, image, mpnews and survey
     * rows, plus each offline row. Nothing here resets it.
     */
    public static int chatNum = 0;
    final WSNetManager wsMangager;
    /**
     * Only ever set to false here, on each CHATING_SERVICE message. Other code reads it as a
     * static.
     */
    public static boolean needShowTopView = false;
    MyPref_ myPref;
    /**
     * Counts automatic reconnect attempts. At 0 one retry is allowed. If that retry also fails,
     * the count drops back to 0 without a retry, so failures go retry, give up, retry, and so on.
     * A successful link open also resets it to 0.
     */
    private int needConnect = 0;
    /**
     * Set by starService. Reused by the one-shot reconnects and sent in the link request for
     * offline messages.
     */
    private String Connectid;

    /**
     * Only the context from the first getInstance call reaches this constructor. Later callers'
     * contexts are ignored for the life of the process.
     */
    private ChatTools(Context context) {
        mContext = context;
        // Both timeouts are 1000 * 270 = 270000 ms, or 270 s. The response factory parses replies
        // as ChatDefineResponse, which is why the offline-message listener can be typed to that
        // class.
        wsMangager = new WSNetManager
                .Builder()
                .baseUrl(ChatInstance.CHAT_IP_NEW)
                .readTimeOut(1000 * 270)
                .responseFactory(new ResponseFactory<ChatDefineResponse>(ChatDefineResponse.class))
                .loging(true)
                .writeTimeOut(1000 * 270)
                .context(mContext)
                .init();
    }

    /**
     * Double-checked locking. The unsynchronized first test skips the lock once the instance
     * exists, and the second test inside the lock stops two threads that both saw null from
     * building two clients.
     */
    public static ChatTools getInstance(final Context context) {
        LogUtil.logd("wenli", "getintance");
        if (instance == null) {
            synchronized (ChatTools.class) {
                if (instance == null) {
                    instance = new ChatTools(context);
                }
            }
        }
        return instance;
    }

    /**
     * The visitor is stored in ChatInstance before connecting, because the reconnect paths in the
     * listener read it back from there instead of taking it as an argument.
     */
    public void starService(String Connectid1, Visitor visitor) {
        ChatInstance.setVisitor(visitor);
        this.Connectid = Connectid1;
        LogUtil.logd("wenli", "strart" + "_________service");
        if (wsMangager != null) {
            LogUtil.logd("wenli", "strart2" + "_________service");
            // Uses the field just assigned from the parameter, so it is the same value.
            wsMangager.startServer(Connectid);
        }
    }

    public void stopService() {
        if (wsMangager != null) {
            LogUtil.logd("wenli", "strart2" + "_________service");
            // Sends an UnLink request while stopping the server.
            wsMangager.stopServer(new WSRequestService.UnLink());
        }
    }

    /**
     * Registers the only listener shown here, under the tag "tag". Callbacks dereference myPref,
     * so this must run before the server pushes messages or reports a stop.
     */
    public void init(MyPref_ myPref) {
        this.myPref = myPref;
        LogUtil.logd("wenli", "init" + "_________service");
        wsMangager.addListener("tag", new WSServiceRequstListener() {
            @Override
            public void onServiceRequestFail(WSExcetption excetption) {
                LogUtil.loge("KKKK", "onServiceRequestFail");
                // Only exception type 5 triggers the one-shot reconnect. Every other failure type
                // is only logged.
                if (excetption.getExcetpionType() == 5) {
                    if (needConnect < 1) {
                        needConnect++;
                        starService(Connectid, ChatInstance.getVisitor());
                    } else {
                        needConnect = 0;
                    }

                }
            }

            @Override
            public void onServiceRequestSuccess(GeneralWSSResponse result) {
                WSLogUtil.loge("ContentValues", "onServiceRequestSuccess result::" + result.getMsg());
                // Server event types not listed below fall through and do nothing. A null chat
                // type would throw NullPointerException, because Java's switch on a String
                // requires a non-null value.
                switch (result.getChatType()) {
                    case "CHATING_SERVICE":
                        needShowTopView = false;
                        if (wsMangager != null) {
                            // An ack is sent only when the message carries an id. Its reply is
                            // ignored either way.
                            if (!TextUtils.isEmpty(result.getMsgId())) {
                                LogUtil.logd("response.getMsgId()", "response.getMsgId() "+result.getMsgId());
                                wsMangager.sendMessage(new WSRequestService.SendAck(), result.getMsgId(), new WSMessageListener() {
                                    @Override
                                    public void onMessageReceiveSuccess(GeneralWSSResponse result) {}

                                    @Override
                                    public void onMessageReceiveFail(WSExcetption excetption) {}
                                });
                            }
                        }
                        // Every CHATING_SERVICE message becomes one row with a fresh random uuid.
                        // It is marked as not failed and as sent, so the UI treats it as
                        // delivered.
                        LogUtil.loge("dfgshg", result.getMsgType() + "  0");
                        ChatMsgAdapter msgAdapter = new ChatMsgAdapter();
                        msgAdapter.setMsg(result.getMsg());
                        msgAdapter.setTimestamp(result.getTimestamp());
                        msgAdapter.setUuid(UUID.randomUUID() + "");
                        msgAdapter.setUid(myPref.userId().get());
                        msgAdapter.setIsfailed("0");
                        msgAdapter.setIsSend("1");
                        // getMsgType() must be non-null here, because equals is called on it
                        // directly.
                        if (result.getMsgType().equals("text")) {
                            msgAdapter.setMsgType("text");
                            LogUtil.loge("wss", "text");
                            msgAdapter.setViewType(11);
                            LogUtil.loge("wss", result.getTimestamp());
                            // chatTime is overwritten with each saved message's timestamp. That
                            // stored value is what getOfflineMessage sends when the next link
                            // opens.
                            myPref.edit().chatTime().put(result.getTimestamp()).apply();
                            msgAdapter.save();
                            chatNum++;
                        } else if (result.getMsgType().equals("image")) {
                            LogUtil.loge("wss", "image");
                            // The wire type "image" is stored as "img", the same key the outgoing
                            // sendMessage switch uses for images.
                            msgAdapter.setMsgType("img");
                            msgAdapter.setViewType(12);
                            LogUtil.loge("wss", result.getTimestamp());
                            myPref.edit().chatTime().put(result.getTimestamp()).apply();
                            msgAdapter.save();
                            chatNum++;
                        } else if (result.getMsgType().equals("question")) {
                            msgAdapter.setMsgType("question");
                            msgAdapter.setViewType(13);
                            if (result.getQuestion() != null && result.getQuestion().size() > 0) {
                                LogUtil.loge("HHHH", result.getQuestion().size() + "     123");
                                String questions = "";
                                String ids = "";
                                // Contents and ids are joined, each followed by a comma. For
                                // example, two questions "A" and "B" with ids 7 and 9 give
                                // questions "A,B," and ids "7,9,".
                                for (int i = 0; i < result.getQuestion().size(); i++) {
                                    questions = questions + result.getQuestion().get(i).getContent() + ",";
                                    ids = ids + result.getQuestion().get(i).getId() + ",";
                                    LogUtil.loge("HHHH", questions + "");
                                }
                                msgAdapter.setQuestion(questions);
                                msgAdapter.setIds(ids);
                            }

                        } else if (result.getMsgType().equals("mpnews")) {
                            LogUtil.loge("dfgshg", result.getMsgType() + "  1");
                            msgAdapter.setMsgType("mpnews");
                            msgAdapter.setViewType(24);
                            LogUtil.loge("wss", result.getTimestamp());
                            myPref.edit().chatTime().put(result.getTimestamp()).apply();
                            msgAdapter.save();
                            chatNum++;
                        } else {
                            msgAdapter.setMsgType("text");
                            LogUtil.loge("wss", "text");
                            msgAdapter.setViewType(11);

                        }
                        // All four posts happen for every CHATING_SERVICE branch, including the
                        // unsaved question and fallback rows.
                        EventBus.getDefault().post(msgAdapter, "chat_message");
                        EventBus.getDefault().post("1", "chat_redIcon");
                        EventBus.getDefault().post(msgAdapter, "chat_notification");
                        EventBus.getDefault().post("1", "hideTopView");


                        break;
                    case "CHATING":
                        LogUtil.logd("wenli", "CHATING");
                        break;
                    case "LINK":
                        // A LINK event with an empty message adds nothing to the chat.
                        if (TextUtils.isEmpty(result.getMsg())) {
                            break;

                        }
                        // The LINK text is saved as a text row. Unlike CHATING_SERVICE rows, it
                        // gets no uid, does not move chatTime and is not counted in chatNum.
                        ChatMsgAdapter msgAdapter1 = new ChatMsgAdapter();
                        msgAdapter1.setViewType(11);
                        msgAdapter1.setMsgType("text");
                        msgAdapter1.setTimestamp(result.getTimestamp());
                        msgAdapter1.setUuid(UUID.randomUUID() + "");
                        msgAdapter1.setMsg(result.getMsg());
                        msgAdapter1.save();

                        EventBus.getDefault().post(msgAdapter1, "chat_message");
                        break;

                    case "INVESTIGATION": //调查
                        LogUtil.logd("wenli", "INVESTIGATION");
                        // The server asks for a rating of the session: ChatFragment opens the score
                        // dialog for the id in msg.
                        EventBus.getDefault().post(result.getMsg(), "vote");
                        break;
                    case "STOP_CHAT_SERVICE":  //聊天被断开
                        LogUtil.logd("wss", "STOP_CHAT_SERVICE");
                        // A system row, view type 3, with fixed text. It is posted on sys_message
                        // only and never saved.
                        ChatMsgAdapter msgAdapter2 = new ChatMsgAdapter();
                        msgAdapter2.setViewType(3);
                        msgAdapter2.setMsg("系统提示:对话已断开链接");
                        msgAdapter2.setMsgType("text");
                        msgAdapter2.setUuid(UUID.randomUUID() + "");
                        msgAdapter2.setTimestamp(result.getTimestamp());
                        msgAdapter2.setUid(myPref.userId().get());
                        EventBus.getDefault().post(msgAdapter2, "sys_message");
                        break;


                    case "ULN_SERVICE":  //链接被断开
                        LogUtil.logd("wenli", "ULN_SERVICE");
                        break;
                    case "VISITOR_ENTER":  //用户进入
                        LogUtil.logd("wenli", "VISITOR_ENTER");
                        break;
                    case "VISITOR_LEAVE":  //用户离开
                        LogUtil.logd("wenli", "VISITOR_LEAVE");
                        break;
                    case "NOT_ACTIVE":  //用户长时间未回复
                        // Same shape as the STOP_CHAT_SERVICE row, but it carries the server's own
                        // text.
                        ChatMsgAdapter msgAdapter3 = new ChatMsgAdapter();
                        msgAdapter3.setViewType(3);
                        msgAdapter3.setMsg(result.getMsg());
                        msgAdapter3.setMsgType("text");
                        msgAdapter3.setUuid(UUID.randomUUID() + "");
                        msgAdapter3.setTimestamp(result.getTimestamp());
                        msgAdapter3.setUid(myPref.userId().get());
                        EventBus.getDefault().post(msgAdapter3, "sys_message");
                        break;


                    case "INVESTIGATION_SERVICE":  //调查问卷
                        LogUtil.logd("wenliwenli", "INVESTIGATION_SERVICE" + result.getMsg());


                        // The shared survey counter is raised first, so this row's id uses the new
                        // value. For example, a counter at 3 gives "msgId_4".
                        ChatFragment.messageId++;

                        ChatMsgAdapter msgAdapter4 = new ChatMsgAdapter();
                        msgAdapter4.setMsg(result.getMsg());
                        msgAdapter4.setTimestamp(result.getTimestamp());
                        msgAdapter4.setUuid(UUID.randomUUID() + "");
                        msgAdapter4.setUid(myPref.userId().get());
                        msgAdapter4.setIsfailed("0");
                        msgAdapter4.setIsSend("1");
                        msgAdapter4.setMsgType("vote");
                        // This id later becomes the request id when the survey answer is sent
                        // through the five-argument sendMessage.
                        msgAdapter4.setMsgId("msgId_" + ChatFragment.messageId);
                        LogUtil.loge("wss", "text");
                        msgAdapter4.setViewType(6);
                        LogUtil.logd("mmmmm", msgAdapter4.getViewType() + "  1" + msgAdapter4.getMsgId());
                        LogUtil.loge("wss", result.getTimestamp());
                        myPref.edit().chatTime().put(result.getTimestamp()).apply();
                        // The counter is persisted so numbering continues from the stored value
                        // instead of reusing ids.
                        myPref.edit().msgId().put(ChatFragment.messageId).apply();
                        msgAdapter4.save();
                        chatNum++;


                        EventBus.getDefault().post(msgAdapter4, "chat_message");

                        break;
                }
            }

            // Posts an empty string under "needLogin" after the base handling runs.
            @Override
            public void needDoLogin() {
                super.needDoLogin();
                LogUtil.loge("KKKK", "needDoLogin");
                EventBus.getDefault().post("", "needLogin");
            }


            @Override
            public void onLinkOpenSuccess(int type) {
                super.onLinkOpenSuccess(type);
                // Both link types reset the retry counter and hide the status view. Only type 1
                // enables sending and fetches offline messages; any other type does only the base
                // handling.
                switch (type) {

                    case 1:
                        needConnect = 0;
                        ChatFragment.isCanSend = true;
                        LogUtil.loge("wss", "链接成功++++");
                        EventBus.getDefault().post("", "hideView");
                        // An empty uuid is passed. The request relies on the stored chatTime and
                        // device fields instead.
                        getOfflineMessage("");   //链接成功以后获取离线消息
                        break;

                    case 2:
                        needConnect = 0;
                        LogUtil.loge("wss", "链接成功++++22");
                        EventBus.getDefault().post("", "hideView");
                        break;
                }


            }

            @Override
            public void onLinkOpenFail(WSExcetption reason) {
                super.onLinkOpenFail(reason);
                LogUtil.loge("KKKK", "onLinkOpenFail");
                //重新链接
                if (needConnect < 1) {
                    needConnect++;
                    starService(Connectid, ChatInstance.getVisitor());
                } else {
                    needConnect = 0;
                }
            }

            @Override
            public void onServiceRequestStop(int errorCode, String errorMessage) {
                super.onServiceRequestStop(errorCode, errorMessage);
                // Only codes 4602 and 4604 show the server's message as a system row and block
                // sending. Sending is enabled again only by a later type-1 link open.
                if (errorCode == 4602 || errorCode == 4604) {
                    ChatMsgAdapter msgAdapter4 = new ChatMsgAdapter();
                    msgAdapter4.setViewType(3);
                    msgAdapter4.setMsg(errorMessage);
                    msgAdapter4.setMsgType("text");
                    msgAdapter4.setUuid(UUID.randomUUID() + "");
                    // The server gives no timestamp here, so local epoch milliseconds are used as
                    // a string.
                    msgAdapter4.setTimestamp(System.currentTimeMillis() + "");
                    LogUtil.loge("wenli", System.currentTimeMillis() + "");
                    msgAdapter4.setUid(myPref.userId().get());
                    EventBus.getDefault().post(msgAdapter4, "sys_message");
                    ChatFragment.isCanSend = false;

                }
            }

            //当链接被断开
            @Override
            public void onLinkCls(int errorCode, String errorMessage) {
                // Only logs after the base handling, with no reconnect from this path.
                super.onLinkCls(errorCode, errorMessage);
                LogUtil.loge("KKKK", "onLinkCls");


            }

            @Override
            public void unLinkService(GeneralWSSResponse result) {
            }
        });
    }


    //获取离线消息
    private void getOfflineMessage(String uuid) {
        // Sends a link request carrying app and device fields from prefs, the stored connect id,
        // the stored chatTime and the OS release, under a fresh random request id. Offline
        // messages arrive in its reply.
        LogUtil.loge("wenli", "uuidnew" + uuid + "  " + myPref.chatTime().get());
        wsMangager.sendMessage(new WSRequestService.link(uuid, "ANDROID", myPref.versionName().get(), myPref.deviceId().get(), myPref.channelID().get(), Connectid, "", "", myPref.chatTime().get(), myPref.storeId().get(), Build.VERSION.RELEASE), UUID.randomUUID() + "", new WSMessageListener<ChatDefineResponse>() {
            @Override
            public void onMessageReceiveSuccess(ChatDefineResponse result) {
                LogUtil.loge("mnb", "onMessageReceiveSuccess" + String.valueOf(result.getOffline()));
                // A null or empty offline list posts nothing, so no red-icon update happens.
                if (result.getOffline() != null && result.getOffline().size() > 0) {

                    ArrayList<ChatMsgAdapter> chatMsgAdapters = new ArrayList<>();
                    for (int i = 0; i < result.getOffline().size(); i++) {
                        ChatMsgAdapter msgAdapter2 = new ChatMsgAdapter();
                        GeneralWSSResponse dataDetai = result.getOffline().get(i);
                        msgAdapter2.setMsg(dataDetai.getMsg());
                        // Offline replies map only text and image. Every other type falls back to
                        // text, but unlike the live path each offline row is saved and counted.
                        if (dataDetai.getMsgType().equals("text")) {
                            msgAdapter2.setMsgType("text");
                            LogUtil.loge("wss", "text");
                            msgAdapter2.setViewType(11);
                        } else if (dataDetai.getMsgType().equals("image")) {
                            LogUtil.loge("wss", "image");
                            msgAdapter2.setMsgType("img");
                            msgAdapter2.setViewType(12);
                        } else {

                            msgAdapter2.setMsgType("text");
                            LogUtil.loge("wss", "text");
                            msgAdapter2.setViewType(11);
                        }
                        msgAdapter2.setTimestamp(dataDetai.getTimestamp());
                        // chatTime is rewritten for each row, so after the loop it holds the
                        // timestamp of the last message in list order.
                        myPref.edit().chatTime().put(dataDetai.getTimestamp()).apply();
                        msgAdapter2.setUuid(UUID.randomUUID() + "");
                        msgAdapter2.setUid(myPref.userId().get());
                        msgAdapter2.setIsfailed("0");
                        msgAdapter2.setIsSend("1");
                        msgAdapter2.save();

                        chatMsgAdapters.add(msgAdapter2);
                        chatNum++;
                    }
                    // One red-icon post and one list post go out per batch, not one per message.
                    EventBus.getDefault().post("1", "chat_redIcon");
                    EventBus.getDefault().post(chatMsgAdapters, "offlineMessage");
                }
            }

            @Override
            public void onMessageReceiveFail(WSExcetption excetption) {
                LogUtil.loge("mnb", "onMessageReceiveFail");
            }
        });
    }

    //发送调查问卷结果
    public void sendMessage(String chatType, ChatMsgAdapter msgAdapter, String star, String contentInve, String eid) {
        // Sends a survey answer. The adapter's message text is passed as the survey's first field,
        // eid is parsed to a long and star to an int through Tool, and the adapter's msgId is the
        // request id.
        LogUtil.loge("wenliwenli", "sendMessage " + msgAdapter.getMsg() + " " + star + "score  " + contentInve + "proposal  " + eid + "eid   " + msgAdapter.getMsgId());
        wsMangager.sendMessage(new WSRequestService.SendInvestigation(msgAdapter.getMsg(), Tool.parseLong(eid), Tool.parseInt(star), contentInve), msgAdapter.getMsgId(), new WSMessageListener() {
            @Override
            public void onMessageReceiveSuccess(GeneralWSSResponse result) {
                LogUtil.loge("wenliwenli", "发送成功" + "refresh_suc " + result.getMsgId());
                // Success posts the id taken from the reply. Failure is only logged, with no
                // refresh_fail post.
                EventBus.getDefault().post(result.getMsgId(), "refresh_suc");
            }

            @Override
            public void onMessageReceiveFail(WSExcetption excetption) {
                LogUtil.loge("wenliwenli", "发送失败");
            }
        });
    }

    /**
     * When isNew is true, the text, order and product cases save the row and post it on
     * chat_message before sending, so it shows at once. A resend with isNew false reuses the
     * existing row without saving it again.
     */
    public void sendMessage(String chatType, ChatMsgAdapter chatMsgAdapter, boolean isNew) {
        LogUtil.loge("Brent", "[ChatTools] " + " sendMessage " + " msgType:" + chatType + ", isNew:" + isNew);
        if (wsMangager == null) {
            return;
        }
        // A chat type that matches no case sends nothing.
        switch (chatType) {
            case "text":
                LogUtil.loge("Brent", "[ChatTools] " + " sendMessage " + " TEXT " + " chatMsgAdapter.getUuid():" + chatMsgAdapter.getUuid() + ", chatMsgAdapter.getMsg():" + chatMsgAdapter.getMsg());
                if (isNew) {
                    chatMsgAdapter.save();
                    EventBus.getDefault().post(chatMsgAdapter, "chat_message");
                }
                wsMangager.sendMessage(new WSRequestService.SendMessage(chatMsgAdapter.getMsg()), chatMsgAdapter.getMsgId(), new WSMessageListener() {
                    @Override
                    public void onMessageReceiveSuccess(GeneralWSSResponse result) {
                        LogUtil.loge("Brent", "[ChatTools] " + " sendMessage " + " TEXT " + " 成功 " + " chatMsgAdapter.getUuid():" + chatMsgAdapter.getUuid());
                        // Success posts the reply's msgId under refresh_suc, while failure posts
                        // the row's uuid under refresh_fail, so listeners match the two outcomes
                        // by different keys.
                        EventBus.getDefault().post(result.getMsgId(), "refresh_suc");
                    }

                    @Override
                    public void onMessageReceiveFail(WSExcetption excetption) {
                        LogUtil.loge("Brent", "[ChatTools] " + " sendMessage " + " TEXT " + " 失败 " + " chatMsgAdapter.getUuid():" + chatMsgAdapter.getUuid());
                        EventBus.getDefault().post(chatMsgAdapter.getUuid(), "refresh_fail");
                    }
                });
                break;
            case "order":
                LogUtil.loge("Brent", "[ChatTools] " + " sendMessage " + " ORDER " + " chatMsgAdapter.getUuid():" + chatMsgAdapter.getUuid());
                if (isNew) {
                    chatMsgAdapter.save();
                    EventBus.getDefault().post(chatMsgAdapter, "chat_message");
                }
                // Same flow as text, but wrapped in a SendOrder request.
                wsMangager.sendMessage(new WSRequestService.SendOrder(chatMsgAdapter.getMsg()), chatMsgAdapter.getMsgId(), new WSMessageListener() {
                    @Override
                    public void onMessageReceiveSuccess(GeneralWSSResponse result) {
                        LogUtil.loge("Brent", "[ChatTools] " + " sendMessage " + " ORDER " + " 成功 " + " chatMsgAdapter.getUuid():" + chatMsgAdapter.getUuid());
                        EventBus.getDefault().post(result.getMsgId(), "refresh_suc");
                    }

                    @Override
                    public void onMessageReceiveFail(WSExcetption excetption) {
                        LogUtil.loge("Brent", "[ChatTools] " + " sendMessage " + " ORDER " + " 失败 " + " chatMsgAdapter.getUuid():" + chatMsgAdapter.getUuid());
                        EventBus.getDefault().post(chatMsgAdapter.getUuid(), "refresh_fail");
                    }
                });
                break;
            case "product":
                LogUtil.loge("Brent", "[ChatTools] " + " sendMessage " + " PRODUCT " + " chatMsgAdapter.getUuid():" + chatMsgAdapter.getUuid());
                if (isNew) {
                    chatMsgAdapter.save();
                    EventBus.getDefault().post(chatMsgAdapter, "chat_message");
                }
                // Same flow as text, but wrapped in a SendProduct request.
                wsMangager.sendMessage(new WSRequestService.SendProduct(chatMsgAdapter.getMsg()), chatMsgAdapter.getMsgId(), new WSMessageListener() {
                    @Override
                    public void onMessageReceiveSuccess(GeneralWSSResponse result) {
                        LogUtil.loge("Brent", "[ChatTools] " + " sendMessage " + " PRODUCT " + " 成功 " + " chatMsgAdapter.getUuid():" + chatMsgAdapter.getUuid());
                        EventBus.getDefault().post(result.getMsgId(), "refresh_suc");
                    }

                    @Override
                    public void onMessageReceiveFail(WSExcetption excetption) {
                        LogUtil.loge("Brent", "[ChatTools] " + " sendMessage " + " PRODUCT " + " 失败 " + " chatMsgAdapter.getUuid():" + chatMsgAdapter.getUuid());
                        EventBus.getDefault().post(chatMsgAdapter.getUuid(), "refresh_fail");
                    }
                });

                break;
            // The image case never saves or posts the row itself, even when isNew is true. An
            // empty message skips the send with no failure post.
            case "img":
                LogUtil.loge("Brent", "[ChatTools] " + " sendMessage " + " IMAGE " + " chatMsgAdapter:" + chatMsgAdapter);
                if (!TextUtils.isEmpty(chatMsgAdapter.getMsg())) {
                    // The message holds a path that is appended to ChatInstance.URL_IP to build
                    // the image address that is sent.
                    wsMangager.sendMessage(new WSRequestService.SendImage(ChatInstance.URL_IP + chatMsgAdapter.getMsg()), chatMsgAdapter.getMsgId(), new WSMessageListener() {
                        @Override
                        public void onMessageReceiveSuccess(GeneralWSSResponse result) {
                            LogUtil.loge("Brent", "[ChatTools] " + " sendMessage " + " IMAGE " + " 成功 " + " result.getMsgId():" + result.getMsgId());
                            LogUtil.loge("Brent", "[ChatTools] " + " sendMessage " + " IMAGE " + " 成功 " + " chatMsgAdapter.getMsgId():" + chatMsgAdapter.getMsgId());
                            EventBus.getDefault().post(result.getMsgId(), "refresh_suc");
                        }

                        @Override
                        public void onMessageReceiveFail(WSExcetption excetption) {
                            LogUtil.loge("Brent", "[ChatTools] " + " sendMessage " + " IMAGE " + " 失败 " + " chatMsgAdapter.getUuid():" + chatMsgAdapter.getUuid());
                            EventBus.getDefault().post(chatMsgAdapter.getUuid(), "refresh_fail");
                        }
                    });
                }
                break;
            case "question":
                // Asks for automatic responses. The adapter is ignored, the request id is a random
                // UUID, and both outcomes are only logged.
                wsMangager.sendMessage(new WSRequestService.getAutoResponse(), UUID.randomUUID() + "", new WSMessageListener() {
                    @Override
                    public void onMessageReceiveSuccess(GeneralWSSResponse result) {
                        LogUtil.loge("qqqqq", "发送成功refresh_suc");
                    }

                    @Override
                    public void onMessageReceiveFail(WSExcetption excetption) {
                        LogUtil.loge("qqqqq", "发送失败");
                    }
                });
                break;
        }
    }

}

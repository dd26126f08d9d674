package com.welrirex.teltavia.chat;

import static com.welrirex.teltavia.chat.UserSteps.pass;
import static com.welrirex.teltavia.chat.UserSteps.tap;
import static com.welrirex.teltavia.chat.UserSteps.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.recyclerview.widget.RecyclerView;

import com.welrirex.teltavia.AppTestBase;
import com.welrirex.teltavia.MainActivity_;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.my.CommomQuestionFragment;
import com.welrirex.teltavia.stubserver.ChatSocketServer;
import com.welrirex.teltavia.stubserver.Store;

import com.teltavia.wsnetlibrary.heartbeat.HeartService;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Jobs of the customer-service chat against the chat socket stand-in. */
public class ChatJobsTest extends AppTestBase {

    /**
     * Each test is a fresh start of the app, but ChatTools is a process-wide singleton that keeps the
     * previous test's context and socket: close that socket and let this start build its own.
     */
    @org.junit.Before
    public void freshChatProcess() throws Exception {
        java.lang.reflect.Field instance = ChatTools.class.getDeclaredField("instance");
        instance.setAccessible(true);
        ChatTools old = (ChatTools) instance.get(null);
        if (old != null) {
            old.stopService();
            instance.set(null, null);
        }
        ChatFragment.isCanSend = false;
    }

    /** Opens the chat the way the My tab's customer-service menu does: common questions, then "contact". */
    static ChatFragment openChat(MainActivity_ main, String mobile) {
        RouteTo.customerservice((com.welrirex.teltavia.common.FragmentBase) main.getTabHostCurTagFragment());
        pass();
        CommomQuestionFragment questions = top(main, CommomQuestionFragment.class);
        tap(questions, R.id.connect_text);
        if (mobile != null) {
            UserSteps.smsLogin(main, mobile);
            tap(questions, R.id.connect_text);
        }
        ChatFragment chat = shown(main, ChatFragment.class);
        return chat;
    }

    @SuppressWarnings("unchecked")
    static List<ChatMsgAdapter> rows(ChatFragment chat) {
        RecyclerView list = chat.getView().findViewById(R.id.myRecyclerView);
        return ((com.welrirex.teltavia.common.MyRecyclerAdapter<ChatMsgAdapter, ?>) list.getAdapter()).getAllList();
    }

    static List<String> shownTexts(ChatFragment chat) {
        List<String> texts = new ArrayList<>();
        for (ChatMsgAdapter row : rows(chat)) {
            texts.add(row.getMsg());
        }
        return texts;
    }

    /** Stores texts the user sent in an earlier session ("旧消息1" to "旧消息<count>", msgId_1 on), as the chat keeps them. */
    static void storeHistory(MainActivity_ main, int count) {
        String uid = new com.welrirex.teltavia.util.MyPref_(main).userId().get();
        for (int i = 1; i <= count; i++) {
            ChatMsgAdapter row = new ChatMsgAdapter();
            row.setUid(uid);
            row.setUuid("history-" + i);
            row.setMsgId("msgId_" + i);
            row.setMsgType("text");
            row.setViewType(23);
            row.setMsg("旧消息" + i);
            row.setIsSend("1");
            row.setIsfailed("0");
            row.setIsread("1");
            row.setTimestamp(String.valueOf(i));
            row.save();
        }
    }

    /** Pulls the list down at its top, which asks for the next page of older messages (once the loading view is gone). */
    static void pullHistory(ChatFragment chat) throws Exception {
        runUntil(() -> !chat.isShowLoading());
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout pull = chat.getView().findViewById(R.id.swipeRefreshLayout);
        java.lang.reflect.Field listener = androidx.swiperefreshlayout.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
        pass();
    }

    static boolean anyContains(List<String> texts, String part) {
        for (String t : texts) {
            if (t != null && t.contains(part)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Open the chat, the agent greets; send a text, the server keeps it and its answer shows; with the
     * emoji panel open the text is still on screen; a question of the greeting's card is answered; a shortcut under
     * the list opens its page.
     */
    @Test
    public void openSendAndReceiveText() throws Exception {
        MainActivity_ main = startApp();
        String mobile = "13900001841";
        ChatFragment chat = openChat(main, mobile);
        Store.User user = server.store().userByMobile(mobile);
        pass();
        assertTrue(shownTexts(chat).toString(), anyContains(shownTexts(chat), "很高兴为您服务"));

        chat.getView().<android.widget.EditText>findViewById(R.id.chatFriend_message_edt).setText("我的积分有多少");
        tap(chat, R.id.send_button);
        pass();

        ChatSocketServer.Chat record = ChatSocketServer.shared().chat(user.id);
        assertEquals("我的积分有多少", record.lines.get(record.lines.size() - 2).msg);
        assertTrue(shownTexts(chat).toString(), anyContains(shownTexts(chat), "您当前有" + user.jf + "积分"));

        // With the emoji panel open the messages stay on screen, the one sent too.
        tap(chat, R.id.chat_product_smile_btn);
        assertTrue(chat.getView().findViewById(R.id.tab_content).isShown());
        layout(main);
        RecyclerView list = chat.getView().findViewById(R.id.myRecyclerView);
        assertTrue(list.getHeight() > 0);
        android.widget.TextView sent = textView(list, "我的积分有多少");
        assertNotNull(texts(list), sent);
        int[] at = new int[2];
        int[] listAt = new int[2];
        sent.getLocationInWindow(at);
        list.getLocationInWindow(listAt);
        assertTrue(at[1] >= listAt[1] && at[1] + sent.getHeight() <= listAt[1] + list.getHeight());
        screenshot(main, "chat");

        // The greeting's question card scrolls with the list: its 2. 如何申请售后？ is tapped and answered.
        tap(chat, R.id.chat_product_smile_btn);
        android.widget.TextView question = scrollToSeen(list, () -> textView(list, "如何申请售后？"));
        assertEquals("2.", ((android.widget.TextView) ((android.view.View) question.getParent()).findViewById(R.id.stv_number)).getText().toString());
        clickView(question);
        pass();
        assertEquals("2.如何申请售后？", record.lines.get(record.lines.size() - 2).msg);
        assertTrue(shownTexts(chat).toString(), anyContains(shownTexts(chat), "24小时内处理"));

        // A shortcut under the list opens its page.
        clickView(textView(chat.getView().findViewById(R.id.ll_chatLiner), "个人信息"));
        shown(main, com.welrirex.teltavia.my.MyOrchardInfoFragment.class);
    }

    /** With 15 stored messages, the greeting that came after the first page is stored too; a pull shows the older five, each message once. */
    @Test
    public void pullingOlderHistoryShowsEachMessageOnce() throws Exception {
        MainActivity_ main = startApp();
        login(main);
        storeHistory(main, 15);
        ChatFragment chat = openChat(main, null);
        runUntil(() -> anyContains(shownTexts(chat), "很高兴为您服务"));
        assertFalse(shownTexts(chat).toString(), shownTexts(chat).contains("旧消息5"));

        pullHistory(chat);
        List<String> texts = shownTexts(chat);
        for (int i = 1; i <= 15; i++) {
            assertEquals(texts.toString(), 1, java.util.Collections.frequency(texts, "旧消息" + i));
        }
    }

    /** A text sent after pulling older history gets a msgId no stored message has. */
    @Test
    public void textSentAfterPullingHistoryGetsANewMsgId() throws Exception {
        MainActivity_ main = startApp();
        login(main);
        storeHistory(main, 15);
        ChatFragment chat = openChat(main, null);
        runUntil(() -> anyContains(shownTexts(chat), "很高兴为您服务"));
        pullHistory(chat);

        chat.getView().<android.widget.EditText>findViewById(R.id.chatFriend_message_edt).setText("还在吗");
        tap(chat, R.id.send_button);
        pass();
        ChatMsgAdapter sent = null;
        for (ChatMsgAdapter row : rows(chat)) {
            if ("还在吗".equals(row.getMsg())) {
                sent = row;
            }
        }
        assertNotNull(shownTexts(chat).toString(), sent);
        for (ChatMsgAdapter row : rows(chat)) {
            assertTrue(row.getMsg(), row == sent || !sent.getMsgId().equals(row.getMsgId()));
        }
    }

    /**
     * The chat socket opens with the user's session, the app schedules its heartbeat alarm
     * (every 4 minutes); when the alarm fires, Android starts HeartService and the app pings the
     * server, which answers; the connection stays open.
     */
    @Test
    public void socketConnectsAndKeepsAliveWithHeartbeat() throws Exception {
        MainActivity_ main = startApp();
        String mobile = "13900001842";
        ChatFragment chat = openChat(main, mobile);
        Store.User user = server.store().userByMobile(mobile);
        ChatSocketServer.Chat record = ChatSocketServer.shared().chat(user.id);
        assertNotNull(record);
        // The agent's greeting that came over the socket is on screen.
        runUntil(() -> anyContains(shownTexts(chat), "很高兴为您服务"));
        layout(main);
        RecyclerView list = chat.getView().findViewById(R.id.myRecyclerView);
        assertTrue(list.getChildCount() > 0);
        assertTrue(list.getChildAt(0).isShown() && list.getChildAt(0).getHeight() > 0);
        int before = record.heartbeats;

        android.app.AlarmManager alarms = main.getSystemService(android.app.AlarmManager.class);
        org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertNotNull(alarm);
        assertEquals(4 * 60 * 1000L, alarm.getIntervalMs());
        android.content.Intent start = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(HeartService.class.getName(), start.getComponent().getClassName());
        HeartService[] service = new HeartService[1];
        main.bindService(start, new android.content.ServiceConnection() {
            public void onServiceConnected(android.content.ComponentName name, android.os.IBinder binder) {
                service[0] = ((HeartService.HeartServiceBinder) binder).getService();
            }

            public void onServiceDisconnected(android.content.ComponentName name) {
            }
        }, android.content.Context.BIND_AUTO_CREATE);
        pass();
        service[0].onStartCommand(start, 0, 1);
        pass();

        assertEquals(before + 1, record.heartbeats);
        assertNotNull(ChatSocketServer.shared().chat(user.id));
        assertTrue(ChatFragment.isCanSend);
    }

    /**
     * A photo picked from the gallery is uploaded to the chat file server, sent as a picture
     * message the agent acknowledges, and shown from the address the upload gave (a served file);
     * Tapping it opens that picture full screen.
     */
    @Test
    public void sendAPhotoAndViewIt() throws Exception {
        MainActivity_ main = startApp();
        String mobile = "13900001843";
        ChatFragment chat = openChat(main, mobile);
        Store.User user = server.store().userByMobile(mobile);
        shadowOf(main.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        java.io.File photo = new java.io.File(main.getCacheDir(), "fruit.png");
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(android.graphics.Color.rgb(240, 120, 40));
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        int uploads = server.store().uploads.size();

        // The album button sits in the options panel, which the "+" button opens.
        assertFalse(chat.getView().findViewById(R.id.album_option).isShown());
        tap(chat, R.id.chatFriend_sendmessage_btn);
        assertTrue(chat.getView().findViewById(R.id.album_option).isShown());
        tap(chat, R.id.album_option);
        android.content.Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
        android.content.Intent picked = new android.content.Intent();
        picked.putStringArrayListExtra("select_result", new ArrayList<>(java.util.Collections.singletonList(photo.getPath())));
        shadowOf(main).receiveResult(picker, android.app.Activity.RESULT_OK, picked);
        pass();
        pass();

        assertEquals(uploads + 1, server.store().uploads.size());
        ChatSocketServer.Chat record = ChatSocketServer.shared().chat(user.id);
        ChatSocketServer.Line sent = null;
        for (ChatSocketServer.Line line : record.lines) {
            if ("user".equals(line.from) && "image".equals(line.msgType)) {
                sent = line;
            }
        }
        assertNotNull(sent);
        assertTrue(shownTexts(chat).toString(), anyContains(shownTexts(chat), "图片已收到"));
        ChatMsgAdapter row = null;
        for (ChatMsgAdapter r : rows(chat)) {
            if (r.getViewType() == 22) {
                row = r;
            }
        }
        assertNotNull(row);
        assertEquals(sent.msg, com.welrirex.teltavia.websocket.ChatInstance.URL_IP + row.getMsg());
        java.net.HttpURLConnection shown = (java.net.HttpURLConnection) new java.net.URL(sent.msg).openConnection();
        assertEquals(200, shown.getResponseCode());

        // Tapping the sent picture opens it full screen from that address.
        RecyclerView list = chat.getView().findViewById(R.id.myRecyclerView);
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(40000, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 40000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof ChatRightMessageImageItemView) {
                list.getChildAt(i).findViewById(R.id.item_chat_relayout).performClick();
            }
        }
        pass();
        ShowPicFragment picture = shown(main, ShowPicFragment.class);
        assertEquals(sent.msg, picture.picUrl);
        screenshot(main, "chat-picture");
    }

    /**
     * When the user ends the conversation the agent asks for a rating; the rating row shows,
     * a submit without stars sends nothing, five stars are kept by the server, which thanks.
     */
    @Test
    public void rateTheConversation() throws Exception {
        MainActivity_ main = startApp();
        String mobile = "13900001844";
        ChatFragment chat = openChat(main, mobile);
        Store.User user = server.store().userByMobile(mobile);
        chat.getView().<android.widget.EditText>findViewById(R.id.chatFriend_message_edt).setText("好的谢谢");
        tap(chat, R.id.send_button);
        pass();

        RecyclerView list = chat.getView().findViewById(R.id.myRecyclerView);
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(40000, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 40000);
        ChatCommnetItemView vote = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof ChatCommnetItemView) {
                vote = (ChatCommnetItemView) list.getChildAt(i);
            }
        }
        assertNotNull(vote);
        int ratings = ChatSocketServer.shared().ratings().size();
        vote.findViewById(R.id.tv_commnet).performClick();
        pass();
        assertEquals(ratings, ChatSocketServer.shared().ratings().size());

        vote.<android.widget.RatingBar>findViewById(R.id.rb).setRating(5);
        vote.findViewById(R.id.tv_commnet).performClick();
        pass();
        List<ChatSocketServer.Rating> all = ChatSocketServer.shared().ratings();
        assertEquals(ratings + 1, all.size());
        assertEquals(user.id, all.get(all.size() - 1).uid);
        assertEquals(5, all.get(all.size() - 1).score);
        assertTrue(shownTexts(chat).toString(), anyContains(shownTexts(chat), "感谢您的好评"));
    }

    /** A text that is one face token gets a bubble as wide as that text plus padding, in the link and photo rows too. */
    @Test
    public void faceTokenTextFitsItsBubble() {
        MainActivity_ main = startApp();
        ChatMsgAdapter msg = new ChatMsgAdapter();
        msg.setMsgType("text");
        msg.setMsg("face-abc/");
        msg.setIsSend("1");
        ChatLeftMessageItemLinkImageView left = ChatLeftMessageItemLinkImageView_.build(main);
        left.bind(msg);
        ChatRightMessageImageItemView right = ChatRightMessageImageItemView_.build(main);
        right.bind(msg);
        for (android.view.View row : new android.view.View[]{left, right}) {
            android.widget.TextView text = row.findViewById(R.id.item_chatmsg_textv);
            assertTrue(row.findViewById(R.id.item_chat_relayout).getLayoutParams().width > text.getPaint().measureText("face-abc/"));
        }
    }
}

/*
 * Runs the customer-service chat screen: it shows stored and live messages in one RecyclerView,
 * sends text, emoji, product-card and photo messages, and lets the user resend failed ones.
 * Messages reach the list only through EventBus tags: "chat_message" and "sys_message" add rows,
 * "refresh_suc" marks an outgoing row as delivered, and "refresh_fail" marks it as failed. Each
 * outgoing row gets a random uuid and an id of the form "msgId_N" from the static messageId
 * counter, then goes to ChatTools.sendMessage. startTimer, or an inline Timer, posts
 * "refresh_fail" for the uuid after 20 seconds. Photos are uploaded on a plain background thread
 * before they are sent. Older history is paged in from LitePal ten rows at a time on
 * pull-to-refresh. The input bar switches between keyboard, options panel and emoji panel, using
 * two status ints and a touch listener on the host activity.
 */
package com.welrirex.teltavia.chat;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.teltavia.netlib.spice.cache.exception.SpiceException;
import com.welrirex.teltavia.MainActivity;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.chat.chatview.Constants;
import com.welrirex.teltavia.chat.chatview.EdittextCanClear;
import com.welrirex.teltavia.chat.chatview.Filestool;
import com.welrirex.teltavia.chat.chatview.ScreenUtil;
import com.welrirex.teltavia.chat.chatview.Utils;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.MyRecyclerAdapter;
import com.welrirex.teltavia.common.widget.DialogL;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.more.MoreType;
import com.welrirex.teltavia.photo.MyPath;
import com.welrirex.teltavia.photo.PhotoTools;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.models.OrderStatus;
import com.welrirex.teltavia.service.requests.MessageSevice;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.MyPermissionManager;
import com.welrirex.teltavia.util.MyPref_;
import com.welrirex.teltavia.util.Tool;
import com.welrirex.teltavia.util.ViewUtil;
import com.welrirex.teltavia.websocket.ChatInstance;
import com.welrirex.teltavia.websocket.Visitor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.litepal.crud.DataSupport;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@EFragment(R.layout.chat_frag)
public class ChatFragment extends FragmentBase {

    /**
     * Request code passed to startActivityForResult for the camera intent; onActivityResult only
     * handles this value.
     */
    private static final int PHOTO_WITH_CAMERA = 1010;//拍照
    /**
     * Messages passed in by the caller. init saves each one, then sends it: image rows are
     * uploaded first, every other row is sent as text.
     */
    @FragmentArg
    ArrayList<ChatMsgAdapter> chatMsgAdapterArrayList;
    /**
     * Product fields for a product card. When productNo is non-null, init sends a type-5 "product"
     * message built from these values as soon as the views are bound.
     */
    @FragmentArg
    String productNo,//商品Id
            productImage,//商品图片
            productName,//商品名
            productVolum,//规格
            productTag;//商品价格

    /**
     * Back arrow, which calls back() through clickBack. mytext is hidden together with the loading
     * view in hideLoadingView.
     */
    @ViewById
    ImageView back,//返回键

    mytext;

    /**
     * Buttons inside options_layout for camera, gallery and the order list. Each one is blocked
     * while islineup is set or isCanSend is false.
     */
    @ViewById
    ImageButton photo_option,//照片
            album_option,//相册
            my_order;//order

    /**
     * options_layout and simile_layout are the two panels under the input bar, shown one at a time
     * by setLayoutVisiable. llLoading is returned by getLoadingView.
     */
    @ViewById
    View options_layout,

    simile_layout,

    llLoading;

    /**
     * Generated preferences wrapper. It supplies userId, connectId, accountName, userPhotoUrl and
     * versionName, and it stores the msgId counter.
     */
    @Pref
    MyPref_ myPref;

    /**
     * Rating dialog created each time a "vote" event arrives. Its cancel callback dismisses it.
     */
    ScoreDialog scoreDialog;
    @ViewById
    Button send_button;

    @ViewById
    SwipeRefreshLayout swipeRefreshLayout;

    @ViewById
    RecyclerView myRecyclerView;

    @ViewById
    FrameLayout tab_content;

    @ViewById
    ImageView chat_product_smile_btn;// 表情添加

    @ViewById
    EdittextCanClear chatFriend_message_edt;// 编辑框

    @ViewById
    ImageView chatFriend_sendmessage_btn;// 更多功能

    @ViewById
    LinearLayout ll_chatLiner;

    @ViewById
    TextView tv_topSys;

    /**
     * Shared static state. islineup and isCanSend are only read in this class, and they gate every
     * send path that starts from a button.
     */
    public static ArrayList<ChatTemp> chatTemps = new ArrayList<>();
    public static boolean islineup, newworkstate, isCanSend;
    /**
     * Cached input method service, looked up the first time isSoftInputActive runs.
     */
    private static InputMethodManager imm;

    /**
     * Last network state reported to the connectivity receiver. It is static, so a repeated state
     * is ignored even across fragment instances.
     */
    public static int FirstNetWorkstate = 0;
    /**
     * 1 while options_layout is open and the plus icon is turned to 45 degrees, 0 otherwise.
     */
    private int ClickStatus = 0;
    /**
     * 1 while the emoji panel simile_layout is open, 0 otherwise.
     */
    private int ClickStatus2 = 0;
    /**
     * Static counter behind the "msgId_N" ids. It is incremented before each send, stored in
     * myPref, and raised again from the ids of rows loaded from the database.
     */
    public static int messageId = 0;
    /**
     * One copy popup shared by all text bubbles. Each long press re-binds its click and dismiss
     * listeners to the pressed bubble.
     */
    private PopupWindow myPop;
    private View contentView;
    private TextView tv_copy;
    private MyRecyclerAdapter<ChatMsgAdapter, ItemView> mRecyclerAdapter;
    private LinearLayoutManager mLinearLayoutManager;

    /**
     * Row offset of the next history page. It grows by 10 on each pull-to-refresh.
     */
    int offset = 0;
    /**
     * Highest database id seen in the first history page. Later pages are limited to ids at or
     * below it, so rows inserted after opening do not shift the offset.
     */
    private long newestId = Long.MAX_VALUE;
    /**
     * Set to false once a page returns fewer than 10 rows, or none, so that further pulls only
     * show a tip.
     */
    private boolean canPull = true;
    /**
     * Camera output file. getTempUri creates it and onActivityResult reads it, so the field must
     * survive until the camera returns.
     */
    private File picFileTemp;//拍照临时文件

    /**
     * Appends an incoming or locally created row and smooth-scrolls to it. The null-context check
     * drops events that arrive after the fragment has detached.
     */
    @Subscriber(tag = "chat_message")
    public void receiveMsg(ChatMsgAdapter chatMsgAdapter) {
        LogUtil.loge("wss", "收到消息--");
        if (getContext() == null) {
            return;
        }
        mRecyclerAdapter.add(chatMsgAdapter);

        myRecyclerView.smoothScrollToPosition(mRecyclerAdapter.getAllList().size() - 1);
    }

    /**
     * Hides the queue banner that receiveSysMsg fills in.
     */
    @Subscriber(tag = "hideTopView")
    public void hideTopView(String isHike) {
        LogUtil.loge("hideTopView", "true=====");
        tv_topSys.setVisibility(View.GONE);
    }

    /**
     * Opens the rating dialog at 70% of the screen height and 90% of its width; on a 1080 x 1920
     * screen that gives 1344 x 972. The comment callback turns the entered text into a type-3
     * system row posted on "sys_message", which receiveSysMsg then adds to the list.
     */
    @Subscriber(tag = "vote")
    public void receiveVote(final String id) {
        int height = (int) (ScreenUtil.getScreenSize((Activity) getContext())[1] * 0.7);
        int width = (int) (ScreenUtil.getScreenSize((Activity) getContext())[0] * 0.9);
        scoreDialog = new ScoreDialog(getContext(), id, height, width, id, myPref.versionName().get());
        scoreDialog.setListener(new ScoreDialog.DialogListener() {
            @Override
            public void onCommnet(String content) {
                ChatMsgAdapter chatMsgAdapter = new ChatMsgAdapter();
                chatMsgAdapter.setViewType(3);
                chatMsgAdapter.setMsg("系统提示:" + content);
                chatMsgAdapter.setMsgType("text");
                chatMsgAdapter.setUuid("" + UUID.randomUUID());
                chatMsgAdapter.setTimestamp(System.currentTimeMillis() + "");
                chatMsgAdapter.setUid(myPref.userId().get());
                EventBus.getDefault().post(chatMsgAdapter, "sys_message");
            }

            @Override
            public void onCancle() {
                scoreDialog.dismiss();
            }
        });
        scoreDialog.show();
        scoreDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * System messages that contain the queue text go to the tv_topSys banner and stay out of the
     * list. Every other system row is appended and scrolled to, like an ordinary message.
     */
    @Subscriber(tag = "sys_message")
    public void receiveSysMsg(ChatMsgAdapter chatMsgAdapter) {
        LogUtil.loge("wss", "sys_message");
        if (getContext() == null) {
            return;
        }
        //正在排队中不显示
        if (chatMsgAdapter.getMsg().contains("正在排队")) {
            tv_topSys.setVisibility(View.VISIBLE);
            tv_topSys.setText(chatMsgAdapter.getMsg());
        } else {
            mRecyclerAdapter.add(chatMsgAdapter);
            myRecyclerView.smoothScrollToPosition(mRecyclerAdapter.getAllList().size() - 1);
        }
    }

    /**
     * Clears the initial loading overlay shown in onCreate. It does so only while that overlay is
     * still visible.
     */
    @Subscriber(tag = "hideView")
    public void hideLoadingView(String id) {
        if (isShowLoading()) {
            hideLoadingView();
            mytext.setVisibility(View.GONE);
        }
        LogUtil.loge("qqqqq", "QUESTION111");
    }

    /**
     * Acknowledgement handler, matched by msgId (for example "msgId_43"), and only for outgoing
     * row types 2, 4, 5, 6, 22 and 23. Rows without a uuid are skipped and the scan goes on past
     * them.
     */
    @Subscriber(tag = "refresh_suc")
    public void refreshMsg(String msgId) {
        LogUtil.loge("Carl", "[ChatFragment] refreshMsg  msgId:" + msgId);
        List<ChatMsgAdapter> chatMsgAdapterList = mRecyclerAdapter.getAllList();
        for (int i = 0; i < chatMsgAdapterList.size(); i++) {
            ChatMsgAdapter chatMsgAdapter = chatMsgAdapterList.get(i);
            // Rows without a uuid are skipped here.
            if (chatMsgAdapter.getUuid() == null) {
                continue;
            }
            LogUtil.logi("Carl", "[ChatFragment] refreshMsg  getViewType:" + chatMsgAdapter.getViewType() + ", chatMsgAdapter.getMsgId():" + chatMsgAdapter.getMsgId());
            int viewType = chatMsgAdapter.getViewType();
            // Only these outgoing view types can be acknowledged; incoming rows with the same
            // msgId are ignored.
            if (viewType == 6 || viewType == 2 || viewType == 22 || viewType == 23 || viewType == 4 || viewType == 5) {
                if (chatMsgAdapter.getMsgId().equals(msgId)) {
                    LogUtil.logi("Carl", "[ChatFragment] refreshMsg  getMsgId:" + chatMsgAdapter.getMsgId() + " 替换成功  msgId:" + msgId);
                    chatMsgAdapter.setIsSend("1");
                    chatMsgAdapter.setIsfailed("0");
                    // The delivered state is also written through LitepalDB, keyed by the row's
                    // uuid, so that reloading history no longer shows the row as pending.
                    LitepalDB.getInstance(getContext()).updateMsgToDB("", chatMsgAdapter.getUuid());

                    // A type-6 rating row is removed from the database and from the list once
                    // acknowledged. Removing index i is safe here because the loop breaks right
                    // after.
                    if (viewType == 6) {
                        LogUtil.logi("Carl", "[ChatFragment] refreshMsg  remove");
                        DataSupport.deleteAll(ChatMsgAdapter.class, "msgId=?", msgId);
                        mRecyclerAdapter.getAllList().remove(i);
                    }

                    mRecyclerAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }

    }

    /**
     * Send-timeout handler, matched by uuid rather than msgId. Only a row whose isSend is still
     * "0" is turned into a failed row, so a message already acknowledged stays sent. The scan
     * stops at the first uuid match. Rows without a uuid never match.
     */
    @Subscriber(tag = "refresh_fail")
    public void refreshFail(String uuid) {
        // Runs when a timer or a failed upload posts the uuid. That thread may differ from the UI
        // thread, depending on how EventBus delivers the "refresh_fail" tag.
        List<ChatMsgAdapter> chatMsgAdapterList = mRecyclerAdapter.getAllList();
        for (int i = 0; i < chatMsgAdapterList.size(); i++) {
            if (uuid.equals(chatMsgAdapterList.get(i).getUuid())) {
                if (chatMsgAdapterList.get(i).getIsSend().equals("0")) {
                    chatMsgAdapterList.get(i).setIsSend("0");
                    chatMsgAdapterList.get(i).setIsfailed("1");
                    mRecyclerAdapter.notifyDataSetChanged();
                }
                break;
            }
        }

    }

    /**
     * Connectivity receiver. registerReceiver replaces it and onDestroy unregisters it.
     */
    ConnectionChangeReceiver myReceiver;

    @Override
    public View getLoadingView() {
        return llLoading;
    }

    /**
     * Lets the activity forward raw touch events to myTouchListener, which collapses the panels
     * and the keyboard; onDestroyView removes it again.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((MainActivity) getActivity()).registerMyTouchListener(myTouchListener);
    }
    /**
     * Posts notifyDataSetChanged to the UI thread, for code that changes rows on a background
     * upload thread.
     */
    @UiThread
    void adapterRefresh() {
        mRecyclerAdapter.notifyDataSetChanged();
    }

    /**
     * Restores adjust-pan mode, which init switches to adjust-resize, and detaches the touch
     * listener. A null activity skips both steps.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtil.logd(TAG, "onDestroyView unRegisterMyTouchListener");
        MainActivity mainActivity = getMainActivity();
        if (mainActivity != null) {
            mainActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            mainActivity.unRegisterMyTouchListener(myTouchListener);
        }
    }

    /**
     * Runs before the views are bound. It starts the chat connection, builds the copy popup and
     * the adapter, and leaves list setup to init.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showLoadingView();
        // Passes a Visitor built from the stored account name and user id only when checkLogin()
        // is true; otherwise a null visitor is passed.
        ChatTools.getInstance(getActivity()).starService(myPref.connectId().get(), (checkLogin()) ? new Visitor(myPref.accountName().get(), myPref.userId().get()) : null);

        ChatTools.userHead = myPref.userPhotoUrl().get();

        // Posts "0" on the "chat_redIcon" tag as the chat opens.
        EventBus.getDefault().post("0", "chat_redIcon");


        contentView = LayoutInflater.from(getActivity()).inflate(R.layout.copy_layout, null);
        tv_copy = (TextView) contentView.findViewById(R.id.tv_copy);
        // The popup is focusable (last argument true), so it receives touches and can be dismissed
        // by them.
        myPop = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                true);

        // The row's viewType is also the RecyclerView view type: getItemViewType returns it,
        // getView builds the matching item view, and bindMySelf fills it in.
        mRecyclerAdapter = new MyRecyclerAdapter<ChatMsgAdapter, ItemView>(getContext()) {
            @Override
            protected ItemView getView(int viewType) {
                LogUtil.loge(ChatFragment.this.TAG, "getView  viewType:" + viewType);
                ItemView view;

                // 1 to 6 and 11 to 13 and 22 to 24 each map to one item class. Any other value
                // falls through to the system-message view.
                switch (viewType) {

                    case 1:
                        view = ChatLeftMessageItemView_.build(ChatFragment.this.getContext());
                        break;
                    case 2:
                        view = ChatRightMessageItemView_.build(ChatFragment.this.getContext());
                        break;
                    case 3://系统提示
                        view = ChatSystemMessageItemView_.build(ChatFragment.this.getContext());
                        break;
                    case 4:
                        view = ChatOrderItemView_.build(ChatFragment.this.getContext());
                        break;
                    case 5:
                        // Product card. Tapping it opens the product page, and tapping its failure
                        // marker resends it as a "product" message.
                        ChatProductItemView chatProductItemView = ChatProductItemView_.build(ChatFragment.this.getContext());
                        view = chatProductItemView;
                        chatProductItemView.setOnImageClickListener(new ChatRightMessageTextItemView.OnImageClickListener() {
                            @Override
                            public void onImageClick(ChatMsgAdapter chatMsgAdapter) {
                                //点击商品订单到商品详情
                                if (!TextUtils.isEmpty(chatMsgAdapter.getMsg()) && chatMsgAdapter.getMsg().contains(",")) {
                                    // The message holds "number,text"; for example "123,abc" opens
                                    // product 123 with "abc". With "123," split drops the empty
                                    // tail, so msg has one part and "" is passed.
                                    String[] msg = chatMsgAdapter.getMsg().split(",");


                                    if (msg.length > 1) {
                                        RouteTo.product(ChatFragment.this, Tool.parseInt(msg[0]), msg[1]);
                                    } else {
                                        RouteTo.product(ChatFragment.this, Tool.parseInt(msg[0]), "");
                                    }
                                }
                            }

                            @Override
                            public void onFailClick(ChatMsgAdapter chatMsgAdapter) {
                                // Resets the row to pending, resends it with false as the last
                                // argument, and starts a fresh 20-second timeout.
                                chatMsgAdapter.setIsSend("0");
                                chatMsgAdapter.setIsfailed("0");
                                ChatTools.getInstance(getActivity()).sendMessage("product", chatMsgAdapter, false);
                                startTimer(chatMsgAdapter);
                                mRecyclerAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onLongClick(ChatMsgAdapter chatMsgAdapter, int[] textloc, View llMessage, TextView tvContent, ImageView bobble) {
                            }
                        });
                        break;
                    case 6://投票区域
                        // Rating row. The chosen score and both ids go out as a "vote" message, in
                        // the order score, MID, QID, and a thank-you tip is shown.
                        ChatCommnetItemView chatCommnetItemView = ChatCommnetItemView_.build(ChatFragment.this.getContext());
                        view = chatCommnetItemView;
                        chatCommnetItemView.setListener(new ChatCommnetItemView.CommentListener() {
                            @Override
                            public void onCommnet(ChatMsgAdapter chatMsgAdapter, String score, String QID, String MID) {
                                LogUtil.loge("shaojiashaojia", "onCommnet");
                                ChatTools.getInstance(getActivity()).sendMessage("vote", chatMsgAdapter, score, MID, QID);

                                showTips("感谢评价");
                            }
                        });
                        break;

                    case 11://文字

                        // Incoming text bubble. A long press opens the copy popup over the bubble.
                        ChatLeftMessageItemTextView chatLeftMessageItemTextView = ChatLeftMessageItemTextView_.build(ChatFragment.this.getContext());
                        view = chatLeftMessageItemTextView;
                        chatLeftMessageItemTextView.setOnImageClickListener(new ChatRightMessageItemView.OnImageClickListener() {
                            @Override
                            public void onImageClick(ChatMsgAdapter chatMsgAdapter) {

                            }

                            @Override
                            public void onLongClick(ChatMsgAdapter chatMsgAdapter, int[] textloc, View llMessage, TextView tvContent, ImageView bobble) {
                                // Measuring with (0, 0) gives the popup its natural size before it
                                // is shown. The popup is then placed at x = textloc[0] + bubble
                                // width / 2 − contentView's measured height / 2 and at y =
                                // textloc[1] − 30 dp. For example, with x 100, width 400 and
                                // height 60, x is 100 + 200 − 30 = 270.
                                contentView.measure(0, 0);
                                LogUtil.loge("shaojia", textloc[0] + " 1  " + llMessage.getWidth() + " 2   " + contentView.getMeasuredHeight());
                                myPop.showAtLocation(llMessage, 0,
                                        textloc[0] + llMessage.getWidth() / 2 - contentView.getMeasuredHeight() / 2, textloc[1] - Tool.dip2px(ChatFragment.this.getContext(), 30));
                                myPop.setOutsideTouchable(true);

                                // Switches the bubble and its arrow to the selected drawables. The
                                // dismiss listener below switches them back.
                                llMessage.setBackgroundResource(R.drawable.chat_bubble_left_select);
                                bobble.setBackgroundResource(R.drawable.chat_left_arrow_select);

                                // Re-bound on every long press so that the button copies the text
                                // of the bubble pressed last. The copy is skipped if the fragment
                                // has lost its context, but the popup still closes.
                                tv_copy.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // 将文本内容放到系统剪贴板里。
                                        Context context = ChatFragment.this.getContext();
                                        if (context != null) {
                                            ClipboardManager cm = (ClipboardManager) context
                                                    .getSystemService(Context.CLIPBOARD_SERVICE);
                                            cm.setPrimaryClip(ClipData.newPlainText("Label", tvContent.getText().toString()));
                                        }
                                        myPop.dismiss();
                                    }
                                });
                                myPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                    @Override
                                    public void onDismiss() {
                                        llMessage.setBackgroundResource(R.drawable.chat_bubble_left);
                                        bobble.setBackgroundResource(R.drawable.chat_left_arrow);
                                    }
                                });
                            }
                        });
                        break;

                    case 12:
                        // Incoming image. The message text itself is passed as the picture
                        // location, with no prefix.
                        ChatLeftMessageItemImageView chatLeftMessageItemImageView = ChatLeftMessageItemImageView_.build(ChatFragment.this.getContext());
                        view = chatLeftMessageItemImageView;
                        chatLeftMessageItemImageView.setOnImageClickListener(new ChatRightMessageItemView.OnImageClickListener() {
                            @Override
                            public void onImageClick(ChatMsgAdapter chatMsgAdapter) {
                                LogUtil.loge("2017", chatMsgAdapter.getMsg());
                                RouteTo.toChatPic(ChatFragment.this, chatMsgAdapter.getMsg());
                            }

                            @Override
                            public void onLongClick(ChatMsgAdapter chatMsgAdapter, int[] textloc, View llMessage, TextView tvContent, ImageView bobble) {

                            }
                        });
                        break;

                    case 13:
                        // Incoming list of suggested questions. Tapping one sends the question
                        // text as a normal outgoing type-23 text message.
                        ChatLeftMessageItemQuestionView chatLeftMessageItemQuestionView = ChatLeftMessageItemQuestionView_.build(ChatFragment.this.getContext());
                        view = chatLeftMessageItemQuestionView;
                        chatLeftMessageItemQuestionView.setOnQuestionClickListener(new ChatLeftMessageItemQuestionView.OnQuestionClickListener() {
                            @Override
                            public void onQuestionClick(int id, String question) {

                                // Same row setup as sendTextmessage: the counter is raised first,
                                // so a counter of 7 gives "msgId_8", and the new value is written
                                // back to myPref.
                                messageId++;
                                ChatMsgAdapter chatMsgAdapter = new ChatMsgAdapter();
                                chatMsgAdapter.setMsgType("text");
                                chatMsgAdapter.setTimestamp(System.currentTimeMillis() + "");
                                chatMsgAdapter.setMsg(question);
                                chatMsgAdapter.setViewType(23);
                                chatMsgAdapter.setUid(myPref.userId().get());
                                chatMsgAdapter.setUuid(UUID.randomUUID() + "");
                                chatMsgAdapter.setIsread("0");
                                chatMsgAdapter.setIsSend("0");
                                chatMsgAdapter.setIsfailed("0");
                                chatMsgAdapter.setMsgId("msgId_" + messageId);
                                myPref.edit().msgId().put(messageId).apply();
                                LogUtil.logd("wss", "text+uuid" + chatMsgAdapter.getUuid());
                                ChatTools.getInstance(getActivity()).sendMessage("text", chatMsgAdapter, true);
                                startTimer(chatMsgAdapter);
                            }
                        });
                        break;

                    case 22://照片
                        // Outgoing photo. Tapping shows the picture, and tapping the failure
                        // marker asks before resending.
                        ChatRightMessageImageItemView chatLeftImageMessageItemView = ChatRightMessageImageItemView_.build(ChatFragment.this.getContext());
                        view = chatLeftImageMessageItemView;
                        chatLeftImageMessageItemView.setOnImageClickListener(new ChatRightMessageImageItemView.OnImageClickListener() {//图片
                            @Override
                            public void onImageClick(ChatMsgAdapter chatMsgAdapter) {
                                LogUtil.loge("jiashao", "clickclickclickclickclickclickclickclickclick");
                                // Once sent, msg holds the uploaded path; before that, the local
                                // tempImage is used. URL_IP is put in front in both cases.
                                if (chatMsgAdapter.getIsSend().equals("1")) {
                                    RouteTo.toChatPic(ChatFragment.this, ChatInstance.URL_IP + chatMsgAdapter.getMsg());
                                    LogUtil.loge("jiashao", "click111111");
                                } else {
                                    RouteTo.toChatPic(ChatFragment.this, ChatInstance.URL_IP + chatMsgAdapter.getTempImage());
                                    LogUtil.loge("jiashao", "click2222");
                                }
                            }

                            @Override
                            public void onFailClick(final ChatMsgAdapter item) {
                                // After confirmation, a row with empty msg was never uploaded, so
                                // it goes through upload and then send. A row with msg set is only
                                // resent.
                                showChatAlertDialog("确认重新发送信息", "", new DialogL.ClickListener() {
                                    @Override
                                    public void onConfirmClick() {
                                        if (TextUtils.isEmpty(item.getMsg())) {
                                            Runnable runnable = new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {

                                                        // Utils.upload blocks on the network, so it runs on
                                                        // its own Thread. An empty result or an IOException
                                                        // marks the row failed and posts "refresh_fail".
                                                        String upload_url = Utils.upload(ChatInstance.URL_UP_LOAD, item.getTempImage());
                                                        LogUtil.loge("wss", "upload_url----" + upload_url);
                                                        if (TextUtils.isEmpty(upload_url)) {
                                                            //上传失败后的展示
                                                            item.setIsfailed("1");
                                                            EventBus.getDefault().post(item.getUuid(), "refresh_fail");
                                                        } else {
                                                            // The upload path is stored on the row, saved, and
                                                            // passed to LitepalDB by uuid before sending, so a
                                                            // later retry takes the resend-only branch.
                                                            item.setIsSend("0");
                                                            item.setIsfailed("0");
                                                            item.setMsg(upload_url);
                                                            item.save();
                                                            LitepalDB.getInstance(ChatFragment.this.getContext()).addMsgToDB(upload_url, item.getUuid());
                                                            ChatTools.getInstance(getActivity()).sendMessage("img", item, false);

                                                            final TimerTask task = new TimerTask() {
                                                                @Override
                                                                public void run() {
                                                                    EventBus.getDefault().post(item.getUuid(), "refresh_fail");
                                                                }
                                                            };
                                                            Timer timer = new Timer();
                                                            timer.schedule(task, 20000);
                                                            // This code runs on the upload thread, so the list
                                                            // is refreshed through the @UiThread helper and not
                                                            // directly.
                                                            adapterRefresh();
                                                        }
                                                    } catch (IOException exception) {
                                                        exception.printStackTrace();
                                                        item.setIsfailed("1");
                                                        EventBus.getDefault().post(item.getUuid(), "refresh_fail");
                                                    }

                                                }
                                            };
                                            new Thread(runnable).start();
                                        } else {
                                            // A message that already has a server path is resent as
                                            // an image on the main thread, with the same 20 second
                                            // timeout as startTimer.
                                            item.setIsSend("0");
                                            item.setIsfailed("0");
                                            ChatTools.getInstance(getActivity()).sendMessage("img", item, false);
                                            final TimerTask task = new TimerTask() {
                                                @Override
                                                public void run() {
                                                    EventBus.getDefault().post(item.getUuid(), "refresh_fail");
                                                }
                                            };
                                            Timer timer = new Timer();
                                            timer.schedule(task, 20000);
                                            mRecyclerAdapter.notifyDataSetChanged();

                                        }
                                    }

                                    @Override
                                    public void onCancelClick() {
                                    }
                                });
                            }
                        });
                        break;
                    case 23:
                        // Outgoing text bubble. Its failure marker resends at once without a
                        // dialog, and a long press offers copy using the red bubble drawables.
                        ChatRightMessageTextItemView chatRightMessageTextItemView = ChatRightMessageTextItemView_.build(ChatFragment.this.getContext());
                        view = chatRightMessageTextItemView;
                        chatRightMessageTextItemView.setOnImageClickListener(new ChatRightMessageTextItemView.OnImageClickListener() {
                            @Override
                            public void onFailClick(final ChatMsgAdapter item) {
                                // Resend with false as the last argument, plus a fresh 20-second
                                // "refresh_fail" timer of its own, the same as startTimer.
                                item.setIsSend("0");
                                item.setIsfailed("0");
                                ChatTools.getInstance(getActivity()).sendMessage("text", item, false);
                                final TimerTask task = new TimerTask() {
                                    @Override
                                    public void run() {
                                        EventBus.getDefault().post(item.getUuid(), "refresh_fail");
                                    }
                                };
                                Timer timer = new Timer();
                                timer.schedule(task, 20000);
                                mRecyclerAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onLongClick(ChatMsgAdapter chatMsgAdapter, int[] textloc, View llMessage, TextView tvContent, ImageView bobble) {

                                // Same popup placement arithmetic as for incoming text, based on
                                // textloc, the bubble width and the popup's measured height.
                                contentView.measure(0, 0);
                                LogUtil.loge("shaojia", textloc[0] + " 1  " + llMessage.getWidth() + " 2   " + contentView.getMeasuredHeight());
                                myPop.showAtLocation(llMessage, 0,
                                        textloc[0] + llMessage.getWidth() / 2 - contentView.getMeasuredHeight() / 2, textloc[1] - Tool.dip2px(ChatFragment.this.getContext(), 30));
                                myPop.setOutsideTouchable(true);

                                llMessage.setBackgroundResource(R.drawable.red_msg_bg_select);
                                bobble.setBackgroundResource(R.drawable.chat_right_arrow_select);
                                tv_copy.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // 将文本内容放到系统剪贴板里。
                                        ClipboardManager cm = (ClipboardManager) ChatFragment.this.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                                        cm.setPrimaryClip(ClipData.newPlainText("Label", tvContent.getText().toString()));

                                        myPop.dismiss();
                                    }
                                });
                                myPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                    @Override
                                    public void onDismiss() {
                                        llMessage.setBackgroundResource(R.drawable.red_msg_bg);
                                        bobble.setBackgroundResource(R.drawable.chat_right_arrow);
                                    }
                                });
                            }

                            @Override
                            public void onImageClick(ChatMsgAdapter chatMsgAdapter) {
                            }
                        });
                        break;
                    case 24:
                        // Incoming link image. The message holds "image,url", and the part after
                        // the first comma is opened as a web page.
                        ChatLeftMessageItemLinkImageView chatLeftMessageItemLinkImageView = ChatLeftMessageItemLinkImageView_.build(ChatFragment.this.getContext());
                        view = chatLeftMessageItemLinkImageView;
                        chatLeftMessageItemLinkImageView.setOnImageClickListener(new ChatRightMessageItemView.OnImageClickListener() {
                            @Override
                            public void onImageClick(ChatMsgAdapter msg) {
                                String[] parts = msg.getMsg().toString().split(",");
                                RouteTo.image(ChatFragment.this, MoreType.URL, parts[1]);
                            }

                            @Override
                            public void onLongClick(ChatMsgAdapter chatMsgAdapter, int[] textloc, View llMessage, TextView tvContent, ImageView bobble) {

                            }
                        });
                        break;
                    default:
                        view = ChatSystemMessageItemView_.build(ChatFragment.this.getContext());
                        break;
                }
                // Full-width rows with wrapping height, so every item view stretches across the
                // list.
                RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                ((View) view).setLayoutParams(layoutParams);
                return view;
            }

            // A null row falls back to the base adapter's view type.
            @Override
            public int getItemViewType(int position) {
                ChatMsgAdapter chatMsgAdapter = getItem(position);
                if (chatMsgAdapter != null) {
                    return chatMsgAdapter.getViewType();
                }
                return super.getItemViewType(position);

            }

            // The instanceof checks run in order and the first match binds the row and returns
            // true. Only a view that matches none of them reaches the base implementation.
            @Override
            protected boolean bindMySelf(ChatMsgAdapter item, ItemView view) {
                if (view instanceof ChatLeftMessageItemView) {
                    ((ChatLeftMessageItemView) view).bind(item);
                    return true;
                }
                if (view instanceof ChatLeftMessageItemTextView) {
                    ((ChatLeftMessageItemTextView) view).bind(item);
                    return true;
                }
                if (view instanceof ChatLeftMessageItemImageView) {
                    ((ChatLeftMessageItemImageView) view).bind(item);
                    return true;
                }
                if (view instanceof ChatLeftMessageItemLinkImageView) {
                    ((ChatLeftMessageItemLinkImageView) view).bind(item);
                    return true;
                }
                if (view instanceof ChatRightMessageItemView) {
                    ((ChatRightMessageItemView) view).bind(item);
                    return true;
                }
                if (view instanceof ChatRightMessageTextItemView) {
                    ((ChatRightMessageTextItemView) view).bind(item);
                    return true;
                }

                if (view instanceof ChatRightMessageImageItemView) {
                    ((ChatRightMessageImageItemView) view).bind(item);
                    return true;
                }
                if (view instanceof ChatSystemMessageItemView) {
                    ((ChatSystemMessageItemView) view).bind(item);
                    return true;
                }
                if (view instanceof ChatOrderItemView) {
                    ((ChatOrderItemView) view).bind(item);
                    return true;
                }
                if (view instanceof ChatProductItemView) {
                    ((ChatProductItemView) view).bind(item);
                    return true;
                }
                if (view instanceof ChatLeftMessageItemQuestionView) {
                    ((ChatLeftMessageItemQuestionView) view).bind(item);
                    return true;
                }
                if (view instanceof ChatCommnetItemView) {
                    ((ChatCommnetItemView) view).bind(item);
                    return true;
                }
                return super.bindMySelf(item, view);
            }
        };
        moveRecycleview();
    }

    @Click(R.id.back)
    void clickBack() {
        back();
    }

    /**
     * Runs 700 ms after being called, on the UI thread. It returns early when the RecyclerView is
     * not bound yet, as when onCreate calls it before the views exist, and does nothing for an
     * empty list.
     */
    @UiThread(delay = 700)
    public void moveRecycleview() {
        if (myRecyclerView == null) {
            return;
        }
        if (mRecyclerAdapter.getAllList() != null && mRecyclerAdapter.getAllList().size() > 0) {
            myRecyclerView.smoothScrollToPosition(mRecyclerAdapter.getAllList().size() - 1);
        }
    }

    /**
     * Unregisters any earlier receiver first, so repeated calls leave only one registered.
     */
    public void registerReceiver() {
        if (myReceiver != null) {
            getActivity().unregisterReceiver(myReceiver);
        }
        IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        myReceiver = new ConnectionChangeReceiver();
        myReceiver.setListener(new ConnectionChangeReceiver.NetWorkEventListener() {
            @Override
            public void onNetChange(int netMobile) {

                LogUtil.loge("wss", "onNetChangeonNetChange" + netMobile);
                // A repeated state is ignored. A change to state 0 restarts the chat service with
                // the same arguments as onCreate, and any other new state is only recorded. For
                // example, 1 then 0 restarts, and 0 then 0 does nothing.
                if (FirstNetWorkstate == netMobile) {
                    return;
                }
                if (netMobile == 0) {
                    LogUtil.loge("wss", "onNetChangeonNetChange   start" + netMobile);
                    FirstNetWorkstate = netMobile;
                    ChatTools.getInstance(getActivity()).starService(myPref.connectId().get(), (checkLogin()) ? new Visitor(myPref.accountName().get(), myPref.userId().get()) : null);
                } else {
                    FirstNetWorkstate = netMobile;
                }
            }
        });

        getActivity().registerReceiver(myReceiver, intentFilter);
    }

    /**
     * Each offline message is reposted on "chat_message", so it goes through receiveMsg like a
     * live one.
     */
    @Subscriber(tag = "offlineMessage")
    public void receiveOfflineMsg(ArrayList<ChatMsgAdapter> chatMsgAdapterArrayList) {
        LogUtil.loge("wss", "offlinemessage");
        int size = chatMsgAdapterArrayList.size();
        for (int i = 0; i < size; i++) {
            ChatMsgAdapter chatMsgAdapter = chatMsgAdapterArrayList.get(i);
            EventBus.getDefault().post(chatMsgAdapter, "chat_message");
        }
    }


    /**
     * Clears the ChatTools.chatNum count each time the fragment resumes.
     */
    @Override
    public void onFragResume() {
        super.onFragResume();
        ChatTools.chatNum = 0;
    }

    // 初始化
    @AfterViews
    void init() {
        // Unregistering first prevents duplicate EventBus registration when the views are bound
        // again for the same instance.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().register(this);
        setHasOptionsMenu(true);
        //防止软件盘遮蔽消息栏
        Activity activity = getActivity();
        // Adjust-resize shrinks the layout above the keyboard. onDestroyView and onDestroy switch
        // back to adjust-pan.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);


        // The emoji picker lives in tab_content, which sits inside simile_layout. Selected faces
        // are appended to the edit box as spans.
        MyEmojiFragment simleFrag = MyEmojiFragment_.builder().build();
        simleFrag.setFaceOpreateListener(new MyEmojiFragment.OnFaceOprateListener() {
            @Override
            public void onFaceSelected(SpannableString faceStr) {
                chatFriend_message_edt.append(faceStr);
                ParseEmojiMsgUtil.convertToMsg(faceStr, getActivity());
            }

            @Override
            public void onFaceDeleted() {
                // The tail check matches only when the cursor is at the end and the last character
                // is "]". In that case the whole face from the last "[" is deleted; for
                // "hi[smile]" that removes 2 to 9 and leaves "hi". Otherwise one character before
                // the cursor is deleted, and nothing is deleted at position 0.
                int selection = chatFriend_message_edt.getSelectionStart();
                String text = chatFriend_message_edt.getText().toString();
                if (selection > 0) {
                    String tail = text.substring(selection - 1);
                    if ("]".equals(tail)) {
                        int start = text.lastIndexOf("[");
                        int end = selection;
                        chatFriend_message_edt.getText().delete(start, end);
                        return;
                    }
                    chatFriend_message_edt.getText().delete(selection - 1, selection);
                }

            }
        });
        // State loss is allowed here, so the replace still commits when init runs after the
        // fragment's state has been saved.
        getChildFragmentManager().beginTransaction().replace(R.id.tab_content, simleFrag).commitAllowingStateLoss();

        initListener();//初始化点击监听
        initRecyclerView();// 初始化适配器

        // Loads the first page. offset is 0 here and newestId is still Long.MAX_VALUE, so the
        // newest ten rows of this user come back.
        getMessageFromDB();

        // Opening from a product sends its card at once: a type-5 "product" row with its own
        // msgId, a stored counter and a 20-second timeout.
        if (productNo != null) {
            messageId++;
            ChatMsgAdapter chatMsgAdapter = new ChatMsgAdapter();
            chatMsgAdapter.setMsgType("product");
            chatMsgAdapter.setTimestamp(System.currentTimeMillis() + "");
            chatMsgAdapter.setMsg(productNo);
            chatMsgAdapter.setViewType(5);
            chatMsgAdapter.setUid(myPref.userId().get());
            chatMsgAdapter.setUuid(UUID.randomUUID() + "");
            chatMsgAdapter.setIsread("0");
            chatMsgAdapter.setIsSend("0");
            chatMsgAdapter.setIsfailed("0");
            chatMsgAdapter.setMsgId("msgId_" + messageId);
            chatMsgAdapter.setProduct_name(productName);
            chatMsgAdapter.setVolume(productVolum);
            chatMsgAdapter.setProduct_pic(productImage);
            chatMsgAdapter.setPrice(productTag);
            LogUtil.logd("wss", "text+uuid" + chatMsgAdapter.getUuid());
            ChatTools.getInstance(getActivity()).sendMessage("product", chatMsgAdapter, true);
            myPref.edit().msgId().put(messageId).apply();

            startTimer(chatMsgAdapter);
        }
        // Each passed-in message is saved first. Image rows are then shown and uploaded on a
        // thread, while other rows are sent as text; every row gets a timeout.
        if (chatMsgAdapterArrayList != null && chatMsgAdapterArrayList.size() > 0) {
            for (final ChatMsgAdapter chatMsgAdapter : chatMsgAdapterArrayList) {
                LogUtil.loge("wss", chatMsgAdapter.toString());
                chatMsgAdapter.save();
                if (chatMsgAdapter.getMsgType().equals("img")) {
                    EventBus.getDefault().post(chatMsgAdapter, "chat_message");
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            try {
                                String upload_url = Utils.upload(ChatInstance.URL_UP_LOAD, chatMsgAdapter.getTempImage());
                                LogUtil.loge("wss", "upload_url----" + upload_url);
                                if (TextUtils.isEmpty(upload_url)) {
                                    //上传失败后的展示
                                    chatMsgAdapter.setIsfailed("1");
                                    EventBus.getDefault().post(chatMsgAdapter.getUuid(), "refresh_fail");
                                } else {
                                    chatMsgAdapter.setIsSend("0");
                                    chatMsgAdapter.setMsg(upload_url);
                                    LitepalDB.getInstance(getContext()).addMsgToDB(upload_url, chatMsgAdapter.getUuid());
                                    ChatTools.getInstance(getContext()).sendMessage("img", chatMsgAdapter, true);
                                }
                            } catch (IOException exception) {
                                exception.printStackTrace();
                                EventBus.getDefault().post(chatMsgAdapter.getUuid(), "refresh_fail");
                            }

                        }
                    };
                    new Thread(runnable).start();
                    startTimer(chatMsgAdapter);
                } else {
                    ChatTools.getInstance(getActivity()).sendMessage("text", chatMsgAdapter, true);
                    startTimer(chatMsgAdapter);
                }
            }
        }

        swipeRefreshLayout.setColorSchemeResources(R.color.main_green, R.color.orange, R.color.coupon_red);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pulling is ignored while the first load is still showing, and once canPull is
                // false only a tip is shown.
                if (isShowLoading()) {
                    hideRefreshLayout();
                    return;
                }
                if (!canPull) {
                    hideRefreshLayout();
                    showTips("没有更多数据了");
                    return;
                }
                // Moves one page (10 rows) further back. getMessageFromDB then puts the older rows
                // above the current ones.
                offset += 10;

                getMessageFromDB();

            }
        });
        // Registered last, after the list and listeners are ready, because a network change can
        // restart the service.
        registerReceiver();

        initBottomView();
    }

    private void initBottomView() {


        // Fetches the shortcut list shown under the chat. The callback checks the activity and
        // ll_chatLiner, which are gone if the response arrives after the view is destroyed.
        postReq(new MessageSevice.ChatGotoList(), new BaseRequestListener<ChatGotoInfoRequest>() {

            @Override
            public void onSuccess(ChatGotoInfoRequest request) {
                LogUtil.logd("jiajia", "OrderInfo two");
                Activity activity = getActivity();
                if (activity == null || ll_chatLiner == null) {
                    return;
                }

                // One clickable chat_goto_item per entry, each holding the entry in a final local
                // for its listener.
                for (int i = 0; i < request.getData().size(); i++) {
                    View v = LayoutInflater.from(activity).inflate(R.layout.chat_goto_item, null);
                    TextView tv_goto = (TextView) v.findViewById(R.id.tv_goto);
                    tv_goto.setText(request.getData().get(i).getName());
                    final ChatGotoInfo chatGotoInfo = request.getData().get(i);
                    tv_goto.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The type string is first mapped to an index, then routed. "coupon"
                            // and "url" both open the entry's URL full screen. An unknown type
                            // keeps -1 and opens nothing, but the analytics event below is still
                            // sent.
                            String type = chatGotoInfo.getType();
                            int gotoId = -1;
                            switch (type) {
                                case "refund":
                                    gotoId = 0;
                                    break;
                                case "invoice":
                                    gotoId = 1;
                                    break;
                                case "pendingorder":
                                    gotoId = 2;
                                    break;
                                case "coupon":
                                    gotoId = 3;
                                    break;
                                case "userinfo":
                                    gotoId = 4;
                                    break;
                                case "url":
                                    gotoId = 5;
                                    break;
                            }
                            switch (gotoId) {
                                case 0:
                                    RouteTo.issueReportCenter(ChatFragment.this);//申请退款
                                    break;
                                case 1:
                                    RouteTo.invoiceTab(ChatFragment.this, OrderStatus.ALL);
                                    break;
                                case 2:
                                    RouteTo.orderList(ChatFragment.this, OrderStatus.ALL);
                                    break;
                                case 3:
                                    RouteTo.image(ChatFragment.this, MoreType.URL_FULLSCREEN, chatGotoInfo.getUrl());
                                    break;
                                case 4:
                                    RouteTo.userInfo(ChatFragment.this, null);
                                    break;
                                case 5://url
                                    RouteTo.image(ChatFragment.this, MoreType.URL_FULLSCREEN, chatGotoInfo.getUrl());
                                    break;
                            }
                            Map<String, String> map = new HashMap<>();
                            map.put("cs_type", chatGotoInfo.getName());
                            catchCollectionAction("chooseCSType", map);
                        }
                    });
                    ll_chatLiner.addView(v);
                }

            }

            @Override
            public void onFailed(SpiceException spiceException) {
                super.onFailed(spiceException);
            }
        }, false);
    }

    /**
     * Saves and shows every message buffered in ChatTools, then clears the shared list so the same
     * messages are not shown twice.
     */
    private void getMessageFromOffline() {
        if (ChatTools.chatMsgAdapterArrayList != null && ChatTools.chatMsgAdapterArrayList.size() > 0) {
            int size = ChatTools.chatMsgAdapterArrayList.size();
            for (int i = 0; i < size; i++) {

                ChatMsgAdapter chatMsgAdapter = ChatTools.chatMsgAdapterArrayList.get(i);
                chatMsgAdapter.save();
                EventBus.getDefault().post(chatMsgAdapter, "chat_message");
            }
            ChatTools.chatMsgAdapterArrayList.clear();
        }
    }

    /**
     * Stops the spinner 500 ms later, on the UI thread. The null check covers a view that is
     * already destroyed.
     */
    @UiThread(delay = 500)
    void hideRefreshLayout() {
        if (swipeRefreshLayout == null) {
            return;
        }
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Pages stored history into the top of the list, newest ten first.
     */
    void getMessageFromDB() {
        LogUtil.loge(TAG, "getMessageFromDB  messageId:" + messageId);
        LogUtil.loge(TAG, "getMessageFromDB  userId:" + myPref.userId().get());


        // Without a connection id nothing is loaded, and the spinner is stopped.
        if (TextUtils.isEmpty(myPref.connectId().get())) {
            hideRefreshLayout();
            return;
        }
        List<ChatMsgAdapter> chatMsgAdapterList = new ArrayList<>();

        try {
            // Newest first, limited to ids ≤ newestId, 10 per page, skipping offset rows. For
            // example, the first page returns ids 50 to 41 and pins newestId at 50, and the next
            // pull with offset 10 returns 40 to 31, whatever has arrived since. An exception
            // leaves the list empty, and the else branch then ends paging.
            chatMsgAdapterList = DataSupport.order("id desc").where("uid =? and id <= ?", myPref.userId().get(), String.valueOf(newestId)).limit(10).offset(offset).find(ChatMsgAdapter.class);

        } catch (Exception exception) {
            LogUtil.loge(TAG, "ExceptionExceptionExceptionException");
        }


        if (chatMsgAdapterList != null && chatMsgAdapterList.size() > 0) {
            // A short page means the oldest rows are reached.
            if (chatMsgAdapterList.size() != 10) {
                canPull = false;
            }
            // Only the first non-empty page pins newestId, because it is still Long.MAX_VALUE
            // then.
            if (newestId == Long.MAX_VALUE) {
                newestId = chatMsgAdapterList.get(0).getId();
            }
            // Reversed to oldest-first, so that addListTop keeps chronological order above the
            // rows already shown.
            Collections.reverse(chatMsgAdapterList);
            LogUtil.logd(TAG, "  getMessageFromDB  " + chatMsgAdapterList.size() + "  " + myPref.connectId().get());

            for (int i = 0; i < chatMsgAdapterList.size(); i++) {
                ChatMsgAdapter chatMsgAdapter = chatMsgAdapterList.get(i);
                LogUtil.logd(TAG, "  getMessageFromDB  getMsgId:" + chatMsgAdapter.getMsgId() + ", getViewType：" + chatMsgAdapter.getViewType());
                // A stored row that is neither sent nor failed is shown as failed, so its resend
                // control appears.
                if (chatMsgAdapter.getIsSend().equals("0") && chatMsgAdapter.getIsfailed().equals("0")) {
                    chatMsgAdapter.setIsfailed("1");
                }
                String chatMsgAdapterMsgId = chatMsgAdapter.getMsgId();
                // Restores the counter from ids of the form "msgId_N"; "msgId_42" gives 42. The
                // counter only rises, so an older page never lowers it.
                if (Tool.isEffective(chatMsgAdapterMsgId)) {
                    messageId = Math.max(messageId, Tool.parseInt(chatMsgAdapterMsgId.split("_")[1]));
                }
            }

            // The query can finish after the fragment has detached. The adapter is then left
            // untouched.
            if (getContext() == null) {
                return;
            }
            mRecyclerAdapter.addListTop(chatMsgAdapterList);
            hideRefreshLayout();

            LogUtil.loge(TAG, "getMessageFromDB  end messageId:" + messageId);

        } else {
            canPull = false;
            hideRefreshLayout();
        }
    }

    /**
     * The adapter built in onCreate is attached here, once the RecyclerView is bound; init calls
     * this before the first history load.
     */
    public void initRecyclerView() {
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        myRecyclerView.setLayoutManager(mLinearLayoutManager);
        myRecyclerView.setAdapter(mRecyclerAdapter);

    }

    /**
     * Makes the action bar transparent only while the fragment is really visible.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        LogUtil.logi("Carl", TAG + " onCreateOptionsMenu :: ");
        if (!isRealVisible()) {
            return;
        }
        setActionBarBackgroundTransparent(true);

    }

    /**
     * Each view gets its own btnClickListener instance; they all dispatch on the clicked view's
     * id.
     */
    private void initListener() {
        chatFriend_sendmessage_btn.setOnClickListener(new btnClickListener());// 监听点击事件
        send_button.setOnClickListener(new btnClickListener());
        chat_product_smile_btn.setOnClickListener(new btnClickListener());
        LogUtil.logd("shaojia", "chatFriend_message_edt clicklistener");
        chatFriend_message_edt.setOnClickListener(new btnClickListener());
        photo_option.setOnClickListener(new btnClickListener());
        album_option.setOnClickListener(new btnClickListener());
        my_order.setOnClickListener(new btnClickListener());
    }


    /**
     * Handles every input-bar click. ClickStatus and ClickStatus2 record which panel is open, and
     * setLayoutVisiable shows or hides it.
     */
    class btnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int id = v.getId();

            LogUtil.logd(TAG, "btnClickListener  onClick  i:" + id);

            switch (id) {
                case R.id.chatFriend_sendmessage_btn:// +键
                    // The plus button hides the keyboard and forgets the emoji state. 700 ms later
                    // it toggles the options panel and turns the icon from 0 to 45 degrees or
                    // back.
                    isSoftInputActive();
                    LogUtil.logd(TAG, "btnClickListener  onClick  chatFriend_sendmessage_btn:");
                    ClickStatus2 = 0;
                    LogUtil.logd("JJJ", "ClickStatus2=0  794");
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The delayed runnable can fire after the views are gone; the null
                            // check skips it then.
                            if (chatFriend_sendmessage_btn == null) {
                                return;
                            }
                            if (ClickStatus == 0) {
                                Tool.startAnimation(chatFriend_sendmessage_btn, 0, 45);
                                setLayoutVisiable(options_layout);
                                LogUtil.loge("shaojia", "showoptions_layout1");
                                ClickStatus = 1;
                            } else {
                                Tool.startAnimation(chatFriend_sendmessage_btn, 45, 0);
                                setLayoutVisiable(chatFriend_message_edt);
                                ClickStatus = 0;
                            }
                        }
                    }, 700);

                    break;
                // Tapping the edit box closes either panel and turns the plus icon back if it was
                // open.
                case R.id.chatFriend_message_edt:// 文本
                    LogUtil.logd(TAG, "btnClickListener  onClick  chatFriend_message_edt:");
                    if (ClickStatus == 1) {
                        Tool.startAnimation(chatFriend_sendmessage_btn, 45, 0);
                        ClickStatus = 0;
                    }
                    if (ClickStatus2 == 1) {
                        ClickStatus2 = 0;
                        LogUtil.logd("JJJ", "ClickStatus2=0  847");
                    }

                    setLayoutVisiable(chatFriend_message_edt);
                    break;
                // The smile button closes the options panel, hides the keyboard, and 700 ms later
                // toggles the emoji panel using ClickStatus2.
                case R.id.chat_product_smile_btn:// 笑脸
                    LogUtil.logd(TAG, "btnClickListener  onClick  chat_product_smile_btn  ClickStatus:" + ClickStatus);
                    if (ClickStatus == 1) {
                        Tool.startAnimation(chatFriend_sendmessage_btn, 45, 0);
                        ClickStatus = 0;
                    }
                    isSoftInputActive();//隐藏键盘

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (ClickStatus2 == 1) {
                                LogUtil.loge(TAG, "showsimile_layout  ClickStatus2:" + "1");
                                setLayoutVisiable(chatFriend_message_edt);
                                ClickStatus2 = 0;
                            } else {
                                LogUtil.loge(TAG, "showsimile_layout  ClickStatus2:" + ClickStatus2);
                                setLayoutVisiable(simile_layout);
                                ClickStatus2 = 1;
                            }
                        }
                    }, 700);
                    break;
                // Camera, gallery and order list are refused while queued (islineup) or when the
                // conversation can no longer send (isCanSend false).
                case R.id.photo_option://打开照相机
                    LogUtil.logd(TAG, "btnClickListener  onClick  photo_option:");
                    if (islineup) {

                        showTips("客服繁忙，请耐心等待");
                        return;
                    }
                    if (!isCanSend) {
                        showTips("对话断开了，不能发消息了哦");
                        return;
                    }
                    selectPhotoFromCamera();
                    break;
                case R.id.album_option://打开相册
                    LogUtil.logd(TAG, "btnClickListener  onClick  album_option:");

                    if (islineup) {

                        showTips("客服繁忙，请耐心等待");
                        return;
                    }
                    if (!isCanSend) {
                        showTips("对话断开了，不能发消息了哦");
                        return;
                    }
                    selectPhotoFromData();
                    break;
                case R.id.my_order://我的订单
                    LogUtil.logd(TAG, "btnClickListener  onClick  my_order:");

                    if (islineup) {
                        showTips("客服繁忙，请耐心等待");
                        return;
                    }
                    if (!isCanSend) {
                        showTips("对话断开了，不能发消息了哦");
                        return;
                    }
                    RouteTo.orderListChat(ChatFragment.this, OrderStatus.ALL);
                    break;

                // Sends the edit box contents; sendTextmessage does its own queue and connection
                // checks.
                case R.id.send_button://底部发送按钮
                    LogUtil.logd(TAG, "btnClickListener  onClick  send_button:");

                    sendTextmessage();
                    break;
            }

        }

    }

    /**
     * 从图库选择图片
     */
    private void selectPhotoFromData() {
        // Each picked image becomes its own outgoing photo message. The single-path callback only
        // logs.
        PhotoTools photoTool = new PhotoTools(new PhotoTools.PhotoToolsListener() {
            @Override
            public void onSuccess(String imgPath, String fileName) {
                LogUtil.logi(TAG, "onSuccess  图片获取  imgPath:" + imgPath);
            }

            @Override
            public void onSuccess(ArrayList<MyPath> returnPaths) {
                LogUtil.logi(TAG, "onSuccess  图片获取  returnPaths:" + returnPaths);
                // Turns the plus icon back and shows the keyboard row before the new rows are
                // added.
                Tool.startAnimation(chatFriend_sendmessage_btn, 45, 0);
                setLayoutVisiable(chatFriend_message_edt);

                List<String> list = new ArrayList<>();
                for (int i = 0; i < returnPaths.size(); i++) {
                    list.add(returnPaths.get(i).getOriginalPath());
                }

                // Each picture raises messageId. Unlike the camera path, the counter is not
                // written back to myPref here.
                for (String imgspath : list) {
                    messageId++;
                    final ChatMsgAdapter chatMsgAdapter = new ChatMsgAdapter();
                    chatMsgAdapter.setMsgType("img");
                    chatMsgAdapter.setTimestamp(System.currentTimeMillis() + "");
                    // msg stays empty until the upload returns. The failure-resend dialog uses
                    // that empty value to decide whether an upload is still needed.
                    chatMsgAdapter.setMsg("");
                    chatMsgAdapter.setViewType(22);
                    chatMsgAdapter.setUid(myPref.userId().get());
                    chatMsgAdapter.setUuid(UUID.randomUUID() + "");
                    chatMsgAdapter.setTempImage(imgspath);
                    chatMsgAdapter.setIsread("0");
                    chatMsgAdapter.setIsSend("0");
                    chatMsgAdapter.setIsfailed("0");
                    chatMsgAdapter.setMsgId("msgId_" + messageId);
                    LogUtil.logi(TAG, "onSuccess  图片获取  imgspath:" + imgspath + ", uuid:" + chatMsgAdapter.getUuid());
                    // Saved and shown before the upload starts, so the picture appears at once
                    // from its local path.
                    chatMsgAdapter.save();
                    EventBus.getDefault().post(chatMsgAdapter, "chat_message");
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            try {

                                String upload_url = Utils.upload(ChatInstance.URL_UP_LOAD, chatMsgAdapter.getTempImage());
                                LogUtil.logi(TAG, "upload_url   response:" + upload_url);
                                if (TextUtils.isEmpty(upload_url)) {
                                    //上传失败后的展示
                                    chatMsgAdapter.setIsfailed("1");
                                    EventBus.getDefault().post(chatMsgAdapter.getUuid(), "refresh_fail");
                                } else {
                                    // On success the row keeps isSend "0" and only gains the
                                    // server path, which is passed to LitepalDB by uuid. Delivery
                                    // is confirmed later by "refresh_suc".
                                    chatMsgAdapter.setIsSend("0");
                                    chatMsgAdapter.setMsg(upload_url);
                                    LitepalDB.getInstance(getContext()).addMsgToDB(upload_url, chatMsgAdapter.getUuid());
                                    ChatTools.getInstance(getContext()).sendMessage("img", chatMsgAdapter, true);
                                }
                            } catch (IOException exception) {
                                exception.printStackTrace();
                                chatMsgAdapter.setIsfailed("1");
                                EventBus.getDefault().post(chatMsgAdapter.getUuid(), "refresh_fail");
                            }
                        }
                    };
                    // The timeout starts together with the upload, so a slow upload and a lost
                    // acknowledgement both end in "refresh_fail" after 20 seconds.
                    new Thread(runnable).start();
                    startTimer(chatMsgAdapter);
                }
            }

            @Override
            public void onFailed(int errorType) {
                LogUtil.logi(TAG, "onFailed   errorCode:" + errorType);
            }
        });

        ArrayList<MyPath> selectedPic = new ArrayList<>();
        photoTool.launchPhotoPicker(getMainActivity(), 3, true, selectedPic);
    }

    /**
     * Starts a capture after checking that the conversation can still send.
     */
    private void selectPhotoFromCamera() {

        if (!isCanSend) {
            showTips("对话断开了，不能发消息了哦");
            return;
        }

        // From Android 6 on, both camera and storage read permission are needed; if either one is
        // missing, both are requested with code 8 and the camera opens only when they are granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
            MyPermissionManager.getInstance().requestPermission(getActivity(), new MyPermissionManager.OnGetPermissionListener() {
                @Override
                public void onGetPermission() {
                    openCamera();
                }

                @Override
                public void onFailed() {
                    String s = getResources().getString(R.string.permission_fail_camera) + "和存储空间读写权限";
                    ViewUtil.showPermisstionTips(getActivity(), s);
                }
            }, 8, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE});
        } else {

            openCamera();
        }
    }

    /**
     * Starts the system camera writing into a temporary file. If the file cannot be made, nothing
     * is started.
     */
    private void openCamera() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri = getTempUri();//文件uri
        if (uri == null) {
            return;
        }


        // EXTRA_OUTPUT makes the camera write the full image to the file behind the uri.
        // onActivityResult then reads picFileTemp, not the returned intent.
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(cameraIntent, PHOTO_WITH_CAMERA);
        Tool.startAnimation(chatFriend_sendmessage_btn, 45, 0);
        setLayoutVisiable(chatFriend_message_edt);

    }

    /**
     * Creates a new temp file in picFileTemp and wraps it in a content uri that the camera app can
     * write to.
     */
    private Uri getTempUri() {
        picFileTemp = getTempFile();
        if (picFileTemp == null) {
            return null;
        }
        // The authority string has to match a FileProvider declared in the app manifest, or
        // getUriForFile throws.
        return FileProvider.getUriForFile(getActivity(), "com.welrirex.teltavia.provider", picFileTemp);

    }

    /**
     * Makes a fresh "picTemp*.jpg" in the photo temp directory. On IOException it shows a storage
     * permission tip and returns null.
     */
    private File getTempFile() {
        File picFileTemp;
        try {
            picFileTemp = Filestool.mkTempfile("picTemp", ".jpg", Constants.path_photoTemp);
        } catch (IOException exception) {
            showTips("请打开存储空间读写权限");
            return null;
        }
        return picFileTemp;
    }

    /**
     * Sends the edit box text as an outgoing type-23 message, unless queued, disconnected or
     * empty.
     */
    private void sendTextmessage() {
        if (islineup) {
            showTips("客服繁忙，暂不能发消息，请耐心等待");
            return;
        }

        if (!isCanSend) {
            showTips("对话断开了，不能发消息了哦");
            return;
        }

        // getEditMsg returns null for empty input and otherwise clears the box, so text is
        // consumed only when it will be sent.
        String msg = getEditMsg();
        LogUtil.logd(TAG, "sendTextmessage  msg:" + msg);
        if (msg == null) {
            showTips("消息不能为空");
            return;
        }
        // Counter 41 becomes 42 and the row gets "msgId_42"; "refresh_suc" later matches on that
        // id.
        messageId++;
        ChatMsgAdapter chatMsgAdapter = new ChatMsgAdapter();
        chatMsgAdapter.setMsgType("text");
        chatMsgAdapter.setTimestamp(System.currentTimeMillis() + "");
        chatMsgAdapter.setMsg(msg);
        chatMsgAdapter.setViewType(23);
        chatMsgAdapter.setUid(myPref.userId().get());
        chatMsgAdapter.setUuid(UUID.randomUUID() + "");
        chatMsgAdapter.setIsread("0");
        chatMsgAdapter.setIsSend("0");
        chatMsgAdapter.setIsfailed("0");
        chatMsgAdapter.setMsgId("msgId_" + messageId);
        LogUtil.logd(TAG, "sendTextmessage  设置了msgId_ ChatFragment.messageId:" + messageId);
        // Storing the counter lets a new session go on from the last number.
        myPref.edit().msgId().put(messageId).apply();

        LogUtil.logd(TAG, "sendTextmessage  text+uuid chatMsgAdapter.getUuid():" + chatMsgAdapter.getUuid());

        // true is passed as the last argument here and for other first sends, while the resend
        // paths pass false.
        ChatTools.getInstance(getActivity()).sendMessage("text", chatMsgAdapter, true);

        startTimer(chatMsgAdapter);
    }

    /**
     * Converts emoji spans in the edit box back to message text before it is checked.
     */
    private String getEditMsg() {
        String msg = ParseEmojiMsgUtil.convertToMsg(chatFriend_message_edt.getText(), getMainActivity());
        LogUtil.logd(TAG, "getEditMsg  msg:" + msg);
        if (msg == null || msg.length() <= 0) {
            return null;
        } else {
            chatFriend_message_edt.setText("");
        }
        return msg;
    }

    /**
     * Shows the keyboard row, the options panel or the emoji panel, by the id of the view passed
     * in. Only the keyboard case resets both status flags; the panel cases leave them to the
     * caller.
     */
    private void setLayoutVisiable(View v) {
        if (v == null) {
            return;
        }
        v.getId();
        switch (v.getId()) {

            case R.id.chatFriend_message_edt:// 键盘
                chatFriend_sendmessage_btn.setImageResource(R.drawable.gengduo);
                ClickStatus = 0;
                ClickStatus2 = 0;


                options_layout.setVisibility(View.GONE);
                simile_layout.setVisibility(View.GONE);
                break;

            case R.id.options_layout:// 选择功能键盘
                options_layout.setVisibility(View.VISIBLE);
                simile_layout.setVisibility(View.GONE);
                chatFriend_sendmessage_btn.setImageResource(R.drawable.gengduo);


                break;
            case R.id.simile_layout:// 表情
                options_layout.setVisibility(View.GONE);

                simile_layout.setVisibility(View.VISIBLE);

                chatFriend_sendmessage_btn.setImageResource(R.drawable.gengduo);
                break;

        }
        // An open panel or the keyboard makes the list shorter: the newest message is scrolled back into view.
        moveRecycleview();
    }

    /**
     * Hides the keyboard for the focused view. Any exception is swallowed, including the one when
     * no view has focus and getCurrentFocus returns null.
     */
    private void isSoftInputActive() {
        try {
            if (imm == null) {
                imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            }
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
        }
    }

    /**
     * Unregisters the receiver and EventBus, clears the photo temp directory and the unread count,
     * then restores adjust-pan mode if an activity is still attached.
     */
    @Override
    public void onDestroy() {
        getActivity().unregisterReceiver(myReceiver);
        EventBus.getDefault().unregister(this);
        PhotoTools.clearDir();
        ChatTools.chatNum = 0;
        super.onDestroy();
        Activity activity = getActivity();
        if (activity != null) {
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    @Subscriber(tag = "msg")
    public void getMsg(ChatMsgAdapter chatMsgAdapter) {
    }

    @Subscriber(tag = "order")
    public void getOrderName(String product_name) {
    }

    /**
     * Handles every touch the activity forwards, but acts only on ACTION_DOWN.
     */
    MainActivity.MyTouchListener myTouchListener = new MainActivity.MyTouchListener() {

        @Override
        public void onTouchEvent(MotionEvent ev) {
            LogUtil.logd("JJJ", ev.getAction() + "------");
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                // A touch outside both the edit box and the send button hides the keyboard.
                if (isShouldHideKeyboard(chatFriend_message_edt, send_button, ev)) {
                    LogUtil.logd("JJJ", "do itClickStatus2" + ClickStatus2 + "   ClickStatus" + ClickStatus);

                    Tool.hideSoftInput(getActivity(), chatFriend_message_edt);
                    // An open panel closes only when the touch is above the edit box, that is on
                    // the message list. Touches on the panels below keep them open.
                    if (ClickStatus == 1 || ClickStatus2 == 1) {

                        if (!isShouldHideViews(chatFriend_message_edt, ev)) {
                            LogUtil.logd("JJJ", "do it11111");
                            if (ClickStatus == 1) {
                                Tool.startAnimation(chatFriend_sendmessage_btn, 45, 0);
                            }

                            chatFriend_sendmessage_btn.setImageResource(R.drawable.gengduo);
                            ClickStatus = 0;
                            ClickStatus2 = 0;
                            options_layout.setVisibility(View.GONE);

                            simile_layout.setVisibility(View.GONE);

                        }
                    }
                }
                // A touch inside the edit box or the send button also closes both panels and turns
                // the plus icon back.
                if (!isShouldHideKeyboard(chatFriend_message_edt, send_button, ev)) {
                    chatFriend_sendmessage_btn.setImageResource(R.drawable.gengduo);
                    if (ClickStatus == 1) {
                        Tool.startAnimation(chatFriend_sendmessage_btn, 45, 0);
                    }
                    LogUtil.logd("JJJ", "do it22222");
                    ClickStatus = 0;
                    ClickStatus2 = 0;
                    options_layout.setVisibility(View.GONE);

                    simile_layout.setVisibility(View.GONE);

                }
            }
        }
    };

    // 点击位置不在该控件上方时返回 true
    protected boolean isShouldHideViews(View v, MotionEvent event) {

        // Only the top edge is used: the result is true when the touch y is at or below the view's
        // top. For example, with top 1700, y = 1650 gives false and y = 1750 gives true.
        int[] leftTopBtn = {0, 0};
        v.getLocationInWindow(leftTopBtn);
        int top = leftTopBtn[1];
        int bottom = top + v.getHeight();
        int right = leftTopBtn[0] + v.getWidth();
        return !(event.getY() < top);

    }

    // 点击位置既不在输入框内也不在发送按钮内时返回 true
    protected boolean isShouldHideKeyboard(View v, View editText, MotionEvent event) {
        // The second parameter receives send_button at the call site. Bounds are strict, so a
        // touch exactly on an edge counts as outside. For example, an edit box at (0,1700) sized
        // 800x120 contains (400,1750), so the result is false.
        if (v != null && (v instanceof EdittextCanClear)) {
            int[] leftTop = {0, 0};
            int[] rightTop = {0, 0};
            //获取发送按钮到left和top
            editText.getLocationInWindow(rightTop);
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();

            int left1 = rightTop[0];
            int top1 = rightTop[1];
            int bottom1 = top1 + editText.getHeight();
            int right1 = left1 + editText.getWidth();

            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else if (event.getX() > left1 && event.getX() < right1
                    && event.getY() > top1 && event.getY() < bottom1) {
                // 点击的是发送按钮区域
                return false;

            } else


                return true;
        }

        // A first view that is null or not an EdittextCanClear never asks to hide.
        return false;
    }


    /***
     * 设置标题
     */
    @Override
    protected CharSequence getTitle() {
        return "在线客服";
    }

    /**
     * Only the camera request is handled here, with the same upload, send and timeout steps as a
     * gallery image.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 拍照消息
            case PHOTO_WITH_CAMERA:
                // Only a successful capture is sent. picFileTemp is made again when it is null,
                // and a missing or empty file only shows a tip.
                if (Activity.RESULT_OK == resultCode) {

                    if (picFileTemp == null) {
                        picFileTemp = getTempFile();
                    }

                    if (picFileTemp == null || !picFileTemp.exists() || picFileTemp.length() == 0) {
                        showTips("文件不存在");
                        return;
                    } else {
                        // Unlike the gallery path, the new counter is stored in myPref before the
                        // row is saved and shown.
                        messageId++;
                        final ChatMsgAdapter chatMsgAdapter = new ChatMsgAdapter();
                        chatMsgAdapter.setMsgType("img");
                        chatMsgAdapter.setTimestamp(System.currentTimeMillis() + "");
                        chatMsgAdapter.setMsg("");
                        chatMsgAdapter.setViewType(22);
                        chatMsgAdapter.setUid(myPref.userId().get());
                        chatMsgAdapter.setUuid(UUID.randomUUID() + "");
                        // The file the camera wrote becomes the row's local image, which is shown
                        // until the upload path replaces it.
                        chatMsgAdapter.setTempImage(picFileTemp.getAbsolutePath());
                        chatMsgAdapter.setIsread("0");
                        chatMsgAdapter.setIsSend("0");
                        chatMsgAdapter.setIsfailed("0");
                        chatMsgAdapter.setMsgId("msgId_" + messageId);

                        myPref.edit().msgId().put(messageId).apply();
                        chatMsgAdapter.save();
                        EventBus.getDefault().post(chatMsgAdapter, "chat_message");
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                try {

                                    String upload_url = Utils.upload(ChatInstance.URL_UP_LOAD, chatMsgAdapter.getTempImage());
                                    LogUtil.loge("wss", "upload_url----" + upload_url);
                                    if (TextUtils.isEmpty(upload_url)) {
                                        //上传失败后的展示
                                        chatMsgAdapter.setIsfailed("1");
                                        EventBus.getDefault().post(chatMsgAdapter.getUuid(), "refresh_fail");
                                    } else {
                                        chatMsgAdapter.setIsSend("0");
                                        chatMsgAdapter.setMsg(upload_url);
                                        LitepalDB.getInstance(getContext()).addMsgToDB(upload_url, chatMsgAdapter.getUuid());
                                        ChatTools.getInstance(getContext()).sendMessage("img", chatMsgAdapter, true);
                                    }
                                } catch (IOException exception) {
                                    exception.printStackTrace();
                                    EventBus.getDefault().post(chatMsgAdapter.getUuid(), "refresh_fail");
                                }

                            }
                        };
                        // Upload and send run on a background thread, and a failed upload posts
                        // "refresh_fail". The inline 20-second timer below does the same work as
                        // startTimer.
                        new Thread(runnable).start();

                        final TimerTask task = new TimerTask() {
                            @Override
                            public void run() {
                                EventBus.getDefault().post(chatMsgAdapter.getUuid(), "refresh_fail");
                            }
                        };
                        Timer timer = new Timer();
                        timer.schedule(task, 20000);
                    }
                }
                break;
        }
    }

    /**
     * Each call starts its own Timer that posts the row's uuid on "refresh_fail" after 20 seconds.
     * refreshFail changes the row only while isSend is still "0": a message acknowledged at 3
     * seconds has isSend "1" when the timer fires at 20 seconds and stays sent.
     */
    public void startTimer(final ChatMsgAdapter chatMsgAdapter) {
        final TimerTask task = new TimerTask() {
            @Override
            public void run() {
                EventBus.getDefault().post(chatMsgAdapter.getUuid(), "refresh_fail");
            }
        };
        Timer timer = new Timer();
        timer.schedule(task, 20000);
    }
}

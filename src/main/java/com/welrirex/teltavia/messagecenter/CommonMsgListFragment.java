/*
 * Displays one category of message, chosen by the type argument, as a paged pull-to-refresh list.
 * init picks the empty-state image and builds an adapter whose item views route a tap by category,
 * and for type 2 also by the item's own type code. It then installs refresh listeners and a footer
 * and loads page 1. getMessageAsync asks for pages of 10 and records the page it sent. loadData
 * runs on the UI thread: it replaces the list for page 1 or appends for later pages, and switches
 * which pull directions are allowed. mPageIndex is the shared page counter that the listeners, the
 * request and loadData all read or change.
 */
package com.welrirex.teltavia.messagecenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.teltavia.netlib.spice.cache.exception.SpiceException;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.MyArrayAdapter;
import com.welrirex.teltavia.messagecenter.model.MessagePromotionInfo;
import com.welrirex.teltavia.messagecenter.model.MessagePromotionResults;
import com.welrirex.teltavia.messagecenter.view.MessagePromotionItemView;
import com.welrirex.teltavia.messagecenter.view.MessagePromotionItemView_;
import com.welrirex.teltavia.more.MoreType;
import com.welrirex.teltavia.order.OrderRecycleFragment;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.requests.MessageSevice;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.MyPref_;
import com.welrirex.teltavia.util.Tool;

import java.io.IOException;
import java.io.InputStream;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EFragment(R.layout.message_promition_fragment)
public class CommonMsgListFragment extends FragmentBase {
    /**
     * Types 1, 2, 5, 6 and 7 get a specific title and empty image; any other value gets the
     * default title and keeps the layout's image.
     */
    @FragmentArg
    int type;
    @ViewById
    PullToRefreshListView listView;
    @ViewById
    View llLoading;
    @ViewById
    View llEmpty;
    @ViewById
    ImageView imgEmptyTips;
    @ViewById
    TextView tvEmptyTips;
    @Pref
    MyPref_ myPref;

    /**
     * Codes compared with messagePromotionInfo.getType() for type 2 messages. Interface fields are
     * implicitly static final, so they can serve as switch case labels.
     */
    public interface AccountType {
        int BalanceOut = 3;
        int BalanceIn = 4;
        int LevelUp = 5;
        int LevelDown = 6;
        int Score = 7;
        int PMS = 12;
        int Coupon = 11;//优惠券消息
        int CommentReply = 13;
    }

    /**
     * One-based page number of the most recent request.
     */
    private int mPageIndex = 1;

    @Override
    protected CharSequence getTitle() {
        switch (type) {
            case 1:
                return "交易消息";
            case 2:
                return "账户消息";
            case 5:
                return "物流助手";
            case 6:
                return "果园公告";
            case 7:
                return "优惠促销";
            default:
                return "消息列表";
        }

    }

    @Override
    public View getLoadingView() {
        return llLoading;
    }

    @AfterViews
    void init() {
        switch (type) {
            case 1:
                imgEmptyTips.setImageResource(R.drawable.empty_luxiaotian_transaction);
                break;
            case 2:
                imgEmptyTips.setImageResource(R.drawable.empty_luxiaotian_account_msg);
                break;
            case 5:
                imgEmptyTips.setImageResource(R.drawable.empty_luxiaotian_logistics);
                break;
            case 6:
                imgEmptyTips.setImageResource(R.drawable.empty_luxiaotian_notice);
                break;
            case 7:
                imgEmptyTips.setImageResource(R.drawable.empty_luxiaotian_promotion);
                break;
        }

        tvEmptyTips.setText("暂时没有消息哦~");

        // The adapter is created here, once views are bound; loadData relies on it being set.
        messagePromtionadapter = new MyArrayAdapter<MessagePromotionInfo, MessagePromotionItemView>(getActivity()) {
            @Override
            protected MessagePromotionItemView build(Context context) {
                MessagePromotionItemView itemView = MessagePromotionItemView_.build(context);
                itemView.setOnDetailListener(new MessagePromotionItemView.OnDetailListener() {
                    @Override
                    public void onTodetail(MessagePromotionInfo messagePromotionInfo) {//0：不用跳转 1：图片跳转 2：链接跳转
                        // Routing depends on the fragment's type, not the item's; for type 7 and
                        // unknown types a tap does nothing.
                        switch (type) {
                            case 1:
                                String orderName = messagePromotionInfo.getOrderName();
                                RouteTo.orderRecycle(CommonMsgListFragment.this, orderName, OrderRecycleFragment.OrderAction.NONE);//交易
                                break;
                            case 2://账户
                                LogUtil.logi(TAG, "Type.Account :: messagePromotionInfo.getType()" + messagePromotionInfo.getType());
                                switch (messagePromotionInfo.getType()) {
                                    case AccountType.BalanceIn:
                                    case AccountType.BalanceOut:
                                        RouteTo.chargeHistory(CommonMsgListFragment.this);
                                        break;
                                    case AccountType.Score:
                                        RouteTo.userScore(CommonMsgListFragment.this, -10);
                                        break;
                                    case AccountType.LevelUp:
                                    case AccountType.LevelDown:
                                        RouteTo.myVipLevel(CommonMsgListFragment.this);
                                        break;
                                    case AccountType.CommentReply:
                                        RouteTo.commentReply(CommonMsgListFragment.this, messagePromotionInfo.getArticle_id());
                                        break;
                                    case AccountType.Coupon:
                                        RouteTo.couponListCheckLogin(CommonMsgListFragment.this, null);
                                        break;
                                    default:
                                        LogUtil.logi(TAG, "Type.Account :: messagePromotionInfo.getUrltype()" + messagePromotionInfo.getUrltype());
                                        LogUtil.logi(TAG, "Type.Account :: messagePromotionInfo.getUrl()" + messagePromotionInfo.getUrl());
                                        // Url type "0" does nothing, and "1" opens a non-null URL
                                        // full screen. Any other value goes through Tool.checkURL
                                        // first, and falls back to the full-screen route only when
                                        // that returns false.
                                        if (!messagePromotionInfo.getUrltype().equals("0")) {
                                            if (messagePromotionInfo.getUrltype().equals("1")) {//看大图
                                                if (messagePromotionInfo.getUrl() != null) {
                                                    RouteTo.image(CommonMsgListFragment.this, MoreType.URL_FULLSCREEN, messagePromotionInfo.getUrl());
                                                }

                                            } else {//网页或者产品详情
                                                if (messagePromotionInfo.getUrl() != null && !Tool.checkURL(messagePromotionInfo.getUrl(), CommonMsgListFragment.this, getFragmentManager())) {
                                                    RouteTo.image(CommonMsgListFragment.this, MoreType.URL_FULLSCREEN, messagePromotionInfo.getUrl());
                                                }
                                            }

                                        }
                                        break;
                                }
                                break;
                            case 5:
                                RouteTo.logisticsDetails(CommonMsgListFragment.this, messagePromotionInfo.getOrderName(), 0, 0);//物流
                                break;
                            case 6:
                                RouteTo.noticeDetail(CommonMsgListFragment.this, messagePromotionInfo.getDiscription());
                                break;
                        }
                    }
                });

                return itemView;
            }

        };
        listView.setAdapter(messagePromtionadapter);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                // Pull-down restarts at page 1 with showLoading true; pull-up advances the counter
                // and requests with showLoading false.
                mPageIndex = 1;
                getMessageAsync(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                mPageIndex++;
                getMessageAsync(false);
            }
        });

        listView.getRefreshableView().addFooterView(footerview = LayoutInflater.from(getActivity()).inflate(R.layout.message_promotion_footerview,
                null));
        mPageIndex = 1;
        getMessageAsync(true);
    }

    private View footerview;
    MyArrayAdapter<MessagePromotionInfo, MessagePromotionItemView> messagePromtionadapter;

    private void getMessageAsync(boolean showLoading) {
        // Captures the page this request is for, so a failure rolls the counter back only if no
        // later pull has changed it. For example, if page 3 fails while mPageIndex is still 3, it
        // returns to 2 and the next pull-up asks for 3 again. Page 1 is never rolled back.
        final int requestedPage = mPageIndex;
        // The type is sent as a string and the page size is fixed at 10; the last argument is a
        // text built from type and page.
        postReq(new MessageSevice.MessageList(type + "", mPageIndex, 10), new BaseRequestListener<MessagePromotionResults>() {
            @Override
            public void onSuccess(MessagePromotionResults messagePromotionResults) {
                loadData(messagePromotionResults);
            }

            @Override
            public void onFailed(SpiceException e) {
                super.onFailed(e);
                if (requestedPage > 1 && mPageIndex == requestedPage) {
                    mPageIndex = requestedPage - 1;
                }
                // listView is null after the view is destroyed, so the refresh indicator is
                // stopped only while the view exists.
                if (listView != null) listView.onRefreshComplete();
            }
        }, showLoading, "" + "type:" + type + ",mPageIndex:" + mPageIndex);
    }

    @UiThread
    void loadData(MessagePromotionResults messagePromotionResults) {
        // The response can arrive after the fragment has left its activity or lost its view; in
        // that case nothing is updated.
        if (getActivity() == null || listView == null) {
            return;
        }
        listView.onRefreshComplete();
        // The empty view is attached on each response, so llEmpty shows whenever the adapter has
        // no items.
        listView.setEmptyView(llEmpty);
        // An empty page 1 clears the list and allows only pull-down, so the empty view shows. An
        // empty later page leaves the list and the mode as they were.
        if (messagePromotionResults.getData() == null || messagePromotionResults.getData().size() < 1) {
            if (mPageIndex == 1) {
                listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                messagePromtionadapter.clear();
            }
            return;
        }
        // A non-empty page 1 replaces the contents and enables both directions, so pull-up can
        // fetch page 2; every non-empty page is then appended.
        if (mPageIndex == 1) {
            messagePromtionadapter.clear();
            listView.setMode(PullToRefreshBase.Mode.BOTH);
        }
        messagePromtionadapter.addAll(messagePromotionResults.getData());
    }

    /**
     * Runs on a background thread, parses the bundled asset with Gson and passes the result to
     * loadData, which switches back to the UI thread.
     */
    @Background
    void getLocalJsonData() {
        if (getActivity() == null) {
            return;
        }
        String json = getJsonStr(getContext(), "apimsg.msglist2.json");
        MessagePromotionResults messagePromotionResults = new Gson().fromJson(json, MessagePromotionResults.class);
        LogUtil.logi(TAG, "getLocalJsonData :: messagePromotionResults = " + messagePromotionResults);
        loadData(messagePromotionResults);
    }

    public String getJsonStr(Context context, String name) {
        String Result = null;
        try {
            // The buffer is sized from available() and filled with a single read, then decoded as
            // UTF-8; on IOException the error is logged and null is returned.
            InputStream in = context.getAssets().open(name);
            int len = in.available();
            byte[] buffer = new byte[len];
            in.read(buffer);
            in.close();
            Result = new String(buffer, "utf-8");
        } catch (IOException e) {
            LogUtil.loge(TAG, "getJsonStr :: IOException: " + e.toString());
        }
        return Result;
    }
}

/*
 * Lists the message-center categories and opens the screen for the tapped one. init() wires an
 * adapter of MessageCenterItemView rows and requests the categories with the loading view shown.
 * The success callback passes the reply to loadData, which replaces the adapter contents on the UI
 * thread. Opening a category first asks the server to clear its unread mark if it has one. It then
 * sets mNeedRefresh so that onFragResume reloads the list without the loading view on return.
 */
package com.welrirex.teltavia.messagecenter;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.MyArrayAdapter;
import com.welrirex.teltavia.messagecenter.model.MessageCenterInfo;
import com.welrirex.teltavia.messagecenter.model.MessageResults;
import com.welrirex.teltavia.messagecenter.view.MessageCenterItemView;
import com.welrirex.teltavia.messagecenter.view.MessageCenterItemView_;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.models.GeneralResponse;
import com.welrirex.teltavia.service.requests.MessageSevice;
import com.welrirex.teltavia.util.Tool;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 消息中心：按类型列出各类消息（msg.center），有未读的显示小红点，点一行进入对应的消息列表
 */
@EFragment(R.layout.message_main_frag)
public class MessageMainFragment extends FragmentBase {

    @ViewById
    ListView listView;
    @ViewById
    View llLoading;

    /**
     * Created once in init(). loadData clears and refills it, so it holds only the rows of the
     * latest reply.
     */
    private MyArrayAdapter<MessageCenterInfo, MessageCenterItemView> mAdapter;

    /**
     * 进入了某类消息，回来时重新获取
     */
    private boolean mNeedRefresh = false;

    @Override
    protected CharSequence getTitle() {
        return "消息中心";
    }

    @Override
    public View getLoadingView() {
        return llLoading;
    }

    @AfterViews
    void init() {
        // Each row view is a MessageCenterItemView_ built from the given context.
        mAdapter = new MyArrayAdapter<MessageCenterInfo, MessageCenterItemView>(getActivity()) {
            @Override
            protected MessageCenterItemView build(Context context) {
                return MessageCenterItemView_.build(context);
            }
        };
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A null item is skipped, so a tap on it opens nothing.
                MessageCenterInfo info = mAdapter.getItem(position);
                if (info != null) {
                    openMessages(info);
                }
            }
        });
        // true shows the loading view for the first load; the reload on resume passes false.
        requestMessageCenter(true);
    }

    @Override
    public void onFragResume() {
        super.onFragResume();
        // The listView check skips the reload when no view is bound. The flag is cleared before
        // the request, so one return from a category triggers one reload.
        if (mNeedRefresh && listView != null) {
            mNeedRefresh = false;
            requestMessageCenter(false);
        }
    }

    private void requestMessageCenter(boolean showLoading) {
        postReq(new MessageSevice.MessageCenter(), new BaseRequestListener<MessageResults>() {
            @Override
            public void onSuccess(MessageResults response) {
                loadData(response);
            }
        }, showLoading);
    }

    @UiThread
    void loadData(MessageResults response) {
        // A reply with no bound list or no body is dropped. A reply whose data is null still
        // clears the list, leaving it empty.
        if (listView == null || response == null) {
            return;
        }
        mAdapter.clear();
        if (response.getData() != null) {
            mAdapter.addAll(response.getData());
        }
    }

    /**
     * 进入一类消息，有未读的先取消小红点
     */
    private void openMessages(MessageCenterInfo info) {
        if (info.hasMessage()) {
            // This unread-mark request has an empty success callback and passes false for the
            // loading view. Navigation below goes ahead without waiting for it.
            postReq(new MessageSevice.MessageCenterRed(info.getType()), new BaseRequestListener<GeneralResponse>() {
                @Override
                public void onSuccess(GeneralResponse response) {
                }
            }, false);
        }
        // Set before routing so that the next onFragResume reloads the counts. The default branch
        // resets it because nothing was opened.
        mNeedRefresh = true;
        // For example, type "3" becomes 3 and opens messageComment, and "9" opens
        // askAnswerMsgList. A value such as "8" matches no case, so nothing opens and no reload is
        // pending.
        switch (Tool.parseInt(info.getType())) {
            case 1:
                RouteTo.messageTransaction(this);
                break;
            case 2:
                RouteTo.messageAccount(this);
                break;
            case 3:
                RouteTo.messageComment(this);
                break;
            case 4:
                RouteTo.toChat(this);
                break;
            case 5:
                RouteTo.messageLogistics(this);
                break;
            case 6:
                RouteTo.messageNotice(this);
                break;
            case 7:
                RouteTo.messagePromotion(this);
                break;
            case 9:
                RouteTo.askAnswerMsgList(this);
                break;
            default:
                mNeedRefresh = false;
                break;
        }
    }
}

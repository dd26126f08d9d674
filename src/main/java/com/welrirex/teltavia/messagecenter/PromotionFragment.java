/*
 * Shows a paged, pull-to-refresh list of promotion messages and opens the matching destination
 * when an item's detail action fires. init builds the adapter and refresh listeners, then loads
 * page 1. Each pull calls getMessageAsync, whose success callback hands the page to loadData.
 * mPageIndex is shared by the listeners, the request and loadData: it is set or advanced before a
 * request, then read when the reply arrives to choose between replacing and appending. Replies can
 * arrive after the view is gone, so both callbacks check listView for null first.
 */
package com.welrirex.teltavia.messagecenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.teltavia.netlib.spice.cache.exception.SpiceException;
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
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.models.Banner;
import com.welrirex.teltavia.service.requests.MessageSevice;
import com.welrirex.teltavia.util.MyPref_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EFragment(R.layout.message_promition_fragment)
public class PromotionFragment extends FragmentBase {
    @ViewById
    ImageView imgEmptyTips;
    @ViewById
    TextView tvEmptyTips;
    @ViewById
    PullToRefreshListView listView;
    @ViewById
    View llLoading, llEmpty;

    /**
     * Returns the loading panel bound from the layout; it is null before views are bound and after
     * onDestroyView clears it.
     */
    @Override
    public View getLoadingView() {
        return llLoading;
    }

    MyArrayAdapter<MessagePromotionInfo, MessagePromotionItemView> messagePromtionadapter;

    @Pref
    MyPref_ myPref;

    @AfterViews
    void init() {
        imgEmptyTips.setImageResource(R.drawable.empty_luxiaotian_promotion);
        tvEmptyTips.setText("暂时没有消息哦~");
        // Each item view built here gets a detail listener that copies the promotion into a Banner
        // and passes it, with myPref, to RouteTo.bannerSwitcher.
        messagePromtionadapter = new MyArrayAdapter<MessagePromotionInfo, MessagePromotionItemView>(getActivity()) {
            @Override
            protected MessagePromotionItemView build(Context mContext) {
                MessagePromotionItemView miv = MessagePromotionItemView_.build(mContext);
                miv.setOnDetailListener(new MessagePromotionItemView.OnDetailListener() {
                    @Override
                    public void onTodetail(MessagePromotionInfo messagePromotionInfo) {
                        Banner banner = new Banner();
                        banner.setTitle(messagePromotionInfo.getTitle());
                        banner.setPhoto(messagePromotionInfo.getPhoto());
                        // getDesc and getOnline_time fall back to content and time when their own
                        // fields are null.
                        banner.setDescription(messagePromotionInfo.getDesc());
                        banner.setStartTime(messagePromotionInfo.getOnline_time());
                        banner.setType(messagePromotionInfo.getType());
                        banner.setTarget_id(messagePromotionInfo.getTarget_id());
                        banner.setPage_url(messagePromotionInfo.getPage_url());
                        RouteTo.bannerSwitcher(PromotionFragment.this, banner,myPref);
                    }
                });
                return miv;
            }
        };
        listView.setAdapter(messagePromtionadapter);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts at page 1 and marks the request as a clearing one, so
                // loadData replaces the list.
                mPageIndex = 1;
                getMessageAsync(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up advances the page before the request; onFailed rolls it back if the
                // request fails.
                mPageIndex++;
                getMessageAsync(false);
            }
        });

        footerview = LayoutInflater.from(getActivity()).inflate(R.layout.message_promotion_footerview, null);
        listView.getRefreshableView().addFooterView(footerview);
        mPageIndex = 1;
        getMessageAsync(true);
    }

    private View footerview;

    /**
     * Requests page mPageIndex for type with a size of 5, the same count loadData uses to detect
     * the last page; isFromClear separates a reset (true) from a load-more (false) and is also
     * passed on to postReq.
     */
    private void getMessageAsync(final boolean isFromClear) {
        postReq(new MessageSevice.MessageList(type, mPageIndex, 5), new BaseRequestListener<MessagePromotionResults>() {
            @Override
            public void onSuccess(MessagePromotionResults messagePromotionResults) {
                loadData(messagePromotionResults);
            }

            @Override
            public void onFailed(SpiceException exception) {
               super.onFailed(exception);
               // Only a load-more advanced the page, so only that is undone; e.g. a failed pull-up
               // from page 2 to 3 leaves mPageIndex at 2, and the next pull-up asks for page 3
               // again.
               if (!isFromClear) mPageIndex--;
               // Stops the refresh indicator even on failure; listView is null once the view has
               // been destroyed.
               if (listView != null) listView.onRefreshComplete();
            }
        }, isFromClear);
    }

    private void loadData(MessagePromotionResults results) {
        if (listView == null) return;
        listView.onRefreshComplete();
        listView.setEmptyView(llEmpty);
        // Every reply starts from both directions; the branches below narrow this to pull-down
        // only when no further page is expected.
        listView.setMode(PullToRefreshBase.Mode.BOTH);

        if (results.getData() != null && results.getData().size() >= 1) {
            // A page shorter than the 5 requested is taken as the last one, so pull-up is turned
            // off; e.g. page 2 returning 3 items appends them and leaves only pull-down.
            if (results.getData().size() < 5)
                listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

            // Page 1 replaces the list; later pages append.
            if (mPageIndex == 1) messagePromtionadapter.clear();
            messagePromtionadapter.addAll(results.getData());
            if (headView != null)
                headView.setVisibility(View.VISIBLE);

        } else {
            // An empty page 1 clears the list so the empty view shows; an empty later page changes
            // nothing and leaves both directions enabled.
            if (mPageIndex == 1) {
                listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                messagePromtionadapter.clear();
            }
        }
    }

    private int mPageIndex = 1;

    protected CharSequence getTitle() {
        return "优惠促销";
    }

    private View headView;

    String type = "7";
}

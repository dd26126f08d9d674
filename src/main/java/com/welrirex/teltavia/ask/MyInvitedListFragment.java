/*
 * Pages through the questions returned by AskService.inviteAsk, ten per request, in a vertical
 * RecyclerView. Tapping a question opens the answer screen unless it has been deleted, and there
 * is no delete action. init builds the adapter and scroll listener and loads page 1; a bottom
 * scroll calls requestNextPage, which advances pageNum and calls requestInviteAskList, and each
 * response goes through loadAskList. pageNum and isNoMore are the shared paging state: the request
 * reads pageNum and its failure handler steps it back, while loadAskList reads pageNum to choose
 * between replacing and appending, and sets isNoMore on a short page.
 */
package com.welrirex.teltavia.ask;

import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teltavia.netlib.spice.cache.exception.SpiceException;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.ask.model.AskBean;
import com.welrirex.teltavia.ask.model.AskProductResponse;
import com.welrirex.teltavia.ask.view.AskInvitedItemView;
import com.welrirex.teltavia.ask.view.AskInvitedItemView_;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.MySimpleRecyclerAdapter;
import com.welrirex.teltavia.common.widget.MyBaseRecyclerView;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.requests.AskService;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.MyPref_;
import com.welrirex.teltavia.util.Tool;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

/**
 * 我的-谁请我回答的问题。不可删除
 */
@EFragment(R.layout.my_coupon_list_frag)
public class MyInvitedListFragment extends FragmentBase {
    @ViewById
    MyBaseRecyclerView recyclerView;
    @ViewById
    View llEmpty;
    @ViewById
    View llLoading;
    @Pref
    MyPref_ myPref;
    @ViewById
    MyThickableTextView tvEmptyTips;
    @ViewById
    ImageView imgEmptyTips;

    /**
     * Holds question rows plus at most one footer per short page. It is rebuilt on each call to
     * init.
     */
    private MySimpleRecyclerAdapter<ItemAdapter> mAdapter;
    /**
     * requestInviteAskList reads pageNum directly. isNoMore turns true after a page shorter than
     * 10 rows and is reset only when the view is created, so paging stops until then.
     */
    private int pageNum = 1;
    private boolean isNoMore = false;

    @AfterViews
    void init() {
        // Turns on the options menu callback, which this class overrides with an empty body.
        setHasOptionsMenu(true);

        LogUtil.logi(TAG, "init  :");

        initEmptyView();

        mAdapter = new MySimpleRecyclerAdapter<ItemAdapter>(getContext()) {
            @Override
            protected View getView(int viewType) {
                LogUtil.logi(TAG, "getView  viewType:" + viewType);

                View v = null;
                // viewType comes from getItemViewType below, so it is one of the ViewType
                // constants.
                switch (viewType) {
                    case ViewType.Ask:
                        v = AskInvitedItemView_.build(getContext());
                        ((AskInvitedItemView) v).setOnItemClickListener(new AskInvitedItemView.OnItemClickListener() {
                            @Override
                            public void onItemClick(Object item) {
                                // The listener passes back an Object, which is cast to AskBean,
                                // the type that bind gives this view.
                                AskBean bean = (AskBean) item;
                                // A deleted question shows a tip and stops here; the answer screen
                                // opens only for questions that are not deleted.
                                if (bean.isDeleted()) {
                                    showTips("你回答的提问已经被作者删除了哦");
                                    return;
                                }

                                RouteTo.askAnswer(getRoutoFrom(), (AskBean) item);
                            }
                        });
                        break;
                    case ViewType.Bottom:
                        MyThickableTextView tv = new MyThickableTextView(getContext());
                        // The footer text is fixed here, and bind leaves the footer as it was
                        // built.
                        tv.setThickText("没有更多邀请我问答的问题了");
                        tv.setTextSize(11);
                        tv.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_text5));
                        tv.setGravity(Gravity.CENTER);
                        // 10dp of top and bottom padding, converted to pixels for the current
                        // screen density.
                        int vHeight = Tool.dip2px(getContext(), 10);
                        tv.setPadding(0, vHeight, 0, vHeight);

                        v = tv;
                        break;
                }
                // -1 is MATCH_PARENT, so every row spans the list width and wraps its height to
                // its content.
                v.setLayoutParams(new RecyclerView.LayoutParams(-1, RecyclerView.LayoutParams.WRAP_CONTENT));

                return v;
            }

            @Override
            protected void bind(ItemAdapter itemAdapter, View v, int position) {
                // Only question rows carry an AskBean; footer rows need no binding.
                switch (itemAdapter.getViewType()) {
                    case ViewType.Ask:
                        ((AskInvitedItemView) v).bind(itemAdapter.getAskBean());
                        break;
                }
            }

            @Override
            public int getItemViewType(int position) {
                ItemAdapter itemAdapter = getItem(position);
                // Falls back to the base type when there is no item at this position.
                if (itemAdapter != null) {
                    return itemAdapter.getViewType();
                }
                return super.getItemViewType(position);
            }
        };

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Paging runs only on a scroll-state change at the bottom, when isShowLoading() is
                // false and isNoMore is false.
                if (((MyBaseRecyclerView) recyclerView).isBottom()) {
                    if (!isShowLoading() && !isNoMore) {
                        requestNextPage();
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setAdapter(mAdapter);

        // Loads page 1 again whenever the view is created.
        pageNum = 1;
        isNoMore = false;
        // Requests page 1; through loadAskList this replaces whatever the adapter already holds.
        requestInviteAskList();
    }

    /**
     * 初始化空布局
     */
    private void initEmptyView() {
        // Sets the empty-state text and image used when page 1 comes back with no rows.
        tvEmptyTips.setThickText("还没有被随机邀请到回答");
        imgEmptyTips.setImageResource(R.drawable.empty_luxiaotian_account_msg);
    }

    @Override
    public View getLoadingView() {
        return llLoading;
    }

    private void requestNextPage() {
        // Advanced before the request is sent; the failure handler in requestInviteAskList steps
        // it back.
        pageNum++;
        requestInviteAskList();
    }

    void requestInviteAskList() {
        LogUtil.logi(TAG, "requestInviteAskList  pageNum:" + pageNum);
        // Page size and page number are both sent as strings; the size matches the 10-row check in
        // loadAskList.
        AskService.inviteAsk service = new AskService.inviteAsk("10", String.valueOf(pageNum));
        // Captures the page this request is for, so the failure handler can tell whether pageNum
        // has moved since. Example: page 4 fails while pageNum is still 4, so pageNum returns to 3
        // and the next bottom scroll asks for page 4 again.
        final int page = pageNum;
        postReq(service, new BaseRequestListener<AskProductResponse>() {
            @Override
            public void onSuccess(AskProductResponse response) {
                LogUtil.logi(TAG, "requestInviteAskList  onSuccess  response:" + response);
                loadAskList(response);
            }

            @Override
            public void onFailed(SpiceException e) {
                super.onFailed(e);
                // Step back so the next scroll asks for the same page again.
                if (page > 1 && pageNum == page) {
                    pageNum = page - 1;
                }
            }
        }, true);
    }

    @UiThread
    void loadAskList(AskProductResponse response) {
        // Returns without touching any view when there is no data, or when recyclerView is null.
        // The loading view is not hidden on this path.
        if (response == null || response.getData() == null || recyclerView == null) {
            return;
        }

        List<AskBean> rows = response.getData().getRows();

        hideLoadingView();

        // The empty layout is shown only for page 1; an empty later page keeps the list visible.
        if (pageNum == 1 && rows.isEmpty()) {
            llEmpty.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            llEmpty.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }

        List<ItemAdapter> list = new ArrayList<>();
        for (AskBean bean : rows) {
            list.add(new ItemAdapter(bean));
        }

        //最后一页
        if (rows.size() < 10) {
            isNoMore = true;

            //有数据或者已经有数据，添加底部提示
            if (rows.size() > 0 || mAdapter.getItemCount() > 0) {
                list.add(new ItemAdapter(ViewType.Bottom));
            }
        }

        // Reads pageNum as it stands when the response arrives, not the page that was requested.
        if (pageNum == 1) {
            mAdapter.updateList(list);
        } else {
            mAdapter.addList(list);
        }

        LogUtil.logi(TAG, "loadAskList  rows.size():" + rows.size());
        LogUtil.logi(TAG, "loadAskList  list.size():" + list.size());
    }

    @Override
    protected CharSequence getTitle() {
        // Returns no title for this fragment.
        return null;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    }

    /**
     * Row types returned by getItemViewType and switched on in getView and bind.
     */
    private interface ViewType {
        int Ask = 1;
        int Bottom = 2;
    }

    /**
     * One list row: either a question holding its AskBean, or the footer, whose askBean stays
     * null.
     */
    public static class ItemAdapter {
        int viewType;

        AskBean askBean;

        public ItemAdapter(int viewType) {
            this.viewType = viewType;
        }

        public ItemAdapter(AskBean bean) {
            this.askBean = bean;
            this.viewType = ViewType.Ask;
        }

        public int getViewType() {
            return viewType;
        }

        public AskBean getAskBean() {
            return askBean;
        }
    }

}

/*
 * Shows a user's points history as a paged vertical list. The adapter is created in onCreate;
 * init() then attaches it to the RecyclerView, adds a scroll listener that loads the next page at
 * the bottom, and asks for page 1. responseUserScore turns each page of UserScore entries into
 * ItemAdapter rows, adding a top card before the first page and a bottom card once the last page
 * arrives. mPageIndex and isNoMore are the paging state shared by the scroll listener, the request
 * and the response handler.
 */
package com.welrirex.teltavia.my;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.MySimpleRecyclerAdapter;
import com.welrirex.teltavia.common.view.CardBottomView15dp_;
import com.welrirex.teltavia.common.view.CardTopView15dp_;
import com.welrirex.teltavia.common.widget.MyBaseRecyclerView;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.models.UserInfoResponse;
import com.welrirex.teltavia.service.models.UserScore;
import com.welrirex.teltavia.service.models.UserScore2;
import com.welrirex.teltavia.service.requests.MemberService;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.Tool;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.user_score_record_frag)
public class UserScordRecordFragment extends FragmentBase {

    @ViewById
    MyBaseRecyclerView listView;

    @ViewById
    View llEmpty;
    @ViewById
    View llLoading;
    @FragmentArg
    int scoreCount;
    /**
     * Rows are ItemAdapter wrappers, so the decoration cards and the score entries can sit in one
     * list.
     */
    private MySimpleRecyclerAdapter<ItemAdapter> mAdapter;
    /**
     * 1-based page number sent to getUserScore; the scroll listener increments it before each
     * further request.
     */
    private int mPageIndex = 1;


    @Override
    public View getLoadingView() {
        return llLoading;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built in onCreate, before the views exist, so init() only has to attach it.
        mAdapter = new MySimpleRecyclerAdapter<ItemAdapter>(getContext()) {

            @Override
            protected View getView(int viewType) {
                View view = null;
                switch (viewType) {
                    case ViewType.Item:
                        view = UserScoreItemView_.build(UserScordRecordFragment.this.getContext());
                        break;
                    case ViewType.Top:
                        view = CardTopView15dp_.build(UserScordRecordFragment.this.getContext());
                        break;
                    case ViewType.Bottom:
                        view = CardBottomView15dp_.build(UserScordRecordFragment.this.getContext());
                        break;
                }
                // Every row type fills the list width and wraps its own height.
                view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
                return view;
            }

            @Override
            protected void bind(ItemAdapter item, View view, int position) {
                // Only score rows carry data; the top and bottom cards are bound with nothing.
                if (view instanceof UserScoreItemView) {
                    ((UserScoreItemView) view).bind(item.getUserScore(), position);
                }

            }

            @Override
            public int getItemViewType(int position) {
                // The row type comes from the wrapper, so the type constants in ViewType pick
                // which view getView builds.
                ItemAdapter itemAdapter = getItem(position);
                if (itemAdapter != null) {
                    return itemAdapter.getViewType();
                } else {
                    return super.getItemViewType(position);
                }
            }

        };
    }

    @AfterViews
    void init() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        listView.setLayoutManager(mLayoutManager);
        listView.setAdapter(mAdapter);
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A further page is requested only at the bottom, when no load is showing and the
                // last page has not come in, which keeps one scroll from firing duplicate
                // requests.
                if (((MyBaseRecyclerView) recyclerView).isBottom() && !isShowLoading() && !isNoMore) {
                    mPageIndex++;
                    requestUserScore(false);
                }
            }
        });

        // Only when scoreCount equals -10 is the profile fetched first; its jf value then replaces
        // scoreCount.
        if (scoreCount==-10){
            requestUserInfo();
        }
        // Paging state is reset to page 1 each time the views are set up, so the first response
        // replaces the list instead of adding to it.
        mPageIndex = 1;
        isNoMore = false;
        requestUserScore(true);
    }

    void requestUserInfo() {
        postReqWithCache(new MemberService.getUserInfo(), new BaseRequestListener<UserInfoResponse>() {
            @Override
            public void onSuccess(UserInfoResponse response) {
                Tool.saveUnserInfo(myPref, response.getData());
                scoreCount=response.getData().getJf();
            }
        }, false);
    }

    private void requestUserScore(boolean isLoading) {
        postReq(new MemberService.getUserScore(mPageIndex, 20), new BaseRequestListener<UserScore2>() {
            @Override
            public void onSuccess(UserScore2 response) {
                responseUserScore(response.getData());
            }
        }, isLoading);
    }


    /**
     * Set once a page comes back shorter than the page size of 20; it stops further scroll loads
     * and adds the bottom card.
     */
    private boolean isNoMore = false;

    @UiThread
    void responseUserScore(List<UserScore> list) {
        LogUtil.logi(TAG, "responseUserScore  list:" + list);
        // Returns early if the response comes after the fragment is detached or its list view is
        // gone.
        if (getActivity() == null || listView == null) {
            return;
        }
        hideLoadingView();
        if (list != null) {
            // A short page means no more pages; for example, 7 entries on page 2 set isNoMore. A
            // null list leaves the flag as it was.
            if (list.size() < 20) {
                isNoMore = true;
            }
        }
        List<ItemAdapter> items = new ArrayList<>();
        // The top card is added only for a non-empty first page, so an empty history shows no
        // decoration.
        if (mPageIndex == 1 && list != null && list.size() > 0) {
            items.add(new ItemAdapter(ViewType.Top));
        }

        if (list != null) {
            for (UserScore userscore : list) {
                items.add(new ItemAdapter(userscore));
            }
        }
        // Page 1 replaces the adapter contents, and later pages are added to the end.
        if (mPageIndex>1) {
            mAdapter.addList(items);
        } else {
            mAdapter.updateList(items);
        }

        // The bottom card is added only if the list is not empty; an empty first page sets
        // isNoMore but still leaves the list empty.
        if (isNoMore && mAdapter.getItemCount() > 0) {
            ItemAdapter itemAdapter = new ItemAdapter(ViewType.Bottom);
            mAdapter.add(itemAdapter);
        }
        LogUtil.logi(TAG, "responseUserScore  mAdapter.getItemCount():" + mAdapter.getItemCount());
        // The empty view shows only when the adapter has no rows at all, including no cards.
        if (mAdapter.getItemCount() == 0) {
            llEmpty.setVisibility(View.VISIBLE);
        } else {
            llEmpty.setVisibility(View.GONE);
        }
    }

    @Override
    protected CharSequence getTitle() {
        return "积分记录";
    }


    /**
     * Row wrapper: the int constructor makes a decoration card with no score, and the UserScore
     * constructor makes a score row of type Item.
     */
    public static class ItemAdapter {

        int viewType;
        UserScore userScore;

        public ItemAdapter(int viewType) {
            this.viewType = viewType;
        }

        public ItemAdapter(UserScore userScore) {
            super();
            this.userScore = userScore;
            this.viewType = ViewType.Item;
        }

        public UserScore getUserScore() {
            return userScore;
        }

        public int getViewType() {
            return viewType;
        }

    }

    /**
     * Row type constants passed back through getItemViewType; getView builds a view for each of
     * these three values.
     */
    private interface ViewType {
        int Item = 1;
        int Top = 2;
        int Bottom = 3;
    }

}

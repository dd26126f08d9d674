/*
 * Shows a paged history of the member's level changes and an icon for the current rank. init sets
 * up the adapter and bottom-pull paging, then requests page 1 with the loading view showing. Each
 * pull advances mPageIndex and requests the next page without the loading view. Every successful
 * response reaches loadHistoryList on the UI thread, which sets the rank icon, appends the page's
 * entries and stops paging once a page comes back short.
 */
package com.welrirex.teltavia.my;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.MyArrayAdapter;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.models.LevelLog;
import com.welrirex.teltavia.service.models.LevelLog2;
import com.welrirex.teltavia.service.requests.MemberService;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.level_history_list)
public class MyLevelHistoryListFragment extends FragmentBase {
    @ViewById
    View llLoading;

    @ViewById
    PullToRefreshListView listView;

    @ViewById
    View llEmpty;

    @ViewById
    View llScoreCount;

    @ViewById
    TextView tvEmptyTips;

    @ViewById
    ImageView ivRankIcon;

    @ViewById
    RelativeLayout llWholeLayout;

    /**
     * Next page to request, starting at 1. It is only ever incremented, so pages are appended in
     * order and never reloaded.
     */
    private int mPageIndex = 1;
    private MyArrayAdapter<LevelLog.Log, LevelHistoryItemView> mAdapter;

    @Override
    public View getLoadingView() {
        return llLoading;
    }

    @Override
    protected CharSequence getTitle() {
        return "等级变更历史";
    }

    @AfterViews
    void init() {
        setHasOptionsMenu(true);

        mAdapter = new MyArrayAdapter<LevelLog.Log, LevelHistoryItemView>(getActivity()) {
            @Override
            protected LevelHistoryItemView build(Context context) {
                return LevelHistoryItemView_.build(context);
            }
        };

        // Only pulling at the bottom is allowed, so a pull loads more entries instead of reloading
        // from the top.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listView.setAdapter(mAdapter);

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // The index moves before the request, so the first pull asks for page 2.
                mPageIndex++;
                requestHistoryList(false);
            }
        });

        // INVISIBLE keeps its space in the layout until the first response is shown.
        llScoreCount.setVisibility(View.INVISIBLE);
        requestHistoryList(true);
    }

    private void requestHistoryList(boolean showLoading) {
        // Asks for page mPageIndex with 20 entries. The same 20 is the last-page threshold in
        // loadHistoryList, so the two numbers must change together.
        postReq(new MemberService.levelHistory(mPageIndex, 20), new BaseRequestListener<LevelLog2>() {
            @Override
            public void onSuccess(LevelLog2 response) {
                loadHistoryList(response.getData());
            }
        }, showLoading);
    }

    @UiThread
    void loadHistoryList(LevelLog log) {
        hideLoadingView();
        // The view fields are nulled when the view is destroyed, so a late response stops here,
        // after the loading view is hidden.
        if (ivRankIcon == null) {
            return;
        }

        try {
            // Ranks "1" to "6" map to levels 0 to 5, and any other value leaves -1, which the next
            // switch treats like 0. For example, "3" gives v2_s, while "1" and "9" both give v0_s.
            // A null rank throws, is caught, and leaves the icon unchanged.
            String nowRank = log.getNowRank();
            int level = -1;
            switch (nowRank) {
                case "1":
                    level = 0;
                    break;
                case "2":
                    level = 1;
                    break;
                case "3":
                    level = 2;
                    break;
                case "4":
                    level = 3;
                    break;
                case "5":
                    level = 4;
                    break;
                case "6":
                    level = 5;
                    break;
                default:
                    break;
            }
            switch (level) {
                case 1:
                    ivRankIcon.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.v1_s));
                    break;
                case 2:
                    ivRankIcon.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.v2_s));
                    break;
                case 3:
                    ivRankIcon.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.v3_s));
                    break;
                case 4:
                    ivRankIcon.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.v4_s));
                    break;
                case 5:
                    ivRankIcon.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.v5_s));
                    break;
                case 0:
                default:
                    ivRankIcon.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.v0_s));
                    break;
            }
        } catch (NullPointerException e) {
        }
        listView.onRefreshComplete();
        // A page shorter than 20 counts as the last one. With 45 entries, pages of 20, 20 and 5
        // arrive and pulling stops after the third. A full last page keeps pulling enabled.
        if (log.getLogs() != null && log.getLogs().size() < 20) {
            listView.setMode(PullToRefreshBase.Mode.DISABLED);
        }

        mAdapter.addAll(log.getLogs());
        // The empty view is attached only after data arrives, so it cannot appear while the first
        // request is pending.
        listView.setEmptyView(llEmpty);

        llScoreCount.setVisibility(View.VISIBLE);
    }
}

/*
 * Paged list of the user's score records in a pull-to-refresh list. init builds an adapter of
 * UserScoreItemView rows, allows pulling from the end only, and requests page 1 with a dialog.
 * Each pull increments mPageIndex and requests the next page of 20 without a dialog. Successful
 * responses are appended on the UI thread, and a short page turns pulling off. A failed request
 * rolls the page index back so the next pull asks for the same page again.
 */
package com.welrirex.teltavia.my;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.teltavia.netlib.spice.cache.exception.SpiceException;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.MyArrayAdapter;
import com.welrirex.teltavia.more.MoreType;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.models.UserScore;
import com.welrirex.teltavia.service.models.UserScore2;
import com.welrirex.teltavia.service.requests.MemberService;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.postprivilege_history_list)
public class PostPrivilegeHistoryFragment extends FragmentBase {

    @ViewById
    View llLoading;

    @ViewById
    PullToRefreshListView listView;

    @ViewById
    View llEmpty;

    @ViewById
    TextView tvEmptyTips;

    @ViewById
    RelativeLayout llWholeLayout;

    /**
     * Holds the rows from every page loaded so far. It is never cleared here, so each response
     * adds to the rows already shown.
     */
    private MyArrayAdapter<UserScore, UserScoreItemView> mAdapter;


    /**
     * Page number of the latest request, starting at 1. It is raised before each pull request and
     * lowered again if that request fails.
     */
    private int mPageIndex = 1;


    @AfterViews
    void init() {
        setHasOptionsMenu(true);
        mAdapter = new MyArrayAdapter<UserScore, UserScoreItemView>(getActivity()) {
            @Override
            protected UserScoreItemView build(Context context) {
                // Each row is created through UserScoreItemView_.build.
                return UserScoreItemView_.build(context);
            }

        };

        // Only a pull at the bottom triggers loading. Page 1 is never reloaded by pulling down.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listView.setAdapter(mAdapter);

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Example: after page 1 has loaded, a pull sets mPageIndex to 2 and requests page
                // 2 with a size of 20.
                mPageIndex++;
                requestUserScore(false);
            }
        });

        requestUserScore(true);

    }

    private void requestUserScore(boolean showDialog) {

        MemberService.getUserScore req = new MemberService.getUserScore(mPageIndex, 20);
        postReq(req, new BaseRequestListener<UserScore2>() {
            @Override
            public void onSuccess(UserScore2 response) {
                responseUserScore(response.getData());
            }

            @Override
            public void onFailed(SpiceException spiceException) {
                super.onFailed(spiceException);
                // Undoes the increment from onRefresh, so that a failed page 3 drops the index
                // back to 2 and the next pull asks for page 3 again. A failure on page 1 leaves
                // the index at 1.
                if (mPageIndex > 1) mPageIndex--;
                // Stops the pull indicator. The null check covers a failure that arrives after
                // onDestroyView has cleared the field.
                if (listView != null) listView.onRefreshComplete();
            }
        }, showDialog);
    }

    @UiThread
    void responseUserScore(List<UserScore> scores) {

        if (getActivity() == null) {
            return;
        }

        // Every successful response hides the loading view and ends the pull indicator, including
        // the first one.
        hideLoadingView();
        listView.onRefreshComplete();

        // 判断是否全部加载完毕,如果返回的数量少于要求的数量，那么说明全部加载完毕,禁用掉刷新模式
        if (scores != null && scores.size() < 20) {
            // Example: 20 rows keeps pulling enabled, while 7 rows disables it for good. A null
            // list skips this check.
            listView.setMode(PullToRefreshBase.Mode.DISABLED);
        }

        mAdapter.addAll(scores);
        // The empty view is attached only after a response, so it is not shown while page 1 is
        // still loading.
        listView.setEmptyView(llEmpty);
    }

    @Override
    public View getLoadingView() {
        return llLoading;
    }

    @Override
    protected CharSequence getTitle() {
        return "购买记录";
    }

    @Override
    protected View getActionBarRightView() {
       TextView tv = new TextView(getActivity());
            tv.setText("积分规则");
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
            tv.setTextColor(ContextCompat.getColor(getContext(), R.color.actionbar_text_color));
            return null;
    }

    @Override
    protected View.OnClickListener getRightViewListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                RouteTo.more(PostPrivilegeHistoryFragment.this, MoreType.JF_DESC);
            }
        };
    }
}

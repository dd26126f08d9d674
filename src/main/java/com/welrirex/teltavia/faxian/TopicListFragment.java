/*
 * Shows a paged, pull-to-refresh list of topics: live ones first, then a synthetic "往期话题" header
 * row, then expired ones. init builds the adapter and listeners and asks for page 0. Pull-down
 * resets to page 0, pull-up advances mPageIndex, and every request goes through requestTopicList.
 * responseTopicList turns each response into the mains buffer, replaces the adapter content on
 * page 0 and appends otherwise, and sets the pull mode from the row count. Tapping a real topic
 * routes to its detail; the header row, marked by EXPIRED_TOPIC_TAG, is drawn as a plain TextView
 * and ignores taps.
 */
package com.welrirex.teltavia.faxian;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.teltavia.netlib.spice.cache.exception.SpiceException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.MyArrayAdapter;
import com.welrirex.teltavia.faxian.model.TopicList;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.requests.FindService;
import com.welrirex.teltavia.util.Tool;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.topic_list)
public class TopicListFragment extends FragmentBase {

    /**
     * A scratch buffer rebuilt from each response before it is appended to the adapter, so it
     * never holds more than one page.
     */
    List<TopicList.DataBean.TopicItemBean> mains = new ArrayList<>();

    /**
     * Filled from the fragment arguments; a non-empty title replaces the default screen title.
     */
    @FragmentArg
    String from, title;
    @ViewById
    View llLoading,llEmpty;
    @Override
    protected CharSequence getTitle() {
        if (TextUtils.isEmpty(title))
            return "话题列表";
        return title;
    }

    @Override
    public View getLoadingView() {
        return llLoading;
    }

    @ViewById
    PullToRefreshListView pullToRefreshListView;

    private MyArrayAdapter<TopicList.DataBean.TopicItemBean, TopicItemView> mAdapter;
    /**
     * Starts with only pull-up allowed; responseTopicList replaces it after each page.
     */
    private PullToRefreshBase.Mode mCurMode = PullToRefreshBase.Mode.PULL_FROM_END;
    /**
     * The zero-based page number sent with each request. Pull-down resets it, and a failed request
     * rolls back an increment.
     */
    private int mPageIndex = 0;

    @ViewById
    TextView tvEmptyTips;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        setActionBarBackgroundTransparent(false);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @AfterViews
    void init() {
        mAdapter = new MyArrayAdapter<TopicList.DataBean.TopicItemBean, TopicItemView>(getContext()) {

            @Override
            protected TopicItemView build(Context context) {
                return TopicItemView_.build(context);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The synthetic header bean gets a fresh centered TextView on every call instead
                // of a recycled row.
                if (getItem(position).getId()==EXPIRED_TOPIC_TAG){ // 往期话题
                    TextView tv=new TextView(getContext());
                    tv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
                    tv.setPadding(-1,Tool.dip2px(getContext(),15),-1,Tool.dip2px(getContext(),15));
                    tv.setGravity(Gravity.CENTER);
                    tv.setText("往期话题");
                    tv.setTextSize(17);
                    tv.setTextColor(TopicListFragment.this.getResources().getColor(R.color.black));
                    return tv;
                }
                // A recycled header TextView is not passed down as convertView, so the base
                // adapter builds a TopicItemView rather than reusing a view of the wrong type.
                return super.getView(position, convertView instanceof TextView?null:convertView, parent);
            }
        };
        pullToRefreshListView.setAdapter(mAdapter);
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Restarting at page 0 makes responseTopicList clear the adapter before adding.
				mPageIndex = 0;
				requestTopicList(false);
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				mPageIndex++;
				requestTopicList(false);
			}
		});
		pullToRefreshListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition goes through the list's own adapter, so the positions of any
                // list header views are accounted for. The instanceof test skips positions that
                // hold no topic bean.
                Object item = parent.getItemAtPosition(position);
                if (item instanceof TopicList.DataBean.TopicItemBean && ((TopicList.DataBean.TopicItemBean) item).getId()!=EXPIRED_TOPIC_TAG)
				RouteTo.topicDetail(TopicListFragment.this,(TopicList.DataBean.TopicItemBean) item);
			}
		});
        // The first load runs with animate set to true; later refreshes pass false.
        mPageIndex = 0;
        requestTopicList(true);
	}

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onFragResume() {
        // The action bar background is set non-transparent again on each resume, as in
        // onCreateOptionsMenu.
        setActionBarBackgroundTransparent(false);
        super.onFragResume();
    }

    @Override
    public void onFragStop() {
        super.onFragStop();
    }

    /**
     * The id given to the header bean. getView, onItemClick and hasExpiredHeader use this value to
     * tell real topics apart from the header.
     */
    private static final int EXPIRED_TOPIC_TAG=-1;

    void requestTopicList(boolean animate) {
        // Requests 20 topics for mPageIndex. 20 is also the threshold responseTopicList uses to
        // decide whether to keep pull-up on.
        postReq(new FindService.getTopicList(mPageIndex, 20),
                new BaseRequestListener<TopicList>() {
                    @Override
                    public void onFailed(SpiceException spiceException) {
                        // Undoes the pull-up increment so the next pull-up asks for the same page.
                        // The null check covers a failure that arrives after the view was
                        // destroyed.
                        if (mPageIndex > 0) mPageIndex--;
                        if (pullToRefreshListView != null) pullToRefreshListView.onRefreshComplete();
                    }

                    @Override
                    public void onSuccess(TopicList response) {
                        responseTopicList(response);
                    }
                }, animate);
    }

    @UiThread
    void responseTopicList(TopicList response) {
        // The loading view is hidden even when the method returns early below.
        hideLoadingView();
        // Skips the update once the fragment has no activity or its view references have been
        // cleared.
        if (getMainActivity() == null || pullToRefreshListView == null)
            return;
        pullToRefreshListView.onRefreshComplete();
        mains.clear();
        if(response.getData().getUnexpired()!=null)
            mains.addAll(response.getData().getUnexpired());
        // The header row is added only when at least one expired topic exists and the list has none yet.
        if(response.getData().getExpired()!=null&&!response.getData().getExpired().isEmpty()){
            // On page 0 the adapter is about to be cleared, so the header is always added. On
            // later pages it is added only if no earlier page already put one in the adapter.
            if (mPageIndex == 0 || !hasExpiredHeader()) {
                TopicList.DataBean.TopicItemBean tp=new TopicList.DataBean.TopicItemBean();
                tp.setId(EXPIRED_TOPIC_TAG);
                tp.setTitle("往期话题");
                mains.add(tp);
            }
            mains.addAll(response.getData().getExpired());
        }
        // mains counts the header row too. For example, 12 live topics plus the header plus 3
        // expired topics makes 16, which is under 20, so pulling is disabled; a full page of 20
        // keeps pull-up on.
        if (mains != null && mains.size() < 20) {
            mCurMode = PullToRefreshBase.Mode.DISABLED;
        } else {
            mCurMode = PullToRefreshBase.Mode.PULL_FROM_END;
        }
        pullToRefreshListView.setMode(mCurMode);
        // Only page 0 replaces the content; later pages append after the rows already shown.
        if(mPageIndex==0) mAdapter.clear();
        mAdapter.addAll(mains);
        // llEmpty is shown in place of the list while the adapter has no rows.
        pullToRefreshListView.setEmptyView(llEmpty);
    }

    /**
     * A linear scan of the rows already in the adapter for the header id.
     */
    private boolean hasExpiredHeader() {
        for (int i = 0; i < mAdapter.getCount(); i++)
            if (mAdapter.getItem(i).getId() == EXPIRED_TOPIC_TAG) return true;
        return false;
    }
}

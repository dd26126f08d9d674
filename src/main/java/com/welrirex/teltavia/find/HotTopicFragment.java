/*
 * Shows a pull-to-refresh, bottom-paged list of topics fetched ten per page from
 * FindService.getMytopicList, and opens a topic's detail screen when a row is tapped. init builds
 * the adapter, scroll listener and refresh listener, then requests page 0; getMessageAsync posts
 * the request, and loadData turns each reply into rows. mPageIndex and isNoMore are shared by the
 * refresh listener, the bottom-scroll listener and the request callbacks. Page 0 replaces the list
 * with the current topics, a heading row and the first expired topics, while each later page only
 * appends more expired topics.
 */
package com.welrirex.teltavia.find;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teltavia.netlib.spice.cache.exception.SpiceException;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.MySimpleRecyclerAdapter;
import com.welrirex.teltavia.common.widget.MyBaseRecyclerView;
import com.welrirex.teltavia.common.widget.opensource.MySuperSwipeRefreshLayout2;
import com.welrirex.teltavia.find.model.HotTopicInfo;
import com.welrirex.teltavia.find.model.HotTopicResult;
import com.welrirex.teltavia.find.view.HotTopicItemView;
import com.welrirex.teltavia.find.view.HotTopicItemView_;
import com.welrirex.teltavia.main.view.HomeListTitleView;
import com.welrirex.teltavia.main.view.HomeListTitleView_;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.requests.FindService;
import com.welrirex.teltavia.util.LogUtil;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.hot_topic_frag)
public class HotTopicFragment extends FragmentBase {

    @ViewById
    MyBaseRecyclerView recyclerView;
    @ViewById
    MySuperSwipeRefreshLayout2 superSwipeRefreshLayout;
    @ViewById
    View llLoading;
    @ViewById
    View llEmpty;

    /**
     * Holds ItemAdapter rows of two kinds, topic rows and one heading row, which are told apart by
     * ItemAdapter.getViewType.
     */
    MySimpleRecyclerAdapter<ItemAdapter> hotTopicArrayAdapter;
    /**
     * Zero-based page number sent with each request. The refresh listener resets it to 0,
     * requestNextPage raises it, and a failed request lowers it again.
     */
    private int mPageIndex = 0;
    
    /**
     * Set once a reply carries fewer than 10 expired topics, which stops bottom-scroll paging.
     * Only loadData sets it to true; pull-to-refresh clears it.
     */
    private boolean isNoMore = false;

    @Override
    public View getLoadingView() {
        return llLoading;
    }

    @AfterViews
    void init() {
        // Each row view is built from its view type and filled in bind. Which kind a row gets
        // depends on getItemViewType below.
        hotTopicArrayAdapter = new MySimpleRecyclerAdapter<ItemAdapter>(getContext()) {
            @Override
            protected View getView(int viewType) {
                RelativeLayout view = null;
                switch (viewType) {
                    // Topic rows get a click listener when the view is built, so each recycled
                    // view keeps one listener and routes a tap to the topic's detail screen by id.
                    case ViewType.Item:
                        view = HotTopicItemView_.build(HotTopicFragment.this.getContext());
                        ((HotTopicItemView) view).setOnItemClickListener(new HotTopicItemView.OnItemClickListener() {
                            @Override
                            public void onItemClick(HotTopicInfo hotTopicInfo) {
                                RouteTo.topicDetail(HotTopicFragment.this, hotTopicInfo.getId());
                            }
                        });
                        break;
                    case ViewType.Title:
                        view = HomeListTitleView_.build(HotTopicFragment.this.getContext());
                        break;
                    default:
                        break;
                }
                LogUtil.logi(HotTopicFragment.this.TAG, "getView  view:" + view);
                return view;
            }

            @Override
            protected void bind(ItemAdapter item, View view, int position) {
                // Dispatches on the view's class instead of on the item, so a heading view
                // receives only the title string and a topic view receives only the topic.
                if (view instanceof HomeListTitleView) {
                    ((HomeListTitleView) view).bind(item.getTitle());
                } else if (view instanceof HotTopicItemView) {
                    ((HotTopicItemView) view).bind(item.getHotTopicInfo());
                }
            }

            @Override
            public int getItemViewType(int position) {
                ItemAdapter item = getItem(position);
                if (item != null) {
                    return item.getViewType();
                }
                // If there is no item at this position, the adapter's default type is used.
                return super.getItemViewType(position);
            }
        };

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(hotTopicArrayAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Asks for the next page only when the list has stopped at the bottom, no loading
                // view is showing, and the last reply did not set isNoMore. This keeps a second
                // request from starting while one is still in flight.
                if (((MyBaseRecyclerView) recyclerView).isBottom() && !isShowLoading() && !isNoMore) {
                    requestNextPage();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        superSwipeRefreshLayout.setOnPullRefreshListener(new MySuperSwipeRefreshLayout2.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                LogUtil.logd(TAG, "onRefresh  ");
                // A refresh starts again from page 0, which makes loadData clear the list. It also
                // clears isNoMore so bottom paging can resume.
                mPageIndex = 0;
                isNoMore = false;
                getMessageAsync(true);
            }

            @Override
            public void onPullEnable(boolean enable) {

            }

            @Override
            public void onPullDistance(int distance) {

            }
        });

        // Loads the first page as soon as the views are bound. This runs again each time the view
        // is recreated.
        getMessageAsync(true);
    }


    @Override
    protected CharSequence getTitle() {
        return "火爆话题";
    }

    private void getMessageAsync(boolean force) {


        // Sends the current mPageIndex with a page size of 10. The same 10 is the threshold
        // loadData uses to decide isNoMore.
        postReq(new FindService.getMytopicList(mPageIndex, 10), new BaseRequestListener<HotTopicResult>() {

            @Override
            public void onSuccess(HotTopicResult result) {
                LogUtil.logd(TAG, "onSuccess  ");
                loadData(result);
                // The layout can already be null if the view was destroyed before the reply
                // arrived.
                if (superSwipeRefreshLayout != null) {
                    superSwipeRefreshLayout.setRefreshing(false);
                }
            }


            @Override
            public void onFailed(SpiceException spiceException) {
                super.onFailed(spiceException);
                // Undoes the increment from requestNextPage so the next bottom scroll retries the
                // same page. For example, if page 2 fails, the index goes back to 1 and the next
                // scroll asks for 2 again. Page 0 is never lowered below zero.
                if (mPageIndex > 0) {
                    mPageIndex--;
                }
                if (superSwipeRefreshLayout != null) {
                    superSwipeRefreshLayout.setRefreshing(false);
                }

            }
        }, force);
    }

    private void loadData(HotTopicResult result) {

        // Drops replies that arrive after the fragment lost its activity or its view.
        if (getActivity() == null || recyclerView == null) {
            return;
        }

        // Only page 0 clears the adapter and adds the current topics. Later pages keep the
        // existing rows and append after them.
        if (mPageIndex == 0) {
            hotTopicArrayAdapter.clear();
            for (HotTopicInfo hotTopicInfo : result.getData().getUnexpired()) {
                ItemAdapter item = new ItemAdapter(hotTopicInfo);
                hotTopicArrayAdapter.add(item);
            }


        }

        ArrayList<HotTopicInfo> expired = result.getData().getExpired();
        // A short expired list means the server has nothing further. For example, page 0 with 3
        // current and 10 expired topics gives 3 + 1 heading + 10 = 14 rows and leaves paging on. A
        // page 1 reply with 4 expired topics appends them to make 18 rows and sets isNoMore.
        if (expired == null || expired.size() < 10) {
            isNoMore = true;
        }
        if (expired != null && expired.size() > 0) {

            // The heading row is added once, on page 0, and only when there is at least one
            // expired topic to put under it.
            if (mPageIndex == 0) {
                ItemAdapter titleItem = new ItemAdapter("往期话题");
                hotTopicArrayAdapter.add(titleItem);
            }
            for (HotTopicInfo hotTopicInfo : expired) {
                ItemAdapter item = new ItemAdapter(hotTopicInfo);
                hotTopicArrayAdapter.add(item);
            }

        }

        // Shows the empty view only when no row at all was added, counting the heading row.
        if (hotTopicArrayAdapter.getItemCount() > 0) {
            llEmpty.setVisibility(View.GONE);
        } else {
            llEmpty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Increments before the request so that the reply and the failure handler both see the page
     * being fetched.
     */
    private void requestNextPage() {
        mPageIndex++;
        getMessageAsync(true);
    }

    private interface ViewType {
        int Item = 1;
        int Title = 2;
    }

    /**
     * One list row: either a topic built with the first constructor, or a heading built with the
     * second. The unused field stays null.
     */
    public static class ItemAdapter {
        HotTopicInfo hotTopicInfo;
        String title;
        int viewType = ViewType.Item;

        public ItemAdapter(HotTopicInfo hotTopicInfo) {
            this.hotTopicInfo = hotTopicInfo;
            viewType = ViewType.Item;
        }

        public ItemAdapter(String title) {
            this.title = title;
            viewType = ViewType.Title;
        }

        public int getViewType() {
            return viewType;
        }

        public HotTopicInfo getHotTopicInfo() {
            return hotTopicInfo;
        }

        public String getTitle() {
            return title;
        }


    }

}

/*
 * Lists the current topics in a dialog-style fragment so the user can pick one, and reports the
 * choice through OnTopicSelectedLintener before dismissing. init shows the header, sets up the
 * adapter and requests the list. loadData fills the rows and scrolls to the row whose id matches
 * selectedTopicInfo, the topic passed in as an argument. mPageIndex is never changed in this
 * class, so each load is page 0 and replaces every row.
 */
package com.welrirex.teltavia.find;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.teltavia.netlib.spice.cache.exception.SpiceException;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.MySimpleRecyclerAdapter;
import com.welrirex.teltavia.common.widget.MyBaseRecyclerView;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.find.model.HotTopicInfo;
import com.welrirex.teltavia.find.model.HotTopicResult;
import com.welrirex.teltavia.find.view.TopicTagItemView;
import com.welrirex.teltavia.find.view.TopicTagItemView_;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.requests.FindService;
import com.welrirex.teltavia.util.LogUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.select_topic_tag_dialog_frag)
public class SelectTopicTagDialogFragment extends FragmentBase {

    @ViewById
    MyBaseRecyclerView recyclerView;
    @ViewById
    View llLoading;
    @ViewById
    View llEmpty;
    @ViewById
    View llTop;
    @ViewById
    MyThickableTextView tvTitle;

    /**
     * Topic to mark as current. It can be null, in which case no row matches and the list stays at
     * the top.
     */
    @FragmentArg
    HotTopicInfo selectedTopicInfo;

    MySimpleRecyclerAdapter<HotTopicInfo> hotTopicArrayAdapter;
    private int mPageIndex = 0;


    /**
     * Set by the host through setOnTopicSelectedLintener and may stay null. Clicks then only
     * dismiss.
     */
    private OnTopicSelectedLintener mOnTopicSelectedLintener;

    @Override
    public View getLoadingView() {
        return llLoading;
    }

    @AfterViews
    void init() {

        llTop.setVisibility(View.VISIBLE);
        LogUtil.logi(TAG, "init  tvTitle:" + tvTitle);
        tvTitle.setThickText("话题标签");
        hotTopicArrayAdapter = new MySimpleRecyclerAdapter<HotTopicInfo>(getContext()) {
            @Override
            protected View getView(int position) {
                TopicTagItemView view = null;

                // Every row is a TopicTagItemView whatever value is passed in.
                view = TopicTagItemView_.build(SelectTopicTagDialogFragment.this.getContext());
                view.setOnItemClickListener(new TopicTagItemView.OnItemClickListener() {
                    @Override
                    public void onItemClick(HotTopicInfo hotTopicInfo) {
                        // Reports the tapped topic before dismissing, so the listener receives it
                        // while this fragment is still attached.
                        if (mOnTopicSelectedLintener != null) {
                            mOnTopicSelectedLintener.onTopicSelected(hotTopicInfo);
                        }
                        dismiss();
                    }
                });

                LogUtil.logi(SelectTopicTagDialogFragment.this.TAG, "getView  view:" + view);
                return view;
            }

            @Override
            protected void bind(HotTopicInfo item, View view, int position) {
                ((TopicTagItemView) view).bind(item, selectedTopicInfo);
            }

        };

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(hotTopicArrayAdapter);

        initBottomPopStyle(0);

        getMessageAsync(true);
    }

    @Click(R.id.ivClose)
    void onCloseClick() {
        dismiss();
    }


    @Override
    protected CharSequence getTitle() {
        return "火爆话题";
    }

    private void getMessageAsync(boolean force) {


        postReq(new FindService.getMytopicList(mPageIndex, 10), new BaseRequestListener<HotTopicResult>() {

            @Override
            public void onSuccess(HotTopicResult result) {
                LogUtil.logd(TAG, "onSuccess  ");
                loadData(result);
            }


            @Override
            public void onFailed(SpiceException spiceException) {
                super.onFailed(spiceException);
            }
        }, force);
    }

    private void loadData(HotTopicResult result) {

        // Ignores replies that arrive after the activity or the view is gone.
        if (getActivity() == null || recyclerView == null) {
            return;
        }

        // Index of the row to scroll to. It stays 0 when selectedTopicInfo is null or no id
        // matches.
        int curPosition = 0;
        if (mPageIndex == 0) {
            hotTopicArrayAdapter.clear();

            int index = 0;
            for (HotTopicInfo hotTopicInfo : result.getData().getUnexpired()) {
                hotTopicArrayAdapter.add(hotTopicInfo);
                // Matches by id rather than by object. If several rows share the id, the last one
                // wins. For example, a selected id equal to the third topic's id sets curPosition
                // to 2.
                if (selectedTopicInfo != null && selectedTopicInfo.getId() == hotTopicInfo.getId()) {
                    curPosition = index;
                }
                index++;
            }

        }


        if (hotTopicArrayAdapter.getItemCount() > 0) {
            llEmpty.setVisibility(View.GONE);
        } else {
            llEmpty.setVisibility(View.VISIBLE);
        }
        // Scrolls after the rows are added, so the target position exists.
        scrollToPosition(curPosition);
    }

    private void scrollToPosition(int curPosition) {
        LogUtil.logi(TAG, "scrollToPosition  curPosition:" + curPosition);
        recyclerView.scrollToPosition(curPosition);
    }


    /**
     * Must be called before the user taps a row for the choice to be delivered.
     */
    public void setOnTopicSelectedLintener(OnTopicSelectedLintener onTopicSelectedLintener) {
        mOnTopicSelectedLintener = onTopicSelectedLintener;
    }

    public interface OnTopicSelectedLintener {
        void onTopicSelected(HotTopicInfo info);
    }
}

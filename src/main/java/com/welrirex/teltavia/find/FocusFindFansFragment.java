/*
 * Shows a pull-to-refresh list of users (the ones followed, the followers, or experts, chosen by
 * the type argument) and lets the user follow or unfollow each row. init, run once views are
 * bound, sets up the empty view, adapter and paging listeners, then loads page 0. getMessageAsync
 * picks the request for the type, and one of two loadData overloads clears or appends rows
 * depending on mPageIndex, which the pull listeners and failure handlers both adjust. hasFocus
 * counts follow actions here and decides what the next button passes on.
 */
package com.welrirex.teltavia.find;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.teltavia.netlib.spice.cache.exception.SpiceException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.MyArrayAdapter;
import com.welrirex.teltavia.faxian.model.UserProfile;
import com.welrirex.teltavia.find.model.FindListResult;
import com.welrirex.teltavia.find.model.FocusFindFansInfo;
import com.welrirex.teltavia.find.model.FocusFindFansResult;
import com.welrirex.teltavia.find.view.FocusFindFansItemView;
import com.welrirex.teltavia.find.view.FocusFindFansItemView_;
import com.welrirex.teltavia.my.LoginFragment;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.models.GeneralResponse;
import com.welrirex.teltavia.service.requests.FindService;
import com.welrirex.teltavia.util.HardWare;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.MyPref_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EFragment(R.layout.focus_find_fans_frag)
public class FocusFindFansFragment extends FragmentBase {
    /**
     * Values of the type argument; any other value gives an empty title, no empty-state text and
     * no request.
     */
    public interface Type {
        int Focus = 1;  // 关注
        int Fans = 2;  // 粉丝
        int Find = 3;  // 发现
    }

    @FragmentArg
    int type;

    @FragmentArg
    UserProfile userProfile;

    @ViewById
    PullToRefreshListView listView;

    @ViewById
    View llLoading, llEmpty;
    @ViewById
    TextView tv_next,tvEmptyTips,tvEmptySubTips;
    @ViewById
    ImageView imgEmptyTips;

    @Pref
    MyPref_ myPref;

    /**
     * footerview is inflated in init and added under the list; the expert loadData removes it when
     * the first page is short.
     */
    private View headView, footerview;

    MyArrayAdapter<FocusFindFansInfo, FocusFindFansItemView> myArrayAdapter;

    @Override
    protected CharSequence getTitle() {
        switch (type) {
            case Type.Focus: {
                //关注
                return "关注";
            }
            case Type.Fans: {
                //粉丝
                return "粉丝";
            }
            case Type.Find: {
                return "果友圈达人";
            }
        }
        return "";
    }

    /**
     * Zero-based page of the latest request: pull-down resets it to 0, pull-up advances it before
     * fetching, and a failed pull-up steps it back so the same page is asked for again.
     */
    private int mPageIndex = 0;
    /**
     * Net follows made on this screen: each successful follow adds one and each unfollow subtracts
     * one, so following then unfollowing the same user brings it back to 0.
     */
    private int hasFocus = 0;

    @AfterViews
    void init() {
        LogUtil.logi(TAG, "init  userProfile:" + userProfile + ", type:" + type);

        // Needs type and the empty-state views, both set before init runs.
        initEmptyView();
        footerview = LayoutInflater.from(getActivity()).inflate(R.layout.extra_footerview, null);
        myArrayAdapter = new MyArrayAdapter<FocusFindFansInfo, FocusFindFansItemView>(getActivity()) {
            @Override
            protected FocusFindFansItemView build(Context context) {
                FocusFindFansItemView itemView = FocusFindFansItemView_.build(context);
                itemView.setListener(new FocusFindFansItemView.FocusFindFansListner() {
                    @Override
                    public void onSubscribeUse(final FocusFindFansInfo item) {
                        // A logged-out user is sent to login and no request is made.
                        if (!checkLogin()) {
                            login();
                            return;
                        }
                        postReq(new FindService.subscribeUser(item.getId()), new BaseRequestListener<GeneralResponse>() {
                            @Override
                            public void onSuccess(GeneralResponse result) {
                                // The same subscribeUser request serves both directions; the local
                                // flag decides which way the row flips, and on the expert list the
                                // shown fan total moves with it, e.g. 10 becomes 11 on follow.
                                if (item.is_subscribed()) {
                                    item.setIs_subscribed(false);
                                    showTips("取消关注");
                                    hasFocus--;
                                    if (type == Type.Find){
                                        item.setFans_total(item.getFans_total() - 1);
                                    }
                                } else {
                                    showTips("关注成功");
                                    item.setIs_subscribed(true);
                                    hasFocus++;
                                    if (type == Type.Find){
                                        item.setFans_total(item.getFans_total() + 1);
                                    }
                                }
                                // Any successful toggle enables the next button, redraws the rows
                                // and sends FocusedUser through HardWare.
                                changeColor();
                                myArrayAdapter.notifyDataSetChanged();
                                HardWare.getInstance(getContext()).sendMessage(HardWare.FindMsg.FocusedUser);
                            }

                            @Override
                            public void onFailed(SpiceException spiceException) {
                                super.onFailed(spiceException);
                            }
                        },true);
                    }

                    @Override
                    public void onToUserDetail(FocusFindFansInfo item) {
                        // The row id is a string that must parse as an integer for routing; a
                        // non-numeric id throws NumberFormatException.
                        RouteTo.userProfile(FocusFindFansFragment.this, Integer.parseInt(item.getId()));
                    }
                });
                itemView.setType(type);
                return itemView;
            }
        };
        listView.setAdapter(myArrayAdapter);
        listView.getRefreshableView().addFooterView(footerview);

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPageIndex = 0;
                getMessageAsync(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPageIndex++;
                getMessageAsync(false);
            }
        });
        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes only whether at least one net follow happened here.
                RouteTo.findSubject(FocusFindFansFragment.this, hasFocus>0);
            }
        });
        // Initial load of page 0 as a refresh.
        getMessageAsync(true);
    }

    @Override
    public View getLoadingView() {
        return llLoading;
    }

    void login() {
        RouteTo.login(this, new LoginFragment.LoginCallback() {
            @Override
            public void onSuccess(LoginFragment fragment) {
                // On login success the login screen closes itself only while still resumed;
                // nothing is reloaded here.
                if (fragment == null || !fragment.isResumed()) return;
                fragment.back();
            }
        });
    }

    @Override
    public void onFragResume() {
        super.onFragResume();
        // The adapter is null until init has run; otherwise rows are redrawn from their current
        // item state when this screen resumes.
        if (myArrayAdapter != null) {
            myArrayAdapter.notifyDataSetChanged();
        }
    }

    private void changeColor() {
        // Called after any follow or unfollow, so the next button turns orange and clickable from
        // the first toggle on.
        tv_next.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.main_orange3));
        tv_next.setClickable(true);
    }

    //加载 数据
    private void getMessageAsync(final boolean isRefresh) {
        // Focus and Fans request pages of 10, Focus keyed by the stored connectId; Find asks for
        // experts with 1 as its second argument. isRefresh is also passed through to postReq.
        switch (type) {
            case Type.Focus:
                postReq(new FindService.getScribleUserList(myPref.connectId().get(), mPageIndex, 10),new BaseRequestListener<FocusFindFansResult>() {
                    @Override
                    public void onSuccess(FocusFindFansResult result) {
                        loadData(result);
                    }

                    @Override
                    public void onFailed(SpiceException spiceException) {
                        super.onFailed(spiceException);
                        // A failed pull-up undoes its page increment; a failed refresh leaves the
                        // index at 0. Either way the spinner is stopped if the list still exists.
                        if (!isRefresh && mPageIndex > 0) mPageIndex--;
                        if (listView != null) listView.onRefreshComplete();
                    }
                },isRefresh);
                break;
            case Type.Fans:
                postReq(new FindService.getFansList(mPageIndex, 10),new BaseRequestListener<FocusFindFansResult>() {
                    @Override
                    public void onSuccess(FocusFindFansResult result) {
                        loadData(result);
                    }

                    @Override
                    public void onFailed(SpiceException spiceException) {
                        super.onFailed(spiceException);
                        if (!isRefresh && mPageIndex > 0) mPageIndex--;
                        if (listView != null) listView.onRefreshComplete();
                    }
                },isRefresh);
                break;
            case Type.Find:
                postReq(new FindService.getExpertList(mPageIndex, 1),new BaseRequestListener<FindListResult>() {
                    @Override
                    public void onSuccess(FindListResult result) {
                        loadData(result);
                    }

                    @Override
                    public void onFailed(SpiceException spiceException) {
                        super.onFailed(spiceException);
                        if (!isRefresh && mPageIndex > 0) mPageIndex--;
                        if (listView != null) listView.onRefreshComplete();
                    }
                },isRefresh);
                break;
        }

    }

    private void loadData(FindListResult result) {
        // Results that arrive after the fragment has left its activity are dropped.
        if (getActivity()==null){
            return;
        }
        listView.onRefreshComplete();
        // Pull-up is on by default and switched off below only when a page comes back short.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        if (result.getData().getExpert_list() != null && result.getData().getExpert_list().size() >= 1) {
            // Example: page 0 with 3 experts removes the footer (fewer than 5), disables paging
            // (fewer than 10), clears old rows and shows the 3; page 0 with 12 keeps both.
            if (mPageIndex == 0 && result.getData().getExpert_list().size() < 5) {
                //关注少  隐藏footerview
                listView.getRefreshableView().removeFooterView(footerview);
            }
            if (result.getData().getExpert_list().size() < 10) {
                listView.setMode(PullToRefreshBase.Mode.DISABLED);
            }
            if (mPageIndex == 0) {
                myArrayAdapter.clear();
            }
            myArrayAdapter.addAll(result.getData().getExpert_list());
            if (headView != null) {
                headView.setVisibility(View.VISIBLE);
            }
            return;
        }
        // An empty result clears the list and stops paging only on page 0; an empty later page
        // keeps existing rows and the pull-up mode set above.
        if (mPageIndex == 0) {
            listView.setMode(PullToRefreshBase.Mode.DISABLED);
            myArrayAdapter.clear();
        }
    }

    private void loadData(FocusFindFansResult result) {
        if (getActivity()==null){
            return;
        }
        listView.onRefreshComplete();
        // The list shows llEmpty whenever the adapter has no rows.
        listView.setEmptyView(llEmpty);
        // A non-empty result replaces rows on page 0 and appends on later pages; the pull mode is
        // left as it was.
        if (result.getData() != null && result.getData().size() >= 1) {
            if (mPageIndex == 0) {
                myArrayAdapter.clear();
            }
            myArrayAdapter.addAll(result.getData());
            if (headView != null) {
                headView.setVisibility(View.VISIBLE);
            }
            return;
        }
        // An empty page 0 clears the rows so the empty view appears, and leaves only pull-down
        // enabled for retrying.
        if (mPageIndex == 0) {
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            myArrayAdapter.clear();
        }
    }



    public int getMytype() {
        return type;
    }

    /**
     * 设置 emptyview
     */
    private void initEmptyView() {
        // Focus and Fans get their own empty-state text and image; Find instead reveals the next
        // button, which keeps its layout look until changeColor runs.
        llEmpty.setBackgroundResource(R.color.background_white);
        switch (type) {
            case Type.Focus:
                tvEmptyTips.setText("人外有人，天外有天");
                tvEmptySubTips.setText("去看看别人发布的动态吧");
                tvEmptySubTips.setVisibility(View.VISIBLE);
                imgEmptyTips.setImageResource(R.drawable.empty_luxiaotian_superman);
                break;
            case Type.Fans:
                tvEmptyTips.setText("没有粉丝呢");
                tvEmptySubTips.setText("继续加油发优质动态");
                tvEmptySubTips.setVisibility(View.VISIBLE);
                imgEmptyTips.setImageResource(R.drawable.empty_luxiaotian_cry);
                break;
            case Type.Find:
                tv_next.setVisibility(View.VISIBLE);
                break;
        }
    }
}

/*
 * Shows a paged, pull-to-refresh list of subjects and lets the user subscribe or unsubscribe from
 * each row. The list is either the general subject list or, when type is MyProfile, the user's
 * subscribed subjects. init sets up the list and empty view and loads the first page. Scrolling to
 * the bottom loads the next page, while a swipe or a FocusedSubject message reloads from page 0.
 * Both request methods derive the page from the adapter's item count and hand results to
 * responseSubjectList, which replaces or appends them. Toggling a subscription updates the row's
 * counts and broadcasts FocusedSubject.
 */
package com.welrirex.teltavia.faxian;

import android.os.Message;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.teltavia.netlib.spice.cache.exception.SpiceException;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.RouteToHomeTab;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.MyRecyclerAdapter;
import com.welrirex.teltavia.common.widget.ItemView;
import com.welrirex.teltavia.common.widget.MyBaseRecyclerView;
import com.welrirex.teltavia.faxian.model.SubjectList;
import com.welrirex.teltavia.faxian.model.SubjectSubscribe;
import com.welrirex.teltavia.find.model.Subject;
import com.welrirex.teltavia.my.LoginFragment;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.requests.FindService;
import com.welrirex.teltavia.util.HardWare;
import com.welrirex.teltavia.util.LogUtil;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.subject_list)
public class SubjectListFragment extends FragmentBase {
    /**
     * String codes compared against the type argument to choose the data source, menu, empty view,
     * row click routing and the tvOk button.
     */
    public interface Type{
        String Find="101";
        String MyProfile = "102";
        String Chosen = "103";
    }

    @ViewById
    MyBaseRecyclerView myRecyclerView;
    @ViewById
    SwipeRefreshLayout swipeRefreshLayout;
    @ViewById
    View llLoading;
    @ViewById
    View llEmpty;
    @ViewById
    ImageView imgEmptyTips;

    @ViewById
    View llButtons;
    @ViewById
    TextView tvOk;
    @ViewById
    TextView tvButton;
    @ViewById
    TextView tvEmptyTips;

    @FragmentArg
    String from;
    @FragmentArg
    String title;
    @FragmentArg
    String type;//来源
    /**
     * Combined with myFocusedNum in changeColor: tvOk is enabled if either shows a subscription.
     */
    @FragmentArg
    boolean hasFocusedExperts = false;//是否关注了达人

    /**
     * Page size. It is also the divisor for the next page index and the threshold for deciding
     * there are no more pages.
     */
    private final int PAGE_LIMIT = 10;
    private MyRecyclerAdapter mMyRecyclerAdapter;

    /**
     * A net count of toggles made in this fragment, starting at 0, not a total loaded from the
     * server.
     */
    private int myFocusedNum = 0;//关注的主题数量
    /**
     * Set when a FocusedSubject message arrives and consumed in onFragResume, so the reload
     * happens once when the fragment is shown again.
     */
    private boolean isShouldRefresh = false;

    @Override
    protected void handleMyMessage(Message msg) {
        super.handleMyMessage(msg);
        if(msg.what == HardWare.FindMsg.FocusedSubject){// 关注主题
            LogUtil.logi(TAG, "HardWare.FindMsg.FocusedSubject ");
            isShouldRefresh = true;
        }
    }

    @Override
    protected boolean registerHandler() {
        return true;
    }

    @Override
    protected CharSequence getTitle() {
        return TextUtils.isEmpty(title) ? "主题列表": title;
    }

    @Override
    public View getLoadingView() {
        return llLoading;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // With type MyProfile the superclass menu is skipped, so this fragment adds no options
        // menu items there.
        if(!TextUtils.equals(type,Type.MyProfile))
        super.onCreateOptionsMenu(menu, inflater);
    }

    @AfterViews
    void init(){
        LogUtil.logi(TAG, "init  type:" + type);
        initRecyclerView();
        initEmptyView();
        if(Type.Find.equals(type)) {
            tvOk.setText("完成");
            tvOk.setVisibility(View.VISIBLE);
        }else{
            tvOk.setVisibility(View.GONE);
        }
        if(TextUtils.equals(type,Type.MyProfile)){
            // The profile variant has no pull-to-refresh. Its reloads come only from onFragResume.
            swipeRefreshLayout.setEnabled(false);
        }else{
            swipeRefreshLayout.setColorSchemeResources(R.color.main_green,
                    R.color.orange, R.color.coupon_red);
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    LogUtil.logi(TAG, "onRefresh :: myRecyclerView.isCanPullFromBottom():" + myRecyclerView.isCanPullFromBottom());
                    // While the full-screen loading view is up, a request is already running, so
                    // the spinner is just dismissed.
                    if (isShowLoading()) {
                        hideRefreshLayout();
                        return;
                    }
                    LogUtil.logi(TAG, "onRefresh :: 2 ");
                    requestList(false, true);
                }
            });
        }
        // First load shows the loading view and is not a refresh. With an empty adapter the
        // computed page is 0.
        requestList(true, false);
        changeColor(hasFocusedExperts || myFocusedNum >0);
    }

    @ItemClick(R.id.myRecyclerView)
    void itemClick(Subject subject){
        // In the profile variant this fragment sits inside a parent, so the parent fragment is
        // used as the routing origin.
        if (TextUtils.equals(type, Type.MyProfile)) {
            RouteTo.subjectDetail((FragmentBase) getParentFragment(), subject);
        } else {
            RouteTo.subjectDetail(this, subject);
        }

    }

    private void initRecyclerView(){
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        myRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Loads the next page only when the footer loading view is not shown, the list is
                // at its bottom, and loading more is still allowed.
                if (!myRecyclerView.isShowLoading() && myRecyclerView.isBottom() && myRecyclerView.isCanPullFromBottom()) {
                    requestMoreList(false);
                }
            }
        });
        myRecyclerView.setLayoutManager(linearLayoutManager);
        mMyRecyclerAdapter = new MyRecyclerAdapter(getContext()) {
            @Override
            protected ItemView getView(int type) {
                // Rows are made through SubjectItemView_.build so their child views are bound.
                final SubjectItemView itemView = SubjectItemView_.build(getContext());
                itemView.setAttentListener(new SubjectItemView.AttentListener() {
                    @Override
                    public void attent(final Subject item) {
                        LogUtil.logd("shaojia","attent");
                        // A logged-in user toggles immediately. Otherwise login runs first, and
                        // the toggle happens in its success callback.
                        if (checkLogin()) {
                            switchSubscribe(false, item);
                        } else {
                            RouteTo.login(SubjectListFragment.this, new LoginFragment.LoginCallback() {
                                @Override
                                public void onSuccess(LoginFragment loginFragment) {
                                    // The login fragment is removed only if it is still resumed.
                                    // The toggle runs either way.
                                    if (loginFragment != null && loginFragment.isResumed()){
                                        loginFragment.getFragmentManager().beginTransaction().remove(loginFragment).commitAllowingStateLoss();
                                        loginFragment.back();
                                    }
                                    switchSubscribe(false, item);
                                }
                            });
                        }
                    }
                });
                itemView.setOnItemClickListener(new SubjectItemView.OnItemClickListener() {
                    @Override
                    public void onItemClick(Subject subject) {
                        // 跳到主题详情
                        itemClick(subject);
                    }
                });
                return itemView;
            }
        };
        myRecyclerView.setEmptyView(llEmpty);
        myRecyclerView.setAdapter(mMyRecyclerAdapter);
    }

    private void initEmptyView() {
        llEmpty.setBackgroundResource(R.color.background_white);
        // Maps type to a case index. Unknown types get -1 and keep the empty view's defaults apart
        // from the white background.
        int index = TextUtils.equals(Type.MyProfile, type) ? 0 : TextUtils.equals(Type.Find,type) ? 1 : TextUtils.equals(Type.Chosen, type) ? 2 : -1;
        switch (index) {
            case 0:// 我的关注
                tvEmptyTips.setText("还没有关注主题");
                imgEmptyTips.setImageResource(R.drawable.empty_luxiaotian_earth);
                // Only the profile variant shows a button, which leads to the chosen subject list.
                llButtons.setVisibility(View.VISIBLE);
                tvButton.setText("去看看主题");
                tvButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 跳到主题推荐
                        RouteTo.chosenSubjectList((FragmentBase) getParentFragment());
                    }
                });
                break;
            case 1:// 发现
                break;
            case 2:// 主题推荐

                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onFragResume() {
        super.onFragResume();
        LogUtil.logi("@@@@onFragResume");
        // The flag is cleared before requesting, so one message causes one reload.
        if(isShouldRefresh){
            isShouldRefresh = false;
            requestList(false, true);
        }
    }

    @Override
    public void onFragStop() {
        super.onFragStop();
    }


    private void requestMoreList(boolean isShowLoading){
        LogUtil.logi(TAG, "requestMoreList  isShowLoading:"+isShowLoading);
        if (myRecyclerView!=null){
            // Shows the footer loading view, which the scroll listener checks before asking for
            // another page.
            myRecyclerView.showLoadingView();
        }
        if(TextUtils.equals(type, Type.MyProfile)) {
            requestSubscribeSubject(isShowLoading, false);
        }else{
            requestSubjectList(isShowLoading, false);
        }
    }


    private void requestList(boolean isShowLoading, boolean refresh){
        if(TextUtils.equals(type,Type.MyProfile)){
            requestSubscribeSubject(isShowLoading, refresh);
        }else {
            requestSubjectList(isShowLoading, refresh);
        }
    }

    private void requestSubjectList(boolean isShowLoading,final boolean isRefresh) {
        LogUtil.logi(TAG, "requestSubjectList  isShowLoading:" + isShowLoading);
        FindService.getSubjectList req;
        int page;
        if(isRefresh){
            page = 0;
            // A refresh restarts at page 0 and re-enables loading more, since an earlier short
            // page may have turned it off.
            myRecyclerView.setCanPullFromBottom(true);
        }else {
            // Integer division gives the next page index. For example, 20 loaded items give page
            // 2, the third page. 25 items also give page 2, because a short page is never followed
            // by more loading.
            page = mMyRecyclerAdapter.getItemCount()/PAGE_LIMIT;
        }
        req = new FindService.getSubjectList(page, PAGE_LIMIT);
        postReq(req, new BaseRequestListener<SubjectList>() {
            @Override
            public void onSuccess(SubjectList subjectList) {
                LogUtil.logi(TAG, "requestSubjectList onSuccess  ");
                if (myRecyclerView != null){
                    myRecyclerView.hideLoadingView();
                }
                // The general list always ends the swipe spinner. The subscribed list ends it only
                // on refresh.
                hideRefreshLayout();
                responseSubjectList(subjectList, isRefresh);
            }

            @Override
            public void onFailed(SpiceException e) {
                LogUtil.logi(TAG, "requestSubjectList onFailed  ");
                if (myRecyclerView != null){
                    myRecyclerView.hideLoadingView();
                }
                hideRefreshLayout();
            }
        }, isShowLoading);
    }

    private void requestSubscribeSubject(boolean isShowLoading, final boolean isRefresh){
        FindService.getSubscribeSubject req;
        int page;
        if(isRefresh){
            page = 0;
            myRecyclerView.setCanPullFromBottom(true);
        }else {
            page = mMyRecyclerAdapter.getItemCount()/PAGE_LIMIT;
        }
        req = new FindService.getSubscribeSubject(page, PAGE_LIMIT);
        postReq(req, new BaseRequestListener<SubjectList>() {
            @Override
            public void onSuccess(SubjectList subjectList) {
                if (myRecyclerView != null){
                    myRecyclerView.hideLoadingView();
                }
                if(isRefresh){
                    hideRefreshLayout();
                }
                responseSubjectList(subjectList, isRefresh);
            }

            @Override
            public void onFailed(SpiceException e) {
                if (myRecyclerView != null){
                    myRecyclerView.hideLoadingView();
                }
                if(isRefresh){
                    hideRefreshLayout();
                }
            }
        }, isShowLoading);
    }

    @UiThread
    void responseSubjectList(SubjectList subjcetList,boolean isRefresh){
        LogUtil.logi(TAG, "responseSubjectList  isRefresh:" + isRefresh);
        hideLoadingView();
        // The response may arrive after the fragment is detached or its views are gone. In that
        // case the data is dropped.
        if (getMainActivity() == null || myRecyclerView == null){
            return;
        }
        List<Subject> mains = subjcetList.getData();
        LogUtil.logi(TAG, "responseSubjectList  mains:" + mains);
        // A refresh replaces the adapter's list, and paging appends to it.
        if (isRefresh) {
            mMyRecyclerAdapter.updateList(mains);
        } else {
            mMyRecyclerAdapter.addList(mains);
        }
        // A short or missing page means the end. For example, 7 items stop bottom loading. Exactly
        // 10 items keep it on, so the next request may return an empty page and stop it then.
        if (mains == null || mains.size() < PAGE_LIMIT) {// 没有更多了
            myRecyclerView.setCanPullFromBottom(false);
        }
    }

    @Click(R.id.tvOk)
    void tvOk(){
        // Opened from the find tab, tvOk returns to that tab. Otherwise it routes onward with a
        // login check.
        if(Type.Find.equals(type)){// 从发现进入的
            RouteToHomeTab.find(getMainActivity());
        }else{
            RouteTo.findCommentCheckLogin(getRoutoFrom(), null);
        }
    }

    void switchSubscribe(boolean isShowLoading, final Subject item){
        // The server toggles the subscription for the item's id. onFailed does nothing, so on
        // failure the row stays as it was.
        postReq(new FindService.switchSubscribe(item.getId()), new BaseRequestListener<SubjectSubscribe>() {
            @Override
            public void onSuccess(SubjectSubscribe subjectSubscribe) {
                responseSwitchSubscribe(subjectSubscribe,item);
                // Broadcasts FocusedSubject so screens that handle it, like handleMyMessage here,
                // reload when next resumed.
                HardWare.getInstance(getContext()).sendMessage(HardWare.FindMsg.FocusedSubject);//通知别的界面数据改变
            }

            @Override
            public void onFailed(SpiceException e) {

            }
        }, isShowLoading);
    }


    @UiThread
    void responseSwitchSubscribe(SubjectSubscribe subjectSubscribe,Subject subject){
        if(myRecyclerView == null || getActivity() == null){
            return;
        }

        // The server's status becomes the item's subscribed flag, and isHasSubscribed then picks
        // which way the counts move.
        subject.setHasSubscribed("" +subjectSubscribe.getData().getStatus());
        int count;
        if(subject.isHasSubscribed()){
            myFocusedNum++;
            count = subject.getSubscribeCount()+1;
        }else{
            myFocusedNum--;
            // Unsubscribing lowers the shown count but not below zero. For example, 1 becomes 0
            // and 0 stays 0.
            count = (subject.getSubscribeCount()-1>0) ? subject.getSubscribeCount()-1: 0;
        }
        changeColor(hasFocusedExperts || myFocusedNum >0);
        subject.setSubscribeCount("" + count);
        // In the profile variant inside a MyProfileFragment, the parent is told updateCount(2, -1)
        // on every toggle, in both directions.
        if(TextUtils.equals(type, Type.MyProfile) && getParentFragment() != null) {
            Fragment parent = getParentFragment();
            if(parent instanceof MyProfileFragment){
                ((MyProfileFragment) parent).updateCount(2, -1);
            }
        }

        // Only the Subject object was changed, so the whole adapter is redrawn to show the new
        // state and count.
        mMyRecyclerAdapter.notifyDataSetChanged();
    }

    /**
     * Runs on the UI thread after 500 ms. The view may be destroyed by then, hence the null check.
     */
    @UiThread(delay = 500)
    void hideRefreshLayout(){
        if (swipeRefreshLayout == null){
            return;
        }
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * When enabled, tvOk is orange and clickable. When disabled, it is gray and ignores taps.
     */
    private void changeColor(boolean canClick){
        if(canClick){
            tvOk.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.main_orange3));
            tvOk.setClickable(true);
        }else{
            tvOk.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.gray_text4));
            tvOk.setClickable(false);
        }
    }
}

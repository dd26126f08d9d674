package com.welrirex.teltavia.faxian;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.teltavia.netlib.spice.cache.exception.SpiceException;
import com.google.android.material.appbar.AppBarLayout;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.MyFragmentNotificationPagerAdapter;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.common.widget.shadowlayout.ShadowLayout;
import com.welrirex.teltavia.faxian.model.UserProfile;
import com.welrirex.teltavia.find.FindArticleListFragment_;
import com.welrirex.teltavia.messagecenter.model.MessageCenterInfo;
import com.welrirex.teltavia.messagecenter.model.MessageResults;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.models.GeneralResponse;
import com.welrirex.teltavia.service.requests.FindService;
import com.welrirex.teltavia.service.requests.MessageSevice;
import com.welrirex.teltavia.util.HardWare;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.MyPref_;
import com.welrirex.teltavia.util.Tool;
import com.viewpagerindicator.NotificationTabIndicator;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

/**
 * Profile page of the logged-in user. It has a header with profile stats, two tabbed article
 * lists, a publish button and a red point for unread comment-and-like messages.
 */
@EFragment(R.layout.my_profile)
public class MyProfileFragment extends FragmentBase {
    @FragmentArg
    String from;
    @Pref
    MyPref_ myPref;
    @ViewById
    NotificationTabIndicator tabPageIndicator;
    @ViewById
    ViewPager viewPager;
    @ViewById
    UserProfileTitleView userProfileTitleView;
    @ViewById
    View llUserGrassTitle;
    @ViewById
    ShadowLayout btnPublish;
    @ViewById
    View llLoading;
    @ViewById
    AppBarLayout appBarLayout;
    @ViewById
    ActionBarView actionBarView;
    private MessageResults mMessageResults;
    int pagePosition;
    private boolean isShouldRefresh = false;
    String[] tabTitles = {"我种的草", "我的收藏", "关注的主题"};
    private MyFragmentNotificationPagerAdapter myFragmentStatePagerAdapter;
    ArrayList<MyFragmentNotificationPagerAdapter.Creator> titleList;
    boolean isShowPublish = false;
    UserProfile userProfile;

    /**
     * The list is cached so the adapter and updateTitleList share the same Creator objects. A
     * fresh list would rename tabs that the adapter does not display.
     */
    protected ArrayList<MyFragmentNotificationPagerAdapter.Creator> getChildFragments() {
        if (titleList != null)
            return titleList;
        else {
            titleList = makeChildFragments();
            return titleList;
        }
    }

    /**
     * Tab order must match tabTitles indexes 0 and 1 and the get(0)/get(1) lookups in
     * updateTitleList.
     */
    protected ArrayList<MyFragmentNotificationPagerAdapter.Creator> makeChildFragments() {
        return new ArrayList<MyFragmentNotificationPagerAdapter.Creator>() {{

            add(new MyFragmentNotificationPagerAdapter.Creator(tabTitles[0]) {

                @Override
                public Fragment create(int position) {
                    return FindArticleListFragment_.builder().type(5).build();
                }
            });

            add(new MyFragmentNotificationPagerAdapter.Creator(tabTitles[1]) {

                @Override
                public Fragment create(int position) {
                    return FindArticleListFragment_.builder().type(7).build();
                }
            });

        }};
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View getLoadingView() {
        return llLoading;
    }

    @Override
    protected View.OnClickListener getRightViewListener() {
        // The clear request is only sent here. refreshMessage redraws from the cached results. The
        // red point is recomputed once the clear succeeds and requestMessageCenter reloads.
        return v -> {
            requestClearMessageRedPoint();
            refreshMessage();
            RouteTo.messageComment(getRoutoFrom());
        };
    }

    @Override
    public String getRightText() {
        return "评论与赞";
    }

    @Override
    protected boolean isShowActionBar() {
        return false;
    }

    @Override
    protected CharSequence getTitle() {
        return "";
    }

    @Override
    protected boolean registerHandler() {
        return true;
    }

    @Override
    protected void handleMyMessage(Message message) {
        super.handleMyMessage(message);
        LogUtil.logi(TAG, "handleMyMessage  msg:" + message);
        // The first four codes log and then fall through into the HardWare.FindMsg.FocusedUser case. All five only
        // mark the page for a reload, which runs on the next onFragResume.
        switch (message.what) {
            case HardWare.FindMsg.CollectArticle:
            case HardWare.FindMsg.DeleteArticle:
            case HardWare.FindMsg.FocusedSubject:
            case HardWare.FindMsg.WriteArticle:
                LogUtil.logi(TAG, "HardWare.FindMsg.CollectArticle ");
            case HardWare.FindMsg.FocusedUser:
                isShouldRefresh = true;
                break;
            default:
                break;
        }
    }

    @AfterViews
    void init() {
        myFragmentStatePagerAdapter = new MyFragmentNotificationPagerAdapter(getChildFragmentManager(), getChildFragments());
        // The limit exceeds the two tabs, so both tab fragments stay alive while switching.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(myFragmentStatePagerAdapter);
        tabPageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // pagePosition is read later by setPublishVisiable. The publish button may appear
                // only on the first tab.
                pagePosition = position;
                if (position == 0) {
                    setPublishVisiable(isShowPublish);
                } else {
                    if (btnPublish != null)
                        btnPublish.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tabPageIndicator.setViewPager(viewPager);
        // The first load passes true. Later reloads through updateUserInfo pass false.
        requestUserInfo(true);
        userProfileTitleView.getTvFunsNum().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The lists open only for the user's own profile. Until the profile arrives,
                // isMySelf is false and taps do nothing.
                if (isMySelf()) {
                    RouteTo.focusFindFnasFrag(MyProfileFragment.this, 2, userProfile);
                }

            }
        });
        userProfileTitleView.getTvAttentNum().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isMySelf()) {
                    RouteTo.focusFindFnasFrag(MyProfileFragment.this, 1, userProfile);
                }

            }
        });
        if (actionBarView != null) {
            initActionBarCustomView(actionBarView);
            // The height is given in dp and converted to px, for example 110dp becomes 330px at
            // density 3.
            actionBarView.setmChangeHeight(Tool.dip2px(getContext(), 110));
            appBarLayout.addOnOffsetChangedListener(actionBarView);
        }
        if (btnPublish != null) {
            MyThickableTextView btnOk = (MyThickableTextView) btnPublish.findViewById(R.id.btnOk);
            btnOk.setThickText("我要种草");
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RouteTo.findCommentCheckLogin(MyProfileFragment.this.getRoutoFrom(), null);

                }
            });

        }
        requestMessageCenter();
    }


    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onFragResume() {
        super.onFragResume();
        // bindNew also takes myPref, so the header is redrawn from the latest stored values on
        // every return.
        if (userProfile != null && userProfileTitleView != null)
            userProfileTitleView.bindNew(userProfile, myPref);

        if (isShouldRefresh) {
            // The flag is cleared before the request, so a message arriving during the request
            // marks the next resume again.
            isShouldRefresh = false;
            updateUserInfo();
        }
    }

    @Override
    public void onFragStop() {
        super.onFragStop();
    }




    protected String getUserId() {
        return myPref.userId().get();
    }

    void requestUserInfo(boolean isRefresh) {
        String userId = getUserId();
        LogUtil.logi(TAG, "requestUserInfo  userId:" + userId);
        // Without a stored user id nothing is requested. The id must be a decimal integer string,
        // or Integer.valueOf throws NumberFormatException.
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        FindService.getUserInfo request = new FindService.getUserInfo(Integer.valueOf(userId));
        postReq(request, new BaseRequestListener<UserProfile>() {
            @Override
            public void onSuccess(UserProfile response) {
                LogUtil.logi(TAG, "requestUserInfo  getUserInfo  onSuccess  response:" + response);
                responseUserInfo(response);
            }

            @Override
            public void onFailed(SpiceException error) {
            }
        }, isRefresh);
    }

    @UiThread
    void responseUserInfo(UserProfile response) {
        // The loading view is hidden before the early returns, so it goes away even when the page
        // is detached or the response is null.
        hideLoadingView();
        if (getMainActivity() == null || response == null) {
            return;
        }
        if (userProfileTitleView == null) {
            return;
        }
        userProfile = response;
        userProfileTitleView.setOnRewardClickListener(new UserProfileTitleView.OnRewardClickListener() {
            @Override
            public void onRewardClick() {
                RouteTo.findReward(MyProfileFragment.this);
            }
        });
        userProfileTitleView.bindNew(response, myPref);
        actionBarView.setTitle(response.getData().getUsername());
        updateTitleList(response);
        LogUtil.logi(TAG, "responseUserInfo  onlineRank:" + myPref.onlineRank().get());
        // The stored rank is 1-based and showRank takes a 0-based index, so rank "1" gives 0.
        userProfileTitleView.showRank(Tool.parseInt(myPref.onlineRank().get()) - 1);

    }

    private void updateTitleList(UserProfile response) {

        if (tabPageIndicator == null) {
            return;
        }
        // Counts are appended to the base titles, for example 我种的草(12). The indicator is refreshed
        // even when getData() is null.
        if (response.getData() != null) {
            {//我种的草
                MyFragmentNotificationPagerAdapter.Creator title0Creator = getChildFragments().get(0);
                title0Creator.setTitle(tabTitles[0] + "(" + response.getData().getArticle_num() + ")");
            }

            if (getChildFragments().size() > 1) {
                MyFragmentNotificationPagerAdapter.Creator title = getChildFragments().get(1);
                if (title != null)
                    title.setTitle(tabTitles[1] + "(" + response.getData().getFavorite_article_num() + ")");
            }
        }
        tabPageIndicator.notifyDataSetChanged();
    }

    /**
     * type and count are only logged. Any call while the page is really visible triggers a full
     * user-info reload.
     */
    public void updateCount(int type, int totalArticleNum) {
        LogUtil.logi(TAG, "updateCount position:" + type + ", count:" + totalArticleNum);
        if (!isRealVisible() || myFragmentStatePagerAdapter == null || tabPageIndicator == null) {
            return;
        }

        updateUserInfo();
    }

    public void updateUserInfo() {
        LogUtil.logi(TAG, "updateUserInfo ");
        requestUserInfo(false);
    }

    /**
     * isShowPublish是可能要显示发布按钮，但是还要判断是否在第1页
     */
    public void setPublishVisiable(boolean visiable) {
        // visiable is stored even when the button is absent, so onPageSelected can reapply it. The
        // button shows only when not on the second tab, the user is not blacklisted, posting is
        // allowed, and visiable is true.
        LogUtil.logi(TAG, "setPublishVisiable  visiable:" + visiable);
        isShowPublish = visiable;
        if (btnPublish == null) {
            return;
        }
        if (pagePosition == 1) {
            LogUtil.logi(TAG, "setPublishVisiable  1 return:");
            btnPublish.setVisibility(View.GONE);
        } else if (!myPref.isBlackList().get() && myPref.findHomeCanPost().get()) {
            if (visiable) {
                btnPublish.setVisibility(View.VISIBLE);
            } else {
                btnPublish.setVisibility(View.GONE);
            }
        } else {
            LogUtil.logi(TAG, "setPublishVisiable  myPref.isBlackList().get():" + String.valueOf(myPref.isBlackList().get()));
            LogUtil.logi(TAG, "setPublishVisiable  myPref.findHomeCanPost().get():" + String.valueOf(myPref.findHomeCanPost().get()));
            btnPublish.setVisibility(View.GONE);
        }
    }

    protected void requestMessageCenter() {
        LogUtil.logi(TAG, "requestMessageCenter  ");
        // When the user is not logged in, nothing is requested and the red point keeps its current
        // state.
        if (!checkLogin()) {
            return;
        }
        MessageSevice.MessageCenter request = new MessageSevice.MessageCenter();
        BaseRequestListener<MessageResults> requestListener = new BaseRequestListener<MessageResults>() {
            @Override
            public void onSuccess(MessageResults response) {
                mMessageResults = response;
                LogUtil.logi(TAG, "MessageCenter  onSuccess  actionBarView:" + actionBarView);
                refreshMessage();
                if (null != response)
                    HardWare.getInstance(getContext()).sendMessage(HardWare.UserMsg.MessageCenter, response);

            }

            @Override
            public void onFailed(SpiceException error) {
                super.onFailed(error);
            }
        };
        postReq(request, requestListener, false);
        LogUtil.logi(TAG, "requestMessageCenter  end");

    }

    void refreshMessage() {
        LogUtil.logi(TAG, "refreshMessage  mMessageResults:" + mMessageResults);
        if (actionBarView == null) {
            return;
        }
        // The red point is hidden first so it reflects only the current results. With no results
        // it stays hidden.
        actionBarView.hideRedPoint();
        if (mMessageResults == null) {
            return;
        }
        //评论与赞===3
        ArrayList<MessageCenterInfo> datas = mMessageResults.getData();
        if (datas != null) {
            for (MessageCenterInfo info : datas) {
                // The first unread entry of type 3 is enough to show the point, so the loop
                // returns there.
                if (info.hasMessage() && 3 == Tool.parseInt(info.getType())) {
                    actionBarView.showRedPoint();
                    LogUtil.logi(TAG, "refreshMessage  red_point  setVisibility  View.VISIBLE");
                    return;
                }
            }
        }
    }

    void requestClearMessageRedPoint() {
        // Nothing needs clearing without results or unread messages. On success the message center
        // is reloaded to recompute the red point.
        if (mMessageResults == null || !mMessageResults.hasMessage()) {
            return;
        }
        MessageSevice.MessageCenterRed request = new MessageSevice.MessageCenterRed("3");
        BaseRequestListener<GeneralResponse> requestListener = new BaseRequestListener<GeneralResponse>() {
            @Override
            public void onSuccess(GeneralResponse response) {
                LogUtil.logi(TAG, "onSuccess  ");
                requestMessageCenter();
            }

            @Override
            public void onFailed(SpiceException error) {
                super.onFailed(error);
                LogUtil.logi(TAG, "onFailed  ");
            }
        };
        postReq(request, requestListener, false);
    }

    private boolean isMySelf() {
        if (userProfile == null) {
            return false;
        }
        // The numeric uid is turned into a string before comparing it with the stored id.
        return TextUtils.equals("" + userProfile.getData().getUid(), myPref.userId().get());
    }


}

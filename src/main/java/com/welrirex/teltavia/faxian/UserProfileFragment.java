/*
 * Shows another user's profile page: fetches the profile for userId, fills the title view and the
 * action bar, and runs a follow toggle. On view setup, init hooks the action bar to the app bar's
 * scroll offset, wires the follow button, hosts a child page in frameLayout and sends the first
 * profile request. The profile reply goes through responseUserInfo into userProfile, the title
 * view and the action bar title. A successful follow toggle flips the cached counts locally and
 * broadcasts HardWare.FindMsg.FocusedUser. Receiving that code only sets isShouldRefresh, and
 * flashUserInfo, called from onCreateOptionsMenu and onFragResume, turns it into one reload.
 */
package com.welrirex.teltavia.faxian;

import android.os.Message;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltavia.netlib.spice.cache.exception.SpiceException;
import com.google.android.material.appbar.AppBarLayout;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.faxian.model.UserProfile;
import com.welrirex.teltavia.find.model.FocusFindFansInfo;
import com.welrirex.teltavia.my.LoginFragment;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.models.GeneralResponse;
import com.welrirex.teltavia.service.requests.FindService;
import com.welrirex.teltavia.util.HardWare;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.MyPref_;
import com.welrirex.teltavia.util.Tool;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

/**
 * 用户信息 页面
 */
@EFragment(R.layout.user_profile)
public class UserProfileFragment extends FragmentBase {

    /**
     * Also added as the app bar's offset listener; init skips all action bar setup when this is
     * null.
     */
    @ViewById
    UserProfileActionBarView_ actionBarView;
    @ViewById
    UserProfileTitleView userProfileTitleView;
    /**
     * A value of 0 or less, which is also the value when the argument is absent, makes
     * requestUserInfo and switchSubscribe do nothing.
     */
    @FragmentArg
    int userId;
    @ViewById
    AppBarLayout appBarLayout;
    @ViewById
    FrameLayout frameLayout;
    @ViewById
    View llLoading;
    /**
     * Optional caller item; after a toggle its subscribed flag is set to match the new local
     * state.
     */
    @FragmentArg
    FocusFindFansInfo focusFindFansInfo;
    private String subTitleString;
    @Pref
    MyPref_ myPref;
    /**
     * Null until the first profile reply arrives; response4SwitchSubscribe edits its counts and
     * flag in place rather than refetching.
     */
    UserProfile userProfile;
    @FragmentArg
    String from;

    @ViewById
    PullToRefreshListView pullToRefreshListView;
    @ViewById
    LinearLayout llEmpty;
    @ViewById
    TextView tvEmptyTips;


    /**
     * Set by handleMyMessage and cleared by flashUserInfo before it requests, so several messages
     * between resumes still cause only one reload.
     */
    private boolean isShouldRefresh = false;//设置标志位，记录是否需要更新页面数据


    @Override
    public View getLoadingView() {
        return llLoading;
    }

    /**
     * Menu creation is used as a refresh point: the bar is made transparent and any pending reload
     * is run.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        LogUtil.logi("Carl", "UserProfileFragment :: onCreateOptionsMenu isRealVisible = " + isRealVisible());
        setActionBarBackgroundTransparent(true);

        flashUserInfo();

    }


    @AfterViews
    void init() {
        LogUtil.logi(TAG, "init  userId:" + userId);
        if (actionBarView != null) {
            initActionBarCustomView(actionBarView);
            // 110dp is converted to pixels for the screen density before being handed to the
            // action bar view.
            actionBarView.setChangeHeight(Tool.dip2px(getContext(),110));
            appBarLayout.addOnOffsetChangedListener(actionBarView);
        }

        userProfileTitleView.getLlFuns().setVisibility(View.VISIBLE);
        // The follow button sends the toggle at once when logged in, otherwise only after a
        // successful login.
        userProfileTitleView.getRlOnFoucs().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkLogin()) {
                    switchSubscribe(false);
                } else {
                    RouteTo.login(UserProfileFragment.this, new LoginFragment.LoginCallback() {
                        @Override
                        public void onSuccess(LoginFragment frag) {

                            // The login page is removed only while it is still resumed; the toggle
                            // is sent in either case.
                            if (frag != null && frag.isResumed()) {
                                frag.getFragmentManager().beginTransaction().remove(frag).commitAllowingStateLoss();
                                frag.back();
                            }
                            switchSubscribe(false);

                        }
                    });

                }
            }
        });

        // The child page gets the id as a string, for example 42 becomes "42".
        RouteTo.userProfileChild(this, R.id.frameLayout, userId + "");
        requestUserInfo(false);
    }


    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onFragResume() {
        super.onFragResume();
        // Rebinds the cached profile first so the page shows the last data at once, before any
        // reload replaces it.
        if (userProfile != null && userProfileTitleView != null) {
            userProfileTitleView.bindNew(userProfile, myPref);
            updateActionBarTitle(userProfile);
        }
        flashUserInfo();
    }

    @UiThread
    void flashUserInfo() {
        if (isShouldRefresh) {
            isShouldRefresh = false;
            requestUserInfo(false);
        }
    }

    @Override
    protected void handleMyMessage(Message msg) {
        super.handleMyMessage(msg);
        switch (msg.what) {
            // Code HardWare.FindMsg.FocusedUser is the same one switchSubscribe sends after a successful toggle. It
            // only marks the page stale, and the reload waits for flashUserInfo.
            case HardWare.FindMsg.FocusedUser:
                this.isShouldRefresh = true;
                break;
        }
    }

    @Override
    public void onFragStop() {
        super.onFragStop();

    }

    /**
     * isRefresh is passed through to postReq; a failed request is ignored, so the last shown data
     * and the loading view stay as they are.
     */
    void requestUserInfo(boolean isRefresh) {
        if (userId > 0) {
            postReq(new FindService.getUserInfo(userId), new BaseRequestListener<UserProfile>() {
                @Override
                public void onSuccess(UserProfile response) {
                    responseUserInfo(response);
                }

                @Override
                public void onFailed(SpiceException spiceException) {
                }
            }, isRefresh);
        }
    }

    @UiThread
    void responseUserInfo(UserProfile response) {
        // The loading view is hidden before the guards, so it goes away even when the reply is
        // dropped.
        hideLoadingView();
        if (getMainActivity() == null) {
            return;
        }
        if (userProfileTitleView == null) {
            return;
        }

        // Stored before binding so that a later onFragResume and the follow toggle work on this
        // reply.
        userProfile = response;

        userProfileTitleView.bindNew(userProfile, myPref);
        updateActionBarTitle(response);

    }


    @Override
    protected CharSequence getTitle() {
        return "用户主页";
    }


    /**
     * Needs data and subscribe_info to be non-null. With stars_total 12 and fans_total 3 the
     * subtitle becomes "12 关注    3 粉丝".
     */
    private void updateActionBarTitle(UserProfile response) {
        LogUtil.logi(TAG, "updateActionBarTitle  response:" + response);
        StringBuffer buffer = new StringBuffer();
        String item1 = response.getData().getSubscribe_info().getStars_total() + " 关注";
        String item2 = response.getData().getSubscribe_info().getFans_total() + " 粉丝";

        buffer.append(item1).append("    ").append(item2);
        subTitleString = buffer.toString();

        if (actionBarView != null) {
            actionBarView.setTitle(response.getData().getUsername());
            actionBarView.setSubTitle(subTitleString);

        }


    }

    @Override
    protected int getActionbarLayoutId() {
        return R.layout.userprofile_actionbar;
    }

    @Override
    protected boolean registerHandler() {
        return true;
    }


    /**
     * The request carries only the user id; the direction of the local flip comes from the cached
     * is_subscribed flag.
     */
    void switchSubscribe(boolean isRefresh) {
        if (userId > 0) {
            postReq(new FindService.subscribeUser(String.valueOf(userId)), new BaseRequestListener<GeneralResponse>() {
                @Override
                public void onSuccess(GeneralResponse response) {
                    response4SwitchSubscribe(response);

                    // Sent after the local update has been handed to the UI thread, so other pages
                    // that handle this code mark themselves for reload.
                    HardWare.getInstance(getContext()).sendMessage(HardWare.FindMsg.FocusedUser);
                }

                @Override
                public void onFailed(SpiceException spiceException) {
                    super.onFailed(spiceException);
                }
            }, isRefresh);
        }
    }

    @UiThread
    void response4SwitchSubscribe(GeneralResponse response) {
        if (getActivity() == null) {
            return;
        }
        // Without a loaded profile and its subscribe info there are no counts to adjust, so the
        // reply is dropped.
        if (userProfileTitleView == null || userProfile == null || userProfile.getData() == null || userProfile.getData().getSubscribe_info() == null) {
            return;
        }
        UserProfile.DataBean data = userProfile.getData();
        UserProfile.DataBean.SubscribeInfoBean subscribe_info = data.getSubscribe_info();

        if (data.isIs_subscribed()) {
            // The fan count stays at zero or above: 3 becomes 2, 1 becomes 0, and 0 stays 0
            // instead of going to -1.
            subscribe_info.setFans_total(subscribe_info.getFans_total() - 1 > 0 ? subscribe_info.getFans_total() - 1 : 0);
            data.setIs_subscribed("0");
        } else {
            subscribe_info.setFans_total(subscribe_info.getFans_total() + 1);
            data.setIs_subscribed("1");
        }
        data.setIs_subscribed(data.getIs_subscribed());


        // Both the title view and the action bar subtitle are redrawn from the edited profile.
        userProfileTitleView.bindNew(userProfile, myPref);
        updateActionBarTitle(userProfile);
        if (focusFindFansInfo != null) {
            focusFindFansInfo.setIs_subscribed(data.isIs_subscribed());
        }

    }


}

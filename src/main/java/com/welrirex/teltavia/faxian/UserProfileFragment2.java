/*
 * Builds a profile page for another user on top of MyProfileFragment, keeping that page's layout
 * and flow. It shows one tab, that user's article list. It hides the tab indicator and shows a
 * heading with the user's article count. The follow button follows the same pattern as the
 * standalone profile page: a subscribe request, a local flip of the cached counts, then a
 * HardWare.FindMsg.FocusedUser broadcast. The inherited profile reply flows into the
 * responseUserInfo override, which adds the heading after the parent has bound the profile.
 */
package com.welrirex.teltavia.faxian;

import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.teltavia.netlib.spice.cache.exception.SpiceException;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.common.MyFragmentNotificationPagerAdapter;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.common.widget.shadowlayout.ShadowLayout;
import com.welrirex.teltavia.faxian.model.UserProfile;
import com.welrirex.teltavia.find.FindArticleListFragment_;
import com.welrirex.teltavia.my.LoginFragment;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.models.GeneralResponse;
import com.welrirex.teltavia.service.requests.FindService;
import com.welrirex.teltavia.util.HardWare;
import com.welrirex.teltavia.util.MyViewTool;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.my_profile)
public class UserProfileFragment2 extends MyProfileFragment {


    @FragmentArg
    int userId;

    @ViewById
    View tv_onFocus;
    @ViewById
    View tv_hasfocus;
    @ViewById
    View iv_plus;

    @ViewById
    ShadowLayout slFocus;
    @ViewById
    View llFocus;
    @ViewById
    MyThickableTextView tvUserGrassTitle;

    @Override
    protected ArrayList<MyFragmentNotificationPagerAdapter.Creator> makeChildFragments() {
        // An anonymous list with an instance initializer holds exactly one creator, titled
        // tabTitles[0]; its id parameter is ignored and the tab always lists articles of type 6
        // for this fragment's userId.
        ArrayList<MyFragmentNotificationPagerAdapter.Creator> list = new ArrayList<MyFragmentNotificationPagerAdapter.Creator>() {
            {
                add(new MyFragmentNotificationPagerAdapter.Creator(tabTitles[0]) {
                    @Override
                    public Fragment create(int id) {
                        return FindArticleListFragment_.builder().type(6).id(userId + "").build();
                    }
                });

            }

        };
        return list;
    }

    /**
     * Returns the argument as text, for example 42 gives "42"; with no argument it gives "0".
     */
    @Override
    public String getUserId() {
        return userId + "";
    }

    @Override
    public String getRightText() {
        return null;
    }


    /**
     * Overridden with an empty body, so no message center request is made on this page.
     */
    @Override
    protected void requestMessageCenter() {
    }


    @AfterViews
    void afterViews() {
        // With only one tab, the indicator is hidden and the article heading row is shown instead.
        tabPageIndicator.setVisibility(View.GONE);
        llUserGrassTitle.setVisibility(View.VISIBLE);
        userProfileTitleView.getRlOnFoucs().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkLogin()) {
                    switchSubscribe(false);
                } else {
                    // The login route starts from getRoutoFrom(); on success the login page is
                    // only removed and closed, and no subscribe request is sent from this
                    // callback.
                    RouteTo.login(getRoutoFrom(), new LoginFragment.LoginCallback() {
                        @Override
                        public void onSuccess(LoginFragment frag) {

                            if (frag != null && frag.isResumed()) {
                                frag.getFragmentManager().beginTransaction().remove(frag).commitAllowingStateLoss();
                                frag.back();
                            }

                        }
                    });

                }
            }
        });
    }

    /**
     * Runs the parent's binding first, then writes the heading. For article_num 5 it appends "
     * 5篇" at size 12 in gray_text5 after the bold "Ta种的草".
     */
    @Override
    void responseUserInfo(UserProfile response) {
        super.responseUserInfo(response);
        tvUserGrassTitle.setThickText("Ta种的草");
        String post = "  " + response.getData().getArticle_num() + "篇";
        tvUserGrassTitle.appendThickText(MyViewTool.getForegroundColorSpan(MyViewTool.getAbsoluteSizeSpan(post, 12), ContextCompat.getColor(getContext(), R.color.gray_text5)));

    }

    /**
     * Does nothing when userId is 0 or less. On success, code HardWare.FindMsg.FocusedUser marks every listening page
     * for reload.
     */
    void switchSubscribe(boolean isRefresh) {
        if (userId > 0) {
            postReq(new FindService.subscribeUser(String.valueOf(userId)), new BaseRequestListener<GeneralResponse>() {
                @Override
                public void onSuccess(GeneralResponse response) {
                    response4SwitchSubscribe(response);

                    HardWare.getInstance(getContext()).sendMessage(HardWare.FindMsg.FocusedUser);
                }

                @Override
                public void onFailed(SpiceException spiceException) {
                    super.onFailed(spiceException);
                }
            }, isRefresh);
        }
    }

    /**
     * Applies the same local flip and clamp as the standalone page. A count of 1 becomes 0, and a
     * count of 0 stays 0. Only the title view is rebound here.
     */
    @UiThread
    void response4SwitchSubscribe(GeneralResponse response) {
        if (getActivity() == null) {
            return;
        }
        if (userProfileTitleView == null || userProfile == null || userProfile.getData() == null || userProfile.getData().getSubscribe_info() == null) {
            return;
        }
        UserProfile.DataBean data = userProfile.getData();
        UserProfile.DataBean.SubscribeInfoBean subscribe_info = data.getSubscribe_info();

        if (data.isIs_subscribed()) {
            subscribe_info.setFans_total(subscribe_info.getFans_total() - 1 > 0 ? subscribe_info.getFans_total() - 1 : 0);
            data.setIs_subscribed("0");
        } else {
            subscribe_info.setFans_total(subscribe_info.getFans_total() + 1);
            data.setIs_subscribed("1");
        }
        data.setIs_subscribed(data.getIs_subscribed());


        userProfileTitleView.bindNew(userProfile, myPref);


    }
}

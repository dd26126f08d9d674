/*
 * Shows the user's score total and an optional notice about expiring score, and hosts a
 * full-screen ImageFragment as a child. init() runs once the views are bound. It builds the row
 * adapter, then shows the score count it was given or first fetches user info when the count is
 * unknown. It also requests the expiry message and adds the child image fragment if none is
 * present yet. Network callbacks update the screen only through the @UiThread methods, and those
 * methods check that the activity and target view still exist. The action bar's right text opens
 * the rules page, and tapping the score header opens the score page.
 */
package com.welrirex.teltavia.my;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.MyArrayAdapter;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.more.ImageFragment;
import com.welrirex.teltavia.more.ImageFragment_;
import com.welrirex.teltavia.more.MoreType;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.models.GeneralResponse;
import com.welrirex.teltavia.service.models.UserInfoResponse;
import com.welrirex.teltavia.service.models.UserScore;
import com.welrirex.teltavia.service.requests.MemberService;
import com.welrirex.teltavia.util.Tool;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 用户体系-积分列表
 */

@EFragment(R.layout.user_score_list)
public class UserScoreFragment extends FragmentBase {
    private MyArrayAdapter<UserScore, UserScoreItemView> mAdapter;
    private int mPageIndex = 1;

    @ViewById
    View llLoading;
    @ViewById
    View llEmpty;
    @ViewById
    TextView tvEmptyTips;
    @ViewById
    TextView tv_myScore;

    /**
     * Filled in from the fragment arguments before init() runs. The value -10 triggers a user-info
     * request instead of being displayed.
     */
    @FragmentArg
    int scoreCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @ViewById
    RelativeLayout llWholeLayout;
    @ViewById
    LinearLayout llScoreHeader;

    @ViewById
    TextView tv_topic;

    @AfterViews
    void init() {
        setHasOptionsMenu(true);
        // Each row the adapter needs is built by UserScoreItemView_.build, which inflates the row
        // layout before returning it.
        mAdapter = new MyArrayAdapter<UserScore, UserScoreItemView>(getActivity()) {
            @Override
            protected UserScoreItemView build(Context context) {
                return UserScoreItemView_.build(context);
            }
        };

        // -10 means the score count is unknown and has to be fetched
        if (scoreCount == -10) {
            requestUserInfo();
        } else {
            loadJfCount();
        }

        // This request runs independently of the count path above, so the count and the notice can
        // arrive in either order.
        requestExpireScore();

        // The child fragment manager restores the tagged ImageFragment after the fragment is
        // recreated, so this check stops a second copy being added each time init() runs.
        if (getChildFragmentManager().findFragmentByTag("ImageFragment") == null) {
            replaceUrl();
        }
    }

    private void replaceUrl() {
        ImageFragment fragment = ImageFragment_.builder().moreType(MoreType.URL_FULLSCREEN).imageUrl("https://events.example/cms/indexapp_b2o/2687").build();
        // commitAllowingStateLoss lets the add go ahead even after state has been saved, in which
        // case the addition can be lost on restore.
        getChildFragmentManager().beginTransaction().add(R.id.rl_replace, fragment, "ImageFragment").commitAllowingStateLoss();
    }

    void requestUserInfo() {
        postReqWithCache(new MemberService.getUserInfo(), new BaseRequestListener<UserInfoResponse>() {

            @Override
            public void onSuccess(UserInfoResponse response) {
                // Saves the returned user data to myPref and replaces scoreCount with its jf value
                // before showing it. For example, an argument of -10 followed by a response with
                // jf 120 ends with the header showing "120".
                Tool.saveUnserInfo(myPref, response.getData());
                scoreCount = response.getData().getJf();
                loadJfCount();
            }
        }, false);
    }

    void requestExpireScore() {
        postReqWithCache(new MemberService.getUserExpireScore(), new BaseRequestListener<GeneralResponse>() {

            @Override
            public void onSuccess(GeneralResponse response) {
                String msg = response.getMsg();
                // The response message itself is the notice text, and loadUserExpireScore decides
                // whether to show it.
                loadUserExpireScore(msg);
            }
        }, false);
    }


    @UiThread
    void loadUserExpireScore(String msg) {
        // The response can arrive after onDestroyView has nulled the views or after the fragment
        // has been detached, and this check skips the update in both cases.
        if (tv_topic != null && getActivity() != null) {
            // When Tool.isEffective rejects the message, the notice view is hidden rather than
            // left showing earlier text.
            if (Tool.isEffective(msg)) {
                tv_topic.setText(msg);
                tv_topic.setVisibility(View.VISIBLE);
            } else {
                tv_topic.setVisibility(View.GONE);
            }
        }
    }

    @UiThread
    void loadJfCount() {
        if (getActivity() != null && tv_myScore != null) {
            // Concatenating with "" turns the int into text. Passing the int itself would make
            // setText treat it as a string resource id. A count of 0 therefore shows "0".
            tv_myScore.setText(scoreCount + "");
        }
    }

    @Override
    public View getLoadingView() {
        return llLoading;
    }

    @Override
    protected TextView getActionBarRightTextView() {
        // A new text view is built on every call. The size 14 is in the default unit used by
        // setTextSize(float).
        MyThickableTextView textView = new MyThickableTextView(getContext());
        textView.setThickText("积分规则");
        textView.setTextColor(getResources().getColor(R.color.gray_text5));
        textView.setTextSize(14);
        return textView;
    }

    @Override
    protected View.OnClickListener getRightViewListener() {
        // The lambda captures this fragment and routes to the JF_DESC image page with an empty
        // string argument.
        return (v) ->
                RouteTo.image(this, MoreType.JF_DESC, "");
    }

    @Click(R.id.llScoreHeader)
    void toMyScore() {
        RouteTo.toMyScore(this);
    }

    @Override
    protected CharSequence getTitle() {
        return "我的积分";
    }

}

/*
 * Shows a rules page as HTML. Once the view is ready it asks FindService for the rule content, but
 * only when a user id is stored in preferences, and renders the returned HTML in the HtmlTextView.
 * The reply reaches a request listener, which hands it to responseUserInfo; that method runs on
 * the UI thread and writes to the view only while the fragment is attached and the view still
 * exists.
 */
package com.welrirex.teltavia.faxian;

import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import com.teltavia.netlib.spice.cache.exception.SpiceException;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.widget.HtmlTextView;
import com.welrirex.teltavia.find.model.FindRewardInfo;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.requests.FindService;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.MyPref_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EFragment(R.layout.find_reward_frag)
public class RewardFragment extends FragmentBase {

    @Pref
    MyPref_ myPref;
    @ViewById
    View llLoading;
    @ViewById(R.id.htmlTextView)
    HtmlTextView mHtmlTextView;


    @Override
    public View getLoadingView() {
        return llLoading;
    }

    @Override
    protected CharSequence getTitle() {
        return "奖励机制";
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @AfterViews
    void init() {
        requestUserInfo(true);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onFragResume() {
        super.onFragResume();
    }

    @Override
    public void onFragStop() {
        super.onFragStop();
    }

    /**
     * Sends no request when the stored user id is empty or missing, so the page stays blank for a
     * user without an id; dialogNeeded is passed straight to postReq.
     */
    void requestUserInfo(boolean dialogNeeded) {
        if (!TextUtils.isEmpty(myPref.userId().get())) {
            postReq(new FindService.getRuleContent(), new BaseRequestListener<FindRewardInfo>() {
                @Override
                public void onFailed(SpiceException spiceException) {

                }

                @Override
                public void onSuccess(FindRewardInfo response) {
                    LogUtil.logi(TAG, "onSuccess  response:" + response);
                    responseUserInfo(response);
                }
            }, dialogNeeded);
        }
    }

    /**
     * Both checks matter because the reply can arrive after the user has left: the subclass sets
     * mHtmlTextView to null in onDestroyView, and getActivity() is null once the fragment is
     * detached.
     */
    @UiThread
    void responseUserInfo(FindRewardInfo response) {
        if (getActivity() != null && mHtmlTextView != null) {
            mHtmlTextView.loadContent(response.getHtml());
        }
    }
}

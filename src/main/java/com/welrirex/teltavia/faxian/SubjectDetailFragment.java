/*
 * Shows one subject's detail page: a header view with the subject's picture, counts and follow
 * button, and below it a tab pager with a single tab listing the subject's articles. The id
 * fragment argument drives the whole page. It is sent with the detail request and the follow
 * toggle request, passed to the article list, and reported in getCollectionData. Replies come
 * through request listeners and go to @UiThread methods. The detail reply stores subjectDetail,
 * which the follow reply needs before it can update the counts, so a follow answer that arrives
 * before the detail is dropped.
 */
package com.welrirex.teltavia.faxian;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.teltavia.netlib.spice.cache.exception.SpiceException;
import com.google.android.material.appbar.AppBarLayout;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.common.FindPagerAdapter;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.widget.indicator.FindTabIndicator;
import com.welrirex.teltavia.faxian.model.SubjectDetail;
import com.welrirex.teltavia.faxian.model.SubjectSubscribe;
import com.welrirex.teltavia.find.FindArticleListFragment_;
import com.welrirex.teltavia.find.model.Subject;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.requests.FindService;
import com.welrirex.teltavia.util.HardWare;
import com.welrirex.teltavia.util.MyPref_;

import java.util.ArrayList;
import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EFragment(R.layout.subject_detail)
public class SubjectDetailFragment extends FragmentBase {
    @Pref
    MyPref_ mypref;
    @FragmentArg
    int id;
    @FragmentArg
    Subject item;
    @ViewById
    View llLoading;
    @ViewById
    SubjectItemView_ subjectItemView;
    private SubjectDetail subjectDetail;
    @ViewById
    TextView tvOk;
    @ViewById
    ViewPager viewPager;
    @ViewById
    FindTabIndicator tabPageIndicator;
    private FindPagerAdapter myFragmentStatePagerAdapter;
    /**
     * Starts as the passed Subject's title and is replaced by the server title in
     * responseSubjectDetail; getTitle shows a fixed fallback while it is empty.
     */
    private String title;
    @FragmentArg
    String from;
    @ViewById
    ActionBarView_ actionBarView;
    @ViewById
    AppBarLayout appBarLayout;

    @Override
    protected CharSequence getTitle() {
        return TextUtils.isEmpty(title) ? "主题" : title;
    }

    @Override
    public View getLoadingView() {
        return llLoading;
    }

    @AfterViews
    void init() {
        if (item != null) {
            title = item.getTitle();
        }
        // The article tab gets type 2 and the subject id as a string; for example, id 15 becomes
        // "15".
        myFragmentStatePagerAdapter = new FindPagerAdapter(this.getChildFragmentManager(),
                new ArrayList<FindPagerAdapter.Creator>() {
                    {
                        add(new FindPagerAdapter.Creator("最新") {
                            @Override
                            public Fragment create() {
                                return FindArticleListFragment_.builder().type(2).id("" + SubjectDetailFragment.this.id).build();
                            }
                        });
                    }
                });
        viewPager.setAdapter(myFragmentStatePagerAdapter);
        tabPageIndicator.setViewPager(viewPager);
        // The follow button of the header toggles the subscription to this subject.
        subjectItemView.getRlOnFoucs().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the fragment's own id, so the header button always toggles the subject on
                // screen.
                switchSubscribe(false, id);
            }
        });

        requestSubjectDetail(false);

        if (!mypref.isBlackList().get().booleanValue()) {
            tvOk.setVisibility(View.GONE);
        } else {
            tvOk.setVisibility(View.GONE);
        }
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
     * The action bar's right button opens search, and its icon comes from
     * getActionBarRightDrawableId.
     */
    @Override
    protected View.OnClickListener getRightViewListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RouteTo.findSearch(SubjectDetailFragment.this);
            }
        };
    }

    @Click
    void tvOk() {
    }

    void requestSubjectDetail(boolean dialogNeeded) {
        postReq(new FindService.getSubjectDetail(id), new BaseRequestListener<SubjectDetail>() {
            @Override
            public void onFailed(SpiceException spiceException) {

            }

            @Override
            public void onSuccess(SubjectDetail response) {
                responseSubjectDetail(response);
            }
        }, dialogNeeded);
    }

    @UiThread
    void responseSubjectDetail(SubjectDetail subjectDetail) {
        // Hides the loading view before the checks, so it goes away even when the reply is empty
        // or the fragment has left its activity.
        hideLoadingView();
        if (getMainActivity() == null || subjectDetail == null || subjectDetail.getData() == null || subjectItemView == null) {
            return;
        }
        this.subjectDetail = subjectDetail;
        subjectItemView.bindSubjectDetailTitle(subjectDetail);
        title = subjectDetail.getData().getTitle();
        // Refreshing the action bar makes getTitle pick up the new title.
        refreshActionBar();
    }

    /**
     * The id parameter shadows the field. On success the callback first updates the header, then
     * sends FocusedSubject through HardWare.
     */
    void switchSubscribe(boolean dialogNeeded, int id) {
        postReq(new FindService.switchSubscribe(id), new BaseRequestListener<SubjectSubscribe>() {
            @Override
            public void onFailed(SpiceException spiceException) {

            }

            @Override
            public void onSuccess(SubjectSubscribe response) {
                responseSwitchSubscribe(response);
                HardWare.getInstance(SubjectDetailFragment.this.getContext()).sendMessage(HardWare.FindMsg.FocusedSubject);
            }
        }, dialogNeeded);
    }

    @UiThread
    void responseSwitchSubscribe(SubjectSubscribe subjectSubscribe) {
        if (getActivity() == null || subjectItemView == null || subjectItemView == null || subjectDetail == null || subjectDetail.getData() == null) {
            return;
        }
        SubjectDetail.DataBean data = subjectDetail.getData();

        // A status of 1 means the subject is now subscribed; any other value means unsubscribed.
        int status = subjectSubscribe.getData().getStatus();

        data.setIsSubscribled(status == 1);

        // Counts are adjusted locally instead of being reloaded. Subscribing from 7 shows 8 and
        // unsubscribing from 7 shows 6. Unsubscribing from 0 or 1 shows 0, because the result is
        // floored at zero.
        if (data.isIsSubscribled()) {
            data.setSubscribeCount(data.getSubscribeCount() + 1);
        } else {
            data.setSubscribeCount((data.getSubscribeCount() - 1 > 0) ? data.getSubscribeCount() - 1 : 0);
        }
        subjectItemView.bindSubjectDetailTitle(subjectDetail);
    }

    @Override
    public HashMap<String, String> getCollectionData() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("subject_id", "" + id);
        return hashMap;
    }

    @Override
    protected int getActionBarRightDrawableId() {
        return R.drawable.vector_ic_search_black_cartoon;
    }
}

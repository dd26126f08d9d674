/*
 * Hosts a two-tab after-sales screen. init builds a pager adapter whose two creators each build an
 * IssueReportOrderListFragment_ with order status 3 (first tab) or 1 (second tab), then connects
 * it to the ViewPager and the tab indicator. The action-bar right text opens chat when the
 * online-service preference is "1" and otherwise opens the dialer; it also opens the dialer if
 * opening chat throws. notifyDataSetChanged asks every page to reload its order list, but only
 * while the fragment is added and visible.
 */
package com.welrirex.teltavia.order;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.MyFragmentNotificationPagerAdapter;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.util.Tool;
import com.viewpagerindicator.NotificationTabIndicator;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 申请售后
 */
@EFragment(R.layout.issue_report_center)
public class IssueReportCenterFragment extends FragmentBase {
    @ViewById(R.id.tabPageIndicator)
    NotificationTabIndicator indicator;

    @ViewById
    LinearLayout llWholeLayout;


    @ViewById
    ViewPager viewPager;
    /**
     * This runs after the views are injected. It assigns the adapter field that
     * notifyDataSetChanged reads, so it has to run before any refresh.
     */
    @AfterViews
    void init() {
        setHasOptionsMenu(true);
        indicator.setIndicatorWidthPlus(Tool.dip2px(getContext(), 3));
        // The anonymous ArrayList subclass fills the creator list in its instance initializer. Add
        // order sets tab order: index 0 is status 3 and index 1 is status 1.
        myFragmentStatePagerAdapter = new MyFragmentNotificationPagerAdapter(getChildFragmentManager(), new ArrayList<MyFragmentNotificationPagerAdapter.Creator>() {
            {
                add(new MyFragmentNotificationPagerAdapter.Creator("可申请") {
                    @Override
                    public Fragment create(int position) {
                        return IssueReportOrderListFragment_.builder().orderStatus(3).build();
                    }
                });

                add(new MyFragmentNotificationPagerAdapter.Creator("已申请") {
                    @Override
                    public Fragment create(int position) {
                        return IssueReportOrderListFragment_.builder().orderStatus(1).build();
                    }
                });

            }
        });
        // With only two pages, a limit of 2 keeps both page fragments retained while the user
        // switches tabs.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(myFragmentStatePagerAdapter);
        // The indicator reads its tabs from the pager, so the adapter must be set on the pager
        // before this call.
        indicator.setViewPager(viewPager);
    }

    private MyFragmentNotificationPagerAdapter myFragmentStatePagerAdapter;

    @Override
    protected CharSequence getTitle() {
        return "退换货";
    }

    @Override
    protected TextView getActionBarRightTextView() {
        MyThickableTextView mPtv = new MyThickableTextView(getContext());
        mPtv.setThickText("联系客服");
        mPtv.setTextColor(getResources().getColor(R.color.black13));
        mPtv.setTextSize(14);
        return mPtv;
    }

    @Override
    protected View.OnClickListener getRightViewListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any preference value other than "1" goes straight to the dialer branch.
                if (myPref.isSupport_online_service().get().equals("1")) {
                    try {
                        RouteTo.toChat(IssueReportCenterFragment.this);
                    } catch (Exception e) {
                        // If opening chat fails for any reason, this falls back to the same dial
                        // intent as the else branch. ACTION_DIAL only opens the dialer with the
                        // number filled in; it does not place the call.
                        getMainActivity().startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(getString(R.string.cs_tel_uri))));
                    }
                } else {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(getString(R.string.cs_tel_uri)));
                    getMainActivity().startActivity(intent);
                }
            }
        };
    }

    /**
     * 所有子项视图刷新
     */
    void notifyDataSetChanged() {
        // The refresh is skipped while the fragment is hidden or detached. The cast below relies
        // on both creators building list fragments of that type.
        if (isRealVisible() && isAdded()) {
            int pageCount = myFragmentStatePagerAdapter.getCount();

            for (int i = 0; i < pageCount; i++) {
                ((IssueReportOrderListFragment)myFragmentStatePagerAdapter.getItem(i)).flashOrderList();
            }
        }
    }

    //加载动画
    @Override
    public View getLoadingView() {
        // Returning null means this fragment supplies no loading view of its own.
        return null;
    }
}

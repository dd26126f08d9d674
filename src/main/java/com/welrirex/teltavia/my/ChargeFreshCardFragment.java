/*
 * Shows the fresh card balance using the charge center's layout, with voucher card and online
 * charging tabs for that card. Unlike the charge center, the balance comes from the stored
 * freshMoney preference instead of a network request. The history label and its clicks lead to
 * card consumption details. Activity results are forwarded to child fragments only while the
 * screen is really visible.
 */
package com.welrirex.teltavia.my;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.MyFragmentNotificationPagerAdapter;
import com.welrirex.teltavia.more.MoreType;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.MyStringUtil;
import com.welrirex.teltavia.util.Tool;
import com.viewpagerindicator.NotificationTabIndicator;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

/**
 * 生鲜一卡通
 */
@EFragment(R.layout.charge_center_frag)
public class ChargeFreshCardFragment extends FragmentBase {

    @ViewById
    View llLoading;
    @ViewById
    ViewGroup llBottom;
    @ViewById
    TextView tvBalance;

    @ViewById(R.id.tabPageIndicator)
    NotificationTabIndicator indicator;
    @ViewById
    ViewPager viewPager;

    @ViewById
    View divier1;
    @ViewById
    View tvInvoice;
    @ViewById
    TextView tvHistory;

    @FragmentArg
    int viewPagerPosition = 0; // 要设置为的viewpager 位置。 offline = 0 ; online= 1

    private MyFragmentNotificationPagerAdapter myFragmentStatePagerAdapter;

    @FragmentArg
    String amount; //默认金额

    /**
     * 初始化
     */
    @AfterViews
    void init() {
        // Relabels the shared layout's history link as consumption details for this card.
        tvHistory.setText("消费明细");
        // Read once in init(); nothing in this fragment refreshes the shown balance afterwards.
        tvBalance.setText(MyStringUtil.GetDouble2( Tool.parseDouble(myPref.freshMoney().get())));

        // Uses the same tab order as the charge center, but builds the fresh card pages; the
        // online page receives amount.
        myFragmentStatePagerAdapter = new MyFragmentNotificationPagerAdapter(
                getChildFragmentManager(), new ArrayList<MyFragmentNotificationPagerAdapter.Creator>() {
            {
                add(new MyFragmentNotificationPagerAdapter.Creator("券卡充值") {

                    /**
                     * 创建线下充值
                     */
                    @Override
                    public Fragment create(int position) {
                        return ChargeFreshCardOfflineFragment_.builder().build();
                    }
                });
                add(new MyFragmentNotificationPagerAdapter.Creator("在线充值") {

                    /**
                     * 创建在线充值
                     */
                    @Override
                    public Fragment create(int position) {
                        return ChargeFreshCardOnlineFragment_.builder().amount(amount).build();
                    }
                });
            }
        });

        // 设置viewPage
        viewPager.setOffscreenPageLimit(2);;
        viewPager.setAdapter(myFragmentStatePagerAdapter);
        // 设置初始的在那个子pager
        int pos;
        // Clamped as in the charge center: with two pages, 2 becomes 0 and 1 stays 1.
        if (viewPagerPosition <0 || viewPagerPosition > myFragmentStatePagerAdapter.getCount()-1) {
            pos = 0;
        } else {
            pos = viewPagerPosition;
        }
        viewPager.setCurrentItem(pos);
        indicator.setViewPager(viewPager);

    }

    @Override
	protected CharSequence getTitle() {
		return "生鲜一卡通";
	}

    @Override
    protected int getActionBarRightTextViewColorResId() {
        return R.color.gray_text5;
    }

    @Override
    public View getLoadingView() {
        return  llLoading;
    }

    @Override
    public String getRightText() {
        return getString(R.string.charge_rules);
    }

    @Override
    protected View.OnClickListener getRightViewListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the card charging rules image instead of the balance rules.
                RouteTo.image(getRoutoFrom(), MoreType.CHARGE_RULE_CARD);
            }
        };
    }


    @Click({R.id.tvHistory, R.id.tvBalance, R.id.tvBalance2})
    void onHistory() {
        // The balance and history views open the card history, not the charge history.
        RouteTo.freshCardHistory(this);
    }

    @Click(R.id.tvInvoice)
    void onInvoice() {
        // Unlike the charge center, which passes the fragment itself, this opens the invoice list
        // from getRoutoFrom().
        RouteTo.invoiceList(getRoutoFrom());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.logd(TAG, "onActivityResult  requestCode:" + requestCode);

        super.onActivityResult(requestCode, resultCode, data);

        // 页面可见时才把结果转发给子页面
        if (isRealVisible()) {
            // Every non-null child fragment gets the result; while the screen is hidden, the
            // result is logged and dropped.
            List<Fragment> fragments = getChildFragmentManager().getFragments();
            if (fragments != null) {
                for (Fragment f : fragments) {
                    if (f != null) {
                        f.onActivityResult(requestCode, resultCode, data);
                    }
                }
            }
        } else {
            LogUtil.logd(TAG, "onActivityResult !isRealVisible");
        }
    }

}

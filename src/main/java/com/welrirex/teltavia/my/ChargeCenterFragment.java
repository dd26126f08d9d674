/*
 * Shows the account balance screen with two tabs, voucher card charging and online charging, plus
 * links to cash out, history and invoices. init() builds the pager and picks the starting tab from
 * viewPagerPosition. It then loads the charge history, but only the balance amount from that reply
 * is shown. Activity results that reach this fragment are passed on to its child fragments, but
 * only while the screen is really visible.
 */
package com.welrirex.teltavia.my;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.teltavia.netlib.spice.cache.exception.SpiceException;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.MyFragmentNotificationPagerAdapter;
import com.welrirex.teltavia.more.MoreType;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.models.ChargeHistoryList;
import com.welrirex.teltavia.service.models.ChargeHistoryResponse;
import com.welrirex.teltavia.service.requests.MemberService;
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
 * 充值中心
 */
@EFragment(R.layout.charge_center_frag)
public class ChargeCenterFragment extends FragmentBase {

    @ViewById
    View llLoading;
    @ViewById
    TextView tvBalance;
    @ViewById
    ViewGroup llBottom;

    @ViewById(R.id.tabPageIndicator)
    NotificationTabIndicator indicator;
    @ViewById
    ViewPager viewPager;

    /**
     * Index of the starting tab; init() range-checks it against the adapter's page count.
     */
    @FragmentArg
    int viewPagerPosition = 0; // 要设置为的viewpager 位置。 offline = 0 ; online= 1

    private MyFragmentNotificationPagerAdapter myFragmentStatePagerAdapter;

    /**
     * Handed unchanged to the online charging tab when that page is built.
     */
    @FragmentArg
    String amount; //默认金额

    /**
     * 初始化
     */
    @AfterViews
    void init() {
        // Each Creator pairs a tab title with the code that builds that page's fragment. The list
        // order fixes the positions: 0 is voucher card charging and 1 is online charging.
        myFragmentStatePagerAdapter = new MyFragmentNotificationPagerAdapter(
                getChildFragmentManager(), new ArrayList<MyFragmentNotificationPagerAdapter.Creator>() {
            {
                add(new MyFragmentNotificationPagerAdapter.Creator("券卡充值") {

                    /**
                     * 创建线下充值
                     */
                    @Override
                    public Fragment create(int position) {
                        return ChargeOfflineFragment_.builder().build();
                    }
                });
                add(new MyFragmentNotificationPagerAdapter.Creator("在线充值") {

                    /**
                     * 创建在线充值
                     */
                    @Override
                    public Fragment create(int position) {
                        return ChargeOnlineFragment2_.builder().amount(amount).build();
                    }
                });
            }
         });

        // 设置viewPage
        viewPager.setOffscreenPageLimit(2);;
        // With an offscreen limit of 2 and only two pages, neither tab's fragment is released when
        // the user switches tabs.
        viewPager.setAdapter(myFragmentStatePagerAdapter);
        // 设置初始的在那个子pager
        int pos;
        // 防止溢出
        if (viewPagerPosition < 0 || viewPagerPosition > myFragmentStatePagerAdapter.getCount() - 1) {
            // Out-of-range values fall back to the first tab. With two pages, viewPagerPosition 5
            // or -1 gives pos 0, while 1 is kept.
            pos = 0;
        } else {
            pos = viewPagerPosition;
        }
        viewPager.setCurrentItem(pos);
        // Attached after the adapter and current item are set, so the tabs show the chosen page
        // from the start.
        indicator.setViewPager(viewPager);

        // Passes true as the refresh flag to postReq.
        requestChargeHistoryList(true);
    }

    @Override
	protected CharSequence getTitle() {
		return "果园余额";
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
        // Tapping the right-hand charge rules text opens the balance rules image.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouteTo.image(getRoutoFrom(), MoreType.CHARGE_RULE_BALANCE);
            }
        };
    }


    @Click(R.id.tvCashout)
    void onCashout() {
        RouteTo.cashOut(this);
    }

    /**
     * The balance text, the second balance view and the history link all open the same history
     * screen.
     */
    @Click({R.id.tvHistory, R.id.tvBalance, R.id.tvBalance2})
    void onHistory() {
        RouteTo.chargeHistory(this);
    }

    @Click(R.id.tvInvoice)
    void onInvoice() {
        RouteTo.invoiceList(this);
    }

    /**
     * 获取充值历史列表,用来获取用户的余额
     */
    private void requestChargeHistoryList(boolean refresh){
        LogUtil.logi(TAG, "requestChargeHistoryList ");
        MemberService.getChargeHistoryList request = new MemberService.getChargeHistoryList(1, 20);
        postReq(request, new BaseRequestListener<ChargeHistoryResponse>(){
            @Override
            public void onSuccess(ChargeHistoryResponse response) {
                LogUtil.logi(TAG, "requestChargeHistoryList  onSuccess");
                // Only the amount is used; the history entries themselves are not shown on this
                // screen.
                ChargeHistoryList data = response.getData();
                // onDestroyView nulls tvBalance, so a reply that arrives after the view is gone is
                // skipped instead of crashing.
                if (data != null && tvBalance != null) {
                    tvBalance.setText(MyStringUtil.GetDouble2(Tool.parseDouble(data.getAmount())));
                }
            }

            @Override
            public void onFailed(SpiceException spiceException) {
                // Keeps BaseRequestListener's default failure handling before logging.
                super.onFailed(spiceException);
                LogUtil.loge(TAG, "onFailed  onSuccess");
            }
        }, refresh);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.logd(TAG, "onActivityResult  requestCode:" + requestCode);

        super.onActivityResult(requestCode, resultCode, data);

        // 页面可见时才把结果转发给子页面
        if (isRealVisible()) {
            // Every non-null child fragment gets the result. When the screen is not really
            // visible, the result is only logged and no child sees it.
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

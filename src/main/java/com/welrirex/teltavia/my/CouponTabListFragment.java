/*
 * Shows the user's coupons as three pager tabs (unused, used, expired), each a CouponListFragment
 * made lazily by a Creator in titleList. When the enter animation ends, the pager is wired to the
 * adapter and indicator, the saved tab is selected, and the coupon list is requested. If the user
 * is bound to a city shop, a second request merges city-shop coupons into the first result before
 * anything is shown. loadData gives the same CouponListBean to every child created so far and
 * rewrites the tab titles with per-status counts. The selected tab index survives recreation
 * through the instance-state bundle.
 */
package com.welrirex.teltavia.my;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.teltavia.netlib.spice.cache.exception.SpiceException;
import com.google.gson.Gson;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.MyFragmentNotificationPagerAdapter;
import com.welrirex.teltavia.common.view.OrderTabViewPage;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.more.MoreType;
import com.welrirex.teltavia.photo.PhotoTools;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.models.CouponListBean;
import com.welrirex.teltavia.service.models.CouponListBean2;
import com.welrirex.teltavia.service.requests.MemberService;
import com.welrirex.teltavia.util.LogUtil;
import com.welrirex.teltavia.util.MyPref_;
import com.welrirex.teltavia.util.MyStringUtil;
import com.viewpagerindicator.NotificationTabIndicator;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EFragment(R.layout.coupon_tab_list_frag)
public class CouponTabListFragment extends FragmentBase{

    /**
     * Built in onCreate from titleList with the child fragment manager, but attached to the pager
     * only in onEnterAnimationEnd.
     */
    private MyFragmentNotificationPagerAdapter myFragmentStatePagerAdapter;

    /**
     * Each Creator adds its child here as it builds it, so loadData reaches only tabs the adapter
     * has already created.
     */
    private ArrayList<CouponListFragment> mSonList = new ArrayList<>();

    @ViewById(R.id.tabPageIndicator)
    NotificationTabIndicator indicator ;

    @ViewById
    OrderTabViewPage viewPager;
    @ViewById
    View llLoading;

    /**
     * Call this before the adapter creates the pages: each Creator copies the listener into its
     * child at creation, and later changes are not passed on.
     */
    public void setOnSelectedListener(CouponListFragment.OnSelectedListener listener) {
        mOnSelectedListener = listener;
    }

    private CouponListFragment.OnSelectedListener mOnSelectedListener;

    @Pref
    MyPref_ myPref;

    @ViewById
    RelativeLayout llWholeLayout;

    /**
     * Indexed by the CouponStatus constants, so the order here must match UNUSED, USED, EXPIRED.
     */
    private String[] couponListFragmentTitles = {
            "未使用","已使用","已过期"
    };

    /**
     * Doubles as the pager position, since the CouponStatus values match the tab indexes one to
     * one. It is restored from "savedTab" and updated on each page selection.
     */
    private int curruntCouponPageStatus = CouponStatus.UNUSED;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Restoring the saved tab here lets setCurrentItem in onEnterAnimationEnd reopen the tab
        // that onSaveInstanceState stored.
        if (savedInstanceState != null) {
            curruntCouponPageStatus = savedInstanceState.getInt("savedTab");
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public interface CouponStatus {
        int UNUSED = 0; // 未使用
        int USED = 1; // 已使用
        int EXPIRED = 2; // 已过期
    }

    /**
     * One Creator per tab, in CouponStatus order. The list index is both the pager position and
     * the key updateTitleList uses to retitle a tab.
     */
    ArrayList<MyFragmentNotificationPagerAdapter.Creator> titleList = new ArrayList<MyFragmentNotificationPagerAdapter.Creator>() {{
        add(new MyFragmentNotificationPagerAdapter.Creator(couponListFragmentTitles[CouponStatus.UNUSED]) {
            @Override
            public Fragment create(int position) {
                // Each child gets its status through the generated builder. It also receives a
                // back-reference to this fragment, the selection listener and fragmentFrom, all
                // read once at creation.
                CouponListFragment f = CouponListFragment_.builder().couponlistType(CouponStatus.UNUSED).build();
                f.setmTabFragment(CouponTabListFragment.this);
                f.setOnSelectedListener(mOnSelectedListener);
                f.setFragmentFrom(fragmentFrom);
                mSonList.add(f);
                return f;
            }
        });
        add(new MyFragmentNotificationPagerAdapter.Creator(couponListFragmentTitles[CouponStatus.USED]) {
            @Override
            public Fragment create(int position) {
                CouponListFragment f = CouponListFragment_.builder().couponlistType(CouponStatus.USED).build();
                f.setmTabFragment(CouponTabListFragment.this);
                f.setOnSelectedListener(mOnSelectedListener);
                f.setFragmentFrom(fragmentFrom);
                mSonList.add(f);
                return f;
            }
        });
        add(new MyFragmentNotificationPagerAdapter.Creator(couponListFragmentTitles[CouponStatus.EXPIRED]) {
            @Override
            public Fragment create(int position) {
                CouponListFragment f = CouponListFragment_.builder().couponlistType(CouponStatus.EXPIRED).build();
                f.setmTabFragment(CouponTabListFragment.this);
                f.setOnSelectedListener(mOnSelectedListener);
                f.setFragmentFrom(fragmentFrom);
                mSonList.add(f);
                return f;
            }
        });
    }};

    @Override
    protected CharSequence getTitle() {
        return "我的优惠券";
    }

    @Override
    protected TextView getActionBarRightTextView() {
        // The right-hand action bar item is a 14sp gray "usage instructions" label;
        // getRightViewListener makes a click open the coupon tips image.
        MyThickableTextView textView = new MyThickableTextView(getContext());
        textView.setThickText("使用说明");
        textView.setTextColor(getResources().getColor(R.color.gray_text5));
        textView.setTextSize(14f);
        return textView;
    }

    @Override
    protected View.OnClickListener getRightViewListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouteTo.image(CouponTabListFragment.this, MoreType.COUPON_USE_TIPS);
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The child fragment manager ties the tab fragments' lifecycle to this fragment rather
        // than to the activity.
        myFragmentStatePagerAdapter = new MyFragmentNotificationPagerAdapter(getChildFragmentManager(), titleList);
    }

    @Override
    public void onEnterAnimationEnd(@Nullable Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        // If the view is already gone, nothing is wired and no request is sent.
        if (viewPager == null) {
            return;
        }
        // With three tabs, a limit of 2 keeps every created page attached whichever tab is
        // selected.
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Records the selection so onSaveInstanceState can persist it.
                curruntCouponPageStatus = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        viewPager.setAdapter(myFragmentStatePagerAdapter);
        // The indicator is bound after setAdapter, because it reads its tab titles and count from
        // the pager's adapter.
        indicator.setViewPager(viewPager);
        viewPager.setCurrentItem(curruntCouponPageStatus);
        requestCouponList(true);
    }

    /**
     * Holds the member coupon response so the city-shop callback can append to it. It is set only
     * in requestCouponList's onSuccess.
     */
    private CouponListBean2 mCouponList;

    /**
     * isLoading goes to postReq unchanged: onEnterAnimationEnd passes true and reloadAllData
     * passes false.
     */
    private void requestCouponList(boolean isLoading) {
        MemberService.getCouponNewList request = new MemberService.getCouponNewList();
        postReq(request, new BaseRequestListener<CouponListBean2>() {

            @Override
            public void onSuccess(CouponListBean2 couponListBean2) {
                LogUtil.logi(TAG, "requestCouponList onSuccess  isBindCityShop:" + myPref.isBindCityShop().get());
                mCouponList = couponListBean2;
                // With a bound city shop, display waits for the second request, so the tabs are
                // filled once with the merged result instead of twice.
                if (myPref.isBindCityShop().get()) {
                    // 已绑定城市店单独请求城市优惠券
                    requestCityShopCouponList(true);
                } else {
                    loadData(couponListBean2.getData());
                }
            }

            @Override
            public void onFailed(SpiceException spiceException) {
                super.onFailed(spiceException);
                LogUtil.loge(TAG, "requestCouponList onFailed  ");
            }
        }, isLoading);

    }

    private void requestCityShopCouponList(boolean loadingIndicator) {
        MemberService.getCityShopCouponList request = new MemberService.getCityShopCouponList();
        postReq(request, new BaseRequestListener<CouponListBean2>() {

            @Override
            public void onSuccess(CouponListBean2 couponListBean2) {
                // Marks these coupons as city-shop ones before addAll merges them into
                // mCouponList, so both sources reach the children as one bean.
                couponListBean2.setCityShop();
                mCouponList.addAll(couponListBean2);
                loadData(mCouponList.getData());
            }

            @Override
            public void onFailed(SpiceException spiceException) {
                super.onFailed(spiceException);
                LogUtil.loge(TAG, "requestCouponList onFailed  ");
                // On failure the member coupons already in mCouponList are still shown, so a
                // city-shop error drops only the extra coupons.
                loadData(mCouponList.getData());
            }
        }, loadingIndicator);

    }

    @Background
    void getLocalJsonData() {
        if (getActivity() == null ) {
           return;
        }
        String jsonStr = MyStringUtil.getJsonStr(getContext(), "user/userCouponNewList/test2.json");
        Gson gson = new Gson();
        CouponListBean couponListBean = gson.fromJson(jsonStr, CouponListBean2.class).getData();
        loadData(couponListBean);
    }

    @UiThread
    void loadData(CouponListBean couponListBean) {
        for (FragmentBase f : mSonList) {
            if (f instanceof CouponListFragment) {
                ((CouponListFragment)f).setCouponListBean(couponListBean);
                // Titles are recomputed from the same bean on each pass; if no child has been
                // created yet, no tab is retitled.
                updateTitleList(couponListBean);
            }
        }
    }

    /**
     * Each tab title becomes its label plus a count, with a null list counted as zero. For
     * example, 3 unused, a null used list and 1 overdue give "未使用(3)", "已使用(0)" and "已过期(1)".
     * Returns early once the view is destroyed and indicator has been cleared.
     */
    private void updateTitleList(CouponListBean couponListBean) {
        if (indicator == null) return;
        List unused = couponListBean.getNotused();
        LogUtil.logi(TAG, "updateTitleList notused:" + unused);
        if (unused == null) {
            titleList.get(CouponStatus.UNUSED).setTitle("未使用(" + 0 + ")");
        } else
            titleList.get(CouponStatus.UNUSED).setTitle("未使用(" + unused.size() + ")");

        List used = couponListBean.getUsed();
        LogUtil.logi(TAG, "updateTitleList used:" + used);
        if (used == null) {
            titleList.get(CouponStatus.USED).setTitle("已使用(" + 0 + ")");
        } else
            titleList.get(CouponStatus.USED).setTitle("已使用(" + used.size() + ")");;

        List overdue = couponListBean.getOverdue();
        LogUtil.logi(TAG, "updateTitleList overdue:" + overdue);
        if (overdue == null) {
            titleList.get(CouponStatus.EXPIRED).setTitle("已过期(" + 0 + ")");
        } else
            titleList.get(CouponStatus.EXPIRED).setTitle("已过期(" + overdue.size() + ")");
        // Refreshes the indicator only after all three titles are set.
        indicator.notifyDataSetChanged();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public OrderTabViewPage getViewPager() {
        return viewPager;
    }

    /**
     * Re-runs the full fetch, including the city-shop merge when bound, with false as the loading
     * flag.
     */
    public void reloadAllData() {
        requestCouponList(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // On destroy, the stored comment record is reset to an empty string and the photo
        // directory is cleared, whichever tab was open.
        MyPref_.MyPrefEditor_ p = myPref.edit();
        p.commentRecord().put("");
        p.apply();
        // 退出之后，清理下照片
        PhotoTools.clearDir();
    }

    @Override
    public void onFragResume() {
        super.onFragResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under "savedTab", the key onCreateView reads back.
        outState.putInt("savedTab", curruntCouponPageStatus);
    }

    @Override
    public View getLoadingView() {
        return llLoading;
    }

    @Override
    public ViewGroup getWholeLayout() {
        return llWholeLayout;
    }
}

/*
 * Hosts the order list screen as five tabs in a ViewPager, one OrderListFragment per order status,
 * with a strip of badge counts above them. onCreate builds the pager adapter from five factories
 * that create each tab fragment on demand and record it in mSonList. onEnterAnimationEnd attaches
 * the adapter, selects the tab held in curruntOrderPageStatus and asks the server for badge
 * counts. Page selection, setViewPagerPage and restored state all write curruntOrderPageStatus,
 * while analytics, tab restore and onSaveInstanceState read it, and the code treats a tab position
 * and an OrderStatus ordinal as the same number.
 */
package com.welrirex.teltavia.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.MyFragmentNotificationPagerAdapter;
import com.welrirex.teltavia.common.view.OrderTabViewPage;
import com.welrirex.teltavia.more.MoreType;
import com.welrirex.teltavia.photo.PhotoTools;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.models.MyOrchardNotice;
import com.welrirex.teltavia.service.models.OrderStatus;
import com.welrirex.teltavia.service.requests.MemberService;
import com.welrirex.teltavia.util.MyPref_;
import com.welrirex.teltavia.util.Tool;
import com.viewpagerindicator.NotificationTabIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.jetbrains.annotations.Nullable;

@EFragment(R.layout.order_tab_list_frag)
public class OrderTabListFragment extends FragmentBase {

    /**
     * Tab strip that shows the titles and the per-tab badge counts; it is set to null when the
     * view is destroyed, so late callbacks check it before use.
     */
    @ViewById(R.id.tabPageIndicator) NotificationTabIndicator indicator;

    @ViewById(R.id.viewPager)
    OrderTabViewPage viewPager;

    @ViewById TextView tvOrderAlert;

    @ViewById
    ImageView ivCityShop;

    @Pref
    MyPref_ myPref;

    String url;

    private MyFragmentNotificationPagerAdapter myFragmentStatePagerAdapter;

    /**
     * Every tab fragment the adapter's factories have created, in creation order; reloadAllData
     * walks it to reload each list.
     */
    private ArrayList<OrderListFragment> mSonList = new ArrayList<>();

    /**
     * Indexed by OrderStatus ordinal in onCreate, so entry i is the title of the status whose
     * ordinal is i.
     */
    private String[] orderListFragmentTitles = {"全部", "待付款", "待发货", "待收货","待评价"};

    /**
     * Status of the tab that is shown or about to be shown; its ordinal doubles as the pager
     * position, and it starts at ALL.
     */
    private OrderStatus curruntOrderPageStatus = OrderStatus.ALL;

    @Override
    public View getLoadingView() {return null;}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each Creator pairs a tab title with a factory; the pager calls create when it needs that
        // page, and the five factories differ only in the OrderStatus they pass.
        myFragmentStatePagerAdapter = new MyFragmentNotificationPagerAdapter(getChildFragmentManager(), new ArrayList<MyFragmentNotificationPagerAdapter.Creator>(){{
            add(new MyFragmentNotificationPagerAdapter.Creator(orderListFragmentTitles[OrderStatus.ALL.ordinal()]) {
                @Override
                public Fragment create(int position) {
                    // Each new list gets a back-reference to this fragment and the inherited
                    // fragmentFrom value, and is then kept in mSonList so reloadAllData can reach
                    // it.
                    OrderListFragment fragment = OrderListFragment_.builder().orderStatus(OrderStatus.ALL).build();
                    fragment.setmTabFragment(OrderTabListFragment.this);
                    fragment.setFragmentFrom(fragmentFrom);
                    mSonList.add(fragment);
                    return fragment;
                }
            });

            add(new MyFragmentNotificationPagerAdapter.Creator(orderListFragmentTitles[OrderStatus.UNPAY.ordinal()]) {
                @Override
                public Fragment create(int position) {
                    OrderListFragment fragment = OrderListFragment_.builder().orderStatus(OrderStatus.UNPAY).build();
                    fragment.setmTabFragment(OrderTabListFragment.this);
                    fragment.setFragmentFrom(fragmentFrom);
                    mSonList.add(fragment);
                    return fragment;
                }
            });

            add(new MyFragmentNotificationPagerAdapter.Creator(orderListFragmentTitles[OrderStatus.TOBEDELIVERED.ordinal()]) {
                @Override
                public Fragment create(int position) {
                    OrderListFragment fragment = OrderListFragment_.builder().orderStatus(OrderStatus.TOBEDELIVERED).build();
                    fragment.setmTabFragment(OrderTabListFragment.this);
                    fragment.setFragmentFrom(fragmentFrom);
                    mSonList.add(fragment);
                    return fragment;
                }
            });

            add(new MyFragmentNotificationPagerAdapter.Creator(orderListFragmentTitles[OrderStatus.ISDELIVERED.ordinal()]) {
                @Override
                public Fragment create(int position) {
                    OrderListFragment fragment = OrderListFragment_.builder().orderStatus(OrderStatus.ISDELIVERED).build();
                    fragment.setmTabFragment(OrderTabListFragment.this);
                    fragment.setFragmentFrom(fragmentFrom);
                    mSonList.add(fragment);
                    return fragment;
                }
            });

            add(new MyFragmentNotificationPagerAdapter.Creator(orderListFragmentTitles[OrderStatus.TOBECOMMENTED.ordinal()]) {
                @Override
                public Fragment create(int position) {
                    OrderListFragment fragment = OrderListFragment_.builder().orderStatus(OrderStatus.TOBECOMMENTED).build();
                    fragment.setmTabFragment(OrderTabListFragment.this);
                    fragment.setFragmentFrom(fragmentFrom);
                    mSonList.add(fragment);
                    return fragment;
                }
            });

        }});
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

    }

    @Override
    public void onEnterAnimationEnd(@Nullable Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        // Returns early when the view has already been destroyed, which leaves the pager without
        // an adapter.
        if (indicator == null) return;
        indicator.setIndicatorWidthPlus(Tool.dip2px(getContext(), 8));
        // A limit of 5 is more than the four other tabs, so once a tab page is created it stays
        // attached instead of being torn down on swipe.
        viewPager.setOffscreenPageLimit(5);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            int selectedPosition = 0;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectedPosition = position;
                // The position is turned back into a status, which keeps onSaveInstanceState and
                // onFragResume in step with the visible tab, and the tab's analytics event is then
                // logged.
                curruntOrderPageStatus = OrderStatus.getItem(position);
                catchTabItemBi(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

                // State 0 is ViewPager's idle state. The list is refreshed once a swipe settles,
                // on the page last selected; before any selection, selectedPosition is 0.
                if(state == 0){
                    OrderListFragment fragment = (OrderListFragment) myFragmentStatePagerAdapter.getItem(selectedPosition);
                    fragment.reFreshList();
                }
            }
        });
        viewPager.setAdapter(myFragmentStatePagerAdapter);
        indicator.setViewPager(viewPager);
        // Opens the tab chosen by restore or by setViewPagerPage. ViewPager does not report
        // onPageSelected when the requested item is already current, which is the case for
        // position 0, so that tab's analytics event is sent by hand just after this.
        viewPager.setCurrentItem(curruntOrderPageStatus.ordinal());

        //默认第一个全部会走这里
        if (curruntOrderPageStatus.ordinal() == 0)
            catchTabItemBi(0);
        // Badge counts are fetched on entry without a loading indicator; reloadAllData asks again
        // with one.
        requestNotice(false);
        if(myPref.isBindCityShop().get()){
            ivCityShop.setVisibility(View.VISIBLE);
        }else{
            ivCityShop.setVisibility(View.GONE);
        }
    }

    @Click(R.id.ivCityShop)
    void onCityShopClick() {
        Tool.launchMiniProgramHomePage((getContext()), myPref);
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    /**
     * Maps a tab position from 0 to 4 to its analytics event name, each sent with an empty
     * parameter map; any other position logs nothing.
     */
    private void catchTabItemBi(int position) {
        switch (position){
            case 0:
                catchCollectionAction("myOrders", new HashMap<>());
                break;
            case 1:
                catchCollectionAction("waitPay", new HashMap<>());
                break;
            case 2:
                catchCollectionAction("waitSend", new HashMap<>());
                break;
            case 3:
                catchCollectionAction("waitReceive", new HashMap<>());
                break;
            case 4:
                catchCollectionAction("waitComment", new HashMap<>());
                break;
        }
    }

    public OrderTabViewPage getViewPager(){return viewPager;}

    /**
     * Only records the status; the pager moves to it the next time onEnterAnimationEnd calls
     * setCurrentItem, and onFragResume logs that tab's event.
     */
    public void setViewPagerPage(OrderStatus orderStatus){
        curruntOrderPageStatus = orderStatus;
    }

    /**
     * Posts the notice request and passes showLoading through to postReq; the response can land
     * after the view is destroyed, hence the indicator check in onSuccess.
     */
    public void requestNotice(boolean showLoading) {
        postReq(new MemberService.getMyOrchardNotice(), new BaseRequestListener<MyOrchardNotice>() {
            @Override
            public void onSuccess(MyOrchardNotice entity) {
                if (indicator == null) return;
                // The count list must follow tab order, so index 0 is a fixed 0 for the ALL tab
                // and the next four come from the paying, shipped, receipt and comment counts; for
                // example, counts 2, 0, 1, 3 give badges [0, 2, 0, 1, 3].
                List<Integer> notifyMentNum = new ArrayList<>();
                notifyMentNum.add(0);
                notifyMentNum.add(entity.getOrder_paying());
                notifyMentNum.add(entity.getOrder_shipped());
                notifyMentNum.add(entity.getOrder_receipt());
                notifyMentNum.add(entity.getOrder_comment());
                indicator.updateNotification(notifyMentNum);
            }
        },showLoading);
    }

    /**
     * Reloads the badges with a loading indicator and then every tab list created so far, but only
     * when Tool.isEffective accepts mSonList; tabs not yet created are skipped.
     */
    public void reloadAllData() {
        if (Tool.isEffective(mSonList)) {
            requestNotice(true);
            for (OrderListFragment list : mSonList) {
                list.reLoadingList();
            }
        }
    }

    @Override
    public void onFragStop() {
        super.onFragStop();
        // Restores ADJUST_PAN for the hosting window when this screen stops; onResume and
        // onFragResume switch it to ADJUST_NOTHING while the screen is shown.
        if (getActivity() != null) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
    }

    @Override
    public void onFragResume() {
        super.onFragResume();
        // Logs the current tab's analytics event again each time the screen comes back.
        catchTabItemBi(curruntOrderPageStatus.ordinal());
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the stored comment record and the photo directory when this fragment is
        // destroyed, then restores ADJUST_PAN.
        myPref.edit().commentRecord().put("").apply();
        PhotoTools.clearDir();
        if (getActivity() != null) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the ordinal under savedTab; onCreateView reads it back, and OrderStatus.getItem
        // turns it into a status again.
        outState.putInt("savedTab", curruntOrderPageStatus.ordinal());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // A restored state overrides any status set earlier through setViewPagerPage.
        if(savedInstanceState != null){
            curruntOrderPageStatus = OrderStatus.getItem(savedInstanceState.getInt("savedTab"));
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected View.OnClickListener getRightViewListener() {
        // The action bar's right icon opens order search and records the iconSearch collection
        // point.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouteTo.orderSearch(OrderTabListFragment.this);
                addCollectionPoint("iconSearch");
            }
        };
    }

    /**
     * Stores the link, refreshes the options menu when a main activity is present and fills in the
     * alert text, but leaves the text view GONE; its click opens alertUrl full screen once
     * something makes the view visible.
     */
    public void setAlertMsg(String alertMsg, final String alertUrl) {
        this.url = alertUrl;
        if (getMainActivity() != null) {
            getMainActivity().supportInvalidateOptionsMenu();
        }
        tvOrderAlert.setText(alertMsg);
        tvOrderAlert.setVisibility(View.GONE);
        tvOrderAlert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouteTo.image(OrderTabListFragment.this, MoreType.URL_FULLSCREEN, alertUrl);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go only to child list fragments that report isRealVisible; because off-screen
        // tabs stay alive, several list fragments can be present here at once.
        List<Fragment> list = getChildFragmentManager().getFragments();
        if (list != null) {
            for (Fragment fragment : list) {
                if (fragment instanceof OrderListFragment && ((OrderListFragment) fragment).isRealVisible()) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }

    }

    @Override
    protected int getActionBarRightDrawableId() {
        return R.drawable.vector_ic_search_black_cartoon;
    }

    @Override
    protected CharSequence getTitle() {
        return "我的订单";
    }

}

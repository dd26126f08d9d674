/*
 * Shows a two-page swipeable screen, an order list page and a record list page under a tab
 * indicator, with a dismissible tip banner and an overflow popup in the action bar. onCreate
 * builds the pager adapter from two creators. Each creator makes a child list fragment, links it
 * back to this fragment and records it in mSonList so that reloadAllData can refresh it later.
 * onEnterAnimationEnd attaches the adapter and indicator once views exist and selects the page
 * held in curruntOrderPageStatus, which setViewPagerPage may set beforehand. Page selection and
 * resume both report a collection action keyed by page index through catchTabItemBi, and a shared
 * preference controls whether the tip banner shows.
 */
package com.welrirex.teltavia.invoice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.MyFragmentNotificationPagerAdapter;
import com.welrirex.teltavia.common.view.OrderTabViewPage;
import com.welrirex.teltavia.photo.PhotoTools;
import com.welrirex.teltavia.service.models.OrderStatus;
import com.welrirex.teltavia.util.MyPref_;
import com.welrirex.teltavia.util.Tool;
import com.viewpagerindicator.NotificationTabIndicator;

import java.util.ArrayList;
import java.util.HashMap;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EFragment(R.layout.invoice_tab)
public class InvoiceTabFragment extends FragmentBase {
    @ViewById(R.id.tabPageIndicator)
    NotificationTabIndicator indicator;
    @ViewById
    OrderTabViewPage viewPager;
    @ViewById
    RelativeLayout llWholeLayout;
    @ViewById
    View view;
    @ViewById
    TextView tvOrderAlert;
    @ViewById
    ImageView ivTips;
    @ViewById
    TextView tvTips;
    @ViewById
    RelativeLayout rlTips;
    @Pref
    MyPref_ myPref;
    private MyFragmentNotificationPagerAdapter myFragmentStatePagerAdapter;
    /**
     * Holds only the child pages the adapter has asked the creators to build, in creation order;
     * each create call adds a new entry rather than replacing an older one.
     */
    private ArrayList<FragmentBase> mSonList = new ArrayList<>();
    /**
     * Titles are indexed by OrderStatus ordinal: ALL picks the first and UNPAY the second, so
     * those constants must keep ordinals 0 and 1 or the lookup runs past this two-element array.
     */
    private String[] orderListFragmentTitles = {"补开发票", "发票记录"};
    /**
     * Page to select when the pager is attached; it starts at ALL, ordinal 0, which is the first
     * tab, and onPageSelected updates it as the user swipes.
     */
    private OrderStatus curruntOrderPageStatus = OrderStatus.ALL;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //ADAPTER
        myFragmentStatePagerAdapter = new MyFragmentNotificationPagerAdapter(getChildFragmentManager(), new ArrayList<MyFragmentNotificationPagerAdapter.Creator>() {
            {
                //ALL
                add(new MyFragmentNotificationPagerAdapter.Creator(orderListFragmentTitles[OrderStatus.ALL.ordinal()]) {
                    @Override
                    public Fragment create(int i) {
                        // Passes invoiceOrderFrom(0) as a builder argument, then gives the child
                        // this fragment as its tab parent and the same fragmentFrom value this
                        // fragment holds.
                        InvoiceOrderListFragment fragment = InvoiceOrderListFragment_.builder().invoiceOrderFrom(0).build();
                        fragment.setmTabFragment(InvoiceTabFragment.this);
                        fragment.setFragmentFrom(InvoiceTabFragment.this.fragmentFrom);
                        // Recording the page here is what lets reloadAllData reach it later.
                        mSonList.add(fragment);
                        return fragment;
                    }
                });
                //UNPAY
                add(new MyFragmentNotificationPagerAdapter.Creator(orderListFragmentTitles[OrderStatus.UNPAY.ordinal()]) {
                    @Override
                    public Fragment create(int i) {
                        InvoiceRecordListFragment fragment = InvoiceRecordListFragment_.builder().build();
                        fragment.setmTabFragment(InvoiceTabFragment.this);
                        fragment.setFragmentFrom(InvoiceTabFragment.this.fragmentFrom);
                        mSonList.add(fragment);
                        return fragment;
                    }
                });
            }
        });
    }

    @Override
    public void onFragResume() {
        super.onFragResume();
        // Reports the current page again each time this fragment resumes, not only on swipes.
        catchTabItemBi(curruntOrderPageStatus.ordinal());
    }

    @Override
    public void onEnterAnimationEnd(@Nullable Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        // The view fields are null when no view exists, so there is nothing to attach;
        // setHasOptionsMenu above still takes effect.
        if (viewPager == null) {
            return;
        }
        // Keeps pages up to three away from the current one alive, so both pages stay created
        // instead of being destroyed when off screen.
        viewPager.setOffscreenPageLimit(3);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Stores the status for this index so a later resume reports the same page.
                curruntOrderPageStatus = OrderStatus.getItem(position);
                catchTabItemBi(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The adapter is set before the indicator is attached and before setCurrentItem selects
        // the saved page.
        viewPager.setAdapter(myFragmentStatePagerAdapter);
        indicator.setViewPager(viewPager);
        viewPager.setCurrentItem(curruntOrderPageStatus.ordinal());
        // ViewPager fires no onPageSelected when setCurrentItem targets the item it already shows,
        // and a fresh adapter starts at 0, so page 0 is reported here; other indices are reported
        // by the listener.
        if (curruntOrderPageStatus.ordinal() == 0) {
            catchTabItemBi(0);
        }
        // tvTips writes this preference to false, so once dismissed the banner stays hidden on
        // later visits.
        if (myPref.invoice_tips_show().get()) {
            rlTips.setVisibility(View.VISIBLE);
        } else {
            rlTips.setVisibility(View.GONE);
        }

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected CharSequence getTitle() {
        return "我的发票";
    }

    /**
     * Maps a page index to a collection action name and reports it with an empty parameter map; an
     * index outside 0 to 4 reports nothing.
     */
    private void catchTabItemBi(int position) {
        switch (position) {
            case 0:
                catchCollectionAction("myOrders", new HashMap<String, String>());
                break;
            case 1:
                catchCollectionAction("waitPay", new HashMap<String, String>());
                break;
            case 2:
                catchCollectionAction("waitSend", new HashMap<String, String>());
                break;
            case 3:
                catchCollectionAction("waitReceive", new HashMap<String, String>());
                break;
            case 4:
                catchCollectionAction("waitComment", new HashMap<String, String>());
                break;
        }
    }

    @Override
    protected int getActionBarRightDrawableId() {
        return R.drawable.vector_ic_more_black;
    }

    @Override
    protected View.OnClickListener getRightViewListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //发票记录页面点击了更多按钮 代表已经看到了tipsicon 所以要在这里去隐藏tips
                if(rlTips.getVisibility() == View.VISIBLE) {
                    // Dismissing through tvTips also clears the preference, so the banner will not
                    // return, and this happens before the popup opens.
                    tvTips();
                }
                onActionBarRightClick();
            }
        };
    }

    @Override
    public View getLoadingView() {
        return null;
    }

    public OrderTabViewPage getViewPager() {
        return viewPager;
    }

    /**
     * Only stores the status; it takes effect the next time onEnterAnimationEnd selects a page or
     * onFragResume reports one, not on a pager already attached.
     */
    public void setViewPagerPage(OrderStatus viewPagerPage) {
        this.curruntOrderPageStatus = viewPagerPage;
    }

    /**
     * Asks each created child page to reload its list, choosing the call by the page's concrete
     * type.
     */
    public void reloadAllData() {
        if (Tool.isEffective(mSonList)) {
            for (FragmentBase fragmentBase : mSonList) {
                if (fragmentBase instanceof InvoiceOrderListFragment) {
                    ((InvoiceOrderListFragment) fragmentBase).reLoadingList();
                } else if (fragmentBase instanceof InvoiceRecordListFragment){
                    ((InvoiceRecordListFragment) fragmentBase).reLoadingList();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PhotoTools.clearDir();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Bound to the icon, the text and the banner itself: it hides the banner and saves the
     * dismissal so onEnterAnimationEnd keeps it hidden next time.
     */
    @Click({R.id.ivTips, R.id.tvTips, R.id.rlTips})
    void tvTips(){
        rlTips.setVisibility(View.GONE);
        myPref.edit().invoice_tips_show().put(false).apply();
    }

    void onActionBarRightClick() {
        // Without an attached activity there is no context to inflate the popup, so the click does
        // nothing.
        if (getActivity() == null) {
            return;
        }
        View popContentView = LayoutInflater.from(getContext()).inflate(R.layout.pop_invoicetab, null);
        // The popup is focusable, so it takes touches and back presses, and together with the
        // background set below a tap outside closes it.
        final PopupWindow popupWindow = new PopupWindow(popContentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        //设置mPopupWindow背景
        popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.transparent_background));
        // Anchored below the view field; the offsets are 112 and 5 converted by Tool.dip2px and
        // negated, which moves the popup left and up from the anchor's lower-left corner.
        popupWindow.showAsDropDown(view, -Tool.dip2px(getContext(), 112.0F), -Tool.dip2px(getContext(), 5.0F));

        // Each row first dismisses the popup and then routes to its own screen; the middle row
        // passes "9" to the VAT invoice apply route.
        popContentView.findViewById(R.id.llHome).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                RouteTo.invoiceList(InvoiceTabFragment.this);
            }
        });
        popContentView.findViewById(R.id.llSearch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                RouteTo.vatInvoiceApply(InvoiceTabFragment.this,"9");
            }
        });
        popContentView.findViewById(R.id.llLuxiaotian).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                RouteTo.invoiceListPlus(InvoiceTabFragment.this);
            }
        });
    }
}

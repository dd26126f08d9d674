/*
 * Shows the user's gifts on three tabs (unused, used and expired), each a GiftListFragment that
 * the pager adapter builds on demand. After the enter animation, the pager is set up and
 * reqGiftList fetches gifts of the given type. When the city-shop preference is on, a second
 * request fetches city-shop gifts and merges them into the first response before any page sees
 * data. loadData then hands that one response to every page and writes the per-tab counts into the
 * titles. The selected tab survives recreation through the saved state, and the action bar's right
 * text opens customer service.
 */
package com.welrirex.teltavia.order;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.MyFragmentNotificationPagerAdapter;
import com.welrirex.teltavia.common.view.OrderTabViewPage;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.my.GiftListFragment;
import com.welrirex.teltavia.my.GiftListFragment_;
import com.welrirex.teltavia.photo.PhotoTools;
import com.welrirex.teltavia.service.framework.BaseRequestListener;
import com.welrirex.teltavia.service.models.GiftListResponse;
import com.welrirex.teltavia.service.requests.MemberService;
import com.welrirex.teltavia.util.MyPref_;
import com.viewpagerindicator.NotificationTabIndicator;

import java.util.ArrayList;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EFragment(R.layout.gift_tab_list_frag)
public class GiftTabListFragment extends FragmentBase {


    @ViewById(R.id.tabPageIndicator)
    NotificationTabIndicator indicator;
    @ViewById
    OrderTabViewPage viewPager;
    @ViewById
    RelativeLayout llWholeLayout;
    @ViewById
    View llLoading;
    @Pref
    MyPref_ myPref;

    /**
     * Passed unchanged to giftsGet; it stays "2" when the caller supplies no argument.
     */
    @FragmentArg
    String type = "2";

    public enum FromType{
        Default,
        O2O,
        MyCenter
    }
    /**
     * Handed to each page's builder when the adapter creates that page.
     */
    @FragmentArg
    FromType fromType = FromType.Default;

    /**
     * Selected tab index: updated on page changes, saved in onSaveInstanceState, read back in
     * onCreateView and applied in onEnterAnimationEnd.
     */
    private int curruntOrderPageStatus = 0;
    private String[] giftListFragmentTitles = {"未使用", "已使用", "已过期"};


    private MyFragmentNotificationPagerAdapter myFragmentStatePagerAdapter;

    /**
     * Passed to pages as giftListType; the values equal the tab positions 0 to 2.
     */
    public interface GiftStatus {
        int UNUSED = 0,
                USED = 1,
                EXPIRED = 2;
    }

    private ArrayList<GiftListFragment> mSonList = new ArrayList<>();
    /**
     * First response, kept so that the city-shop result can be merged into it.
     */
    private GiftListResponse mGiftListResponse;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pages the fragment manager restored are reused by the adapter without their creators, so
        // they are hooked up here as the creators would.
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            if (fragment instanceof GiftListFragment) {
                ((GiftListFragment) fragment).setmTabFragment(this);
                ((GiftListFragment) fragment).setFragmentFrom(fragmentFrom);
                mSonList.add((GiftListFragment) fragment);
            }
        }
        // titleList is already filled here because field initializers run during construction,
        // before onCreate.
        myFragmentStatePagerAdapter = new MyFragmentNotificationPagerAdapter(this.getChildFragmentManager(), titleList);
    }

    @Override
    public void onEnterAnimationEnd(@Nullable Bundle savedInstanceState) {
        this.setHasOptionsMenu(true);
        // Without the injected pager there is nothing to set up, and no request is made.
        if (viewPager == null) return;
        // A limit of 2 keeps all three pages alive, so each one is created and added to mSonList
        // and none is dropped when the user swipes to the far tab.
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                curruntOrderPageStatus = arg0;

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        viewPager.setAdapter(myFragmentStatePagerAdapter);
        indicator.setViewPager(viewPager);
        // Restores the tab saved before recreation, or tab 0 on a fresh start.
        viewPager.setCurrentItem(curruntOrderPageStatus);
        // isInit true makes pages run their initial view setup instead of only taking new data.
        reqGiftList(true);
    }

    private void reqGiftList(final boolean isInit) {

        postReq(new MemberService.giftsGet(type), new BaseRequestListener<GiftListResponse>() {
            @Override
            public void onSuccess(GiftListResponse responseResult) {
                // Stored before the city-shop request because that request's handler merges into
                // this object.
                mGiftListResponse = responseResult;
                if (getMainActivity() != null) {
                    getMainActivity().supportInvalidateOptionsMenu();
                }
                // With the city-shop flag on, pages get nothing from this response; loadData waits
                // for the second request, and only its onSuccess calls it.
                if (myPref.isBindCityShop().get()) {
                    reqCityShopGiftList(isInit);
                } else {
                    loadData(responseResult, isInit);
                }


            }
        }, true);
    }

    private void reqCityShopGiftList(final boolean isInit) {

        postReq(new MemberService.cityShopGiftsGet(), new BaseRequestListener<GiftListResponse>() {
            @Override
            public void onSuccess(GiftListResponse responseResult) {
                if (getMainActivity() != null) {
                    getMainActivity().supportInvalidateOptionsMenu();
                }
                // Marks the city-shop entries before they are appended to the first response.
                responseResult.setCityShop();
                mGiftListResponse.addAll(responseResult);
                loadData(mGiftListResponse, isInit);

            }
        }, true);
    }

    private void loadData(GiftListResponse responseResult, boolean isInit) {
        // Every page in mSonList receives the same response object.
        for (FragmentBase fragmentBase : mSonList) {
            if (fragmentBase instanceof GiftListFragment) {
                if (isInit) {
                    ((GiftListFragment) fragmentBase).initGiftListFragmentView(responseResult);
                } else {
                    ((GiftListFragment) fragmentBase).setGiftListResponse(responseResult);
                }

                // Titles are rebuilt from the same response once per page, giving the same counts
                // each time.
                updateTitleList(responseResult);
            }
        }
    }

    private void updateTitleList(GiftListResponse responseResult) {
        // Titles are left unchanged until the indicator view has been injected.
        if (indicator == null) return;
        if (responseResult.getData() != null) {
            // With a valid size of 3, for example, the first tab reads "未使用(3)"; indexes 0 to 2
            // follow the Creator order.
            titleList.get(0).setTitle("未使用(" + responseResult.getData().getValidSize() + ")");
            titleList.get(1).setTitle("已使用(" + responseResult.getData().getHasResSize() + ")");
            titleList.get(2).setTitle("已过期(" + responseResult.getData().getExpiredSize() + ")");
        }
        // Runs even when the response has no data, so the indicator redraws with the titles it
        // already had.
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
     * Each Creator builds its page only when the adapter asks for it, so fromType and fragmentFrom
     * are read then, after the arguments are injected. Every page built is added to mSonList,
     * which is how loadData reaches it; pages restored after a recreation are added in onCreate.
     * The order here must match GiftStatus and the indexes used in updateTitleList.
     */
    ArrayList<MyFragmentNotificationPagerAdapter.Creator> titleList = new ArrayList<MyFragmentNotificationPagerAdapter.Creator>() {
        {
            // giftListFragmentTitles is declared above titleList, so it is already assigned when
            // this initializer runs; declaring it below would make these reads hit null.
            add(new MyFragmentNotificationPagerAdapter.Creator(giftListFragmentTitles[0]) {
                @Override
                public Fragment create(int position) {
                    GiftListFragment giftListFragment = GiftListFragment_.builder().giftListType(GiftStatus.UNUSED).fromType(fromType).build();
                    giftListFragment.setmTabFragment(GiftTabListFragment.this);
                    giftListFragment.setFragmentFrom(fragmentFrom);
                    mSonList.add(giftListFragment);
                    return giftListFragment;
                }
            });
            add(new MyFragmentNotificationPagerAdapter.Creator(giftListFragmentTitles[1]) {
                @Override
                public Fragment create(int position) {
                    GiftListFragment giftListFragment = GiftListFragment_.builder().giftListType(GiftStatus.USED).fromType(fromType).build();
                    giftListFragment.setmTabFragment(GiftTabListFragment.this);
                    giftListFragment.setFragmentFrom(fragmentFrom);
                    mSonList.add(giftListFragment);
                    return giftListFragment;
                }
            });
            add(new MyFragmentNotificationPagerAdapter.Creator(giftListFragmentTitles[2]) {
                @Override
                public Fragment create(int position) {
                    GiftListFragment giftListFragment = GiftListFragment_.builder().giftListType(GiftStatus.EXPIRED).fromType(fromType).build();
                    giftListFragment.setmTabFragment(GiftTabListFragment.this);
                    giftListFragment.setFragmentFrom(fragmentFrom);
                    mSonList.add(giftListFragment);
                    return giftListFragment;
                }
            });
        }
    };

    /**
     * Refetches with isInit false, so pages only take the new data; titles update the same way.
     */
    public void reloadAllData() {
        reqGiftList(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // When this fragment is destroyed, the commentRecord preference is reset to an empty
        // string and PhotoTools' directory is cleared.
        myPref.edit().commentRecord().put("").apply();
        PhotoTools.clearDir();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key "savedTab" must match the one read in onCreateView.
        outState.putInt("savedTab", curruntOrderPageStatus);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Read here, before the view exists; onEnterAnimationEnd applies it to the pager.
            curruntOrderPageStatus = savedInstanceState.getInt("savedTab");
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public View getLoadingView() {
        return llLoading;
    }

    @Override
    public ViewGroup getWholeLayout() {
        return llWholeLayout;
    }

    @Override
    protected TextView getActionBarRightTextView() {
        // Builds a new view on each call, showing "联系客服" in black at text size 14.
        MyThickableTextView myThickableTextView = new MyThickableTextView(getContext());
        myThickableTextView.setThickText("联系客服");
        myThickableTextView.setTextColor(getResources().getColor(R.color.black13));
        myThickableTextView.setTextSize(14);
        return myThickableTextView;
    }


    @Override
    protected View.OnClickListener getRightViewListener() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Online chat is used only when the flag is exactly "1"; if opening it fails, the
                // dialer opens instead. Otherwise the dialer opens with the customer-service
                // number, without placing the call.
                if (myPref.isSupport_online_service().get().equals("1")) {
                    try {
                        RouteTo.toChat(GiftTabListFragment.this);
                    } catch (Exception e) {
                        getMainActivity().startActivity(new Intent(Intent.ACTION_DIAL,
                                Uri.parse(getString(R.string.cs_tel_uri))));
                    }
                } else {
                    Intent intent = new Intent(Intent.ACTION_DIAL,
                            Uri.parse(getString(R.string.cs_tel_uri)));
                    getMainActivity().startActivity(intent);
                }
            }

        };
    }

    @Override
    protected CharSequence getTitle() {
        return "我的礼品";
    }

}

/*
 * Hosts a three-tab pager over the invited, asked and answered question lists. onCreate builds the
 * adapter from three creators, each of which builds one list fragment on demand. The adapter is
 * attached only in onEnterAnimationEnd, once views are bound. The selected tab is tracked as an
 * OrderStatus, written to the saved state under "savedTab" and read back in onCreateView, so the
 * pager reopens on the same tab.
 */
package com.welrirex.teltavia.ask;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.MyFragmentNotificationPagerAdapter;
import com.welrirex.teltavia.common.view.OrderTabViewPage;
import com.welrirex.teltavia.service.models.OrderStatus;
import com.welrirex.teltavia.util.MyPref_;
import com.welrirex.teltavia.util.Tool;
import com.viewpagerindicator.NotificationTabIndicator;

import java.util.ArrayList;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EFragment(R.layout.order_tab_list_frag)
public class MyAskTabFragment extends FragmentBase {
    @ViewById(R.id.tabPageIndicator)
    NotificationTabIndicator indicator;
    @ViewById
    OrderTabViewPage viewPager;
    @ViewById
    TextView tvOrderAlert;
    @Pref
    MyPref_ myPref;
    String url;

    private MyFragmentNotificationPagerAdapter myFragmentStatePagerAdapter;
    private ArrayList<FragmentBase> mSonList = new ArrayList();

    /**
     * The titles are indexed by OrderStatus ordinals below. ALL, UNPAY and TOBEDELIVERED must
     * therefore have ordinals from 0 to 2, or construction throws ArrayIndexOutOfBoundsException.
     */
    private String[] orderListFragmentTitles = {"邀请我的", "我提问的", "我回答的"};

    @Override
    public View getLoadingView() {
        return null;
    }

    /**
     * Tab state shared by the page listener, onSaveInstanceState and onCreateView; it starts on
     * ALL.
     */
    private OrderStatus curruntOrderPageStatus = OrderStatus.ALL;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The creator list uses double-brace initialization: an anonymous ArrayList subclass whose
        // instance initializer adds the three creators in tab order.
        myFragmentStatePagerAdapter = new MyFragmentNotificationPagerAdapter(getChildFragmentManager(),
                new ArrayList<MyFragmentNotificationPagerAdapter.Creator>() {{
                    add(new MyFragmentNotificationPagerAdapter.Creator(
                            orderListFragmentTitles[OrderStatus.ALL.ordinal()]) {
                        @Override
                        public Fragment create(int position) {
                            // Each call builds a new fragment and appends it to mSonList, so the
                            // list grows with every create call the adapter makes.
                            MyInvitedListFragment myInvitedListFragment =
                                    MyInvitedListFragment_.builder().build();
                            mSonList.add(myInvitedListFragment);
                            return myInvitedListFragment;
                        }
                    });
                    add(new MyFragmentNotificationPagerAdapter.Creator(
                            orderListFragmentTitles[OrderStatus.UNPAY.ordinal()]) {
                        @Override
                        public Fragment create(int position) {
                            MyAskedListFragment myAskedListFragment =
                                    MyAskedListFragment_.builder().build();
                            mSonList.add(myAskedListFragment);
                            return myAskedListFragment;
                        }
                    });
                    add(new MyFragmentNotificationPagerAdapter.Creator(
                            orderListFragmentTitles[OrderStatus.TOBEDELIVERED.ordinal()]) {
                        @Override
                        public Fragment create(int position) {
                            MyAnsweredListFragment myAnsweredListFragment =
                                    MyAnsweredListFragment_.builder().build();
                            mSonList.add(myAnsweredListFragment);
                            return myAnsweredListFragment;
                        }
                    });
                }});
    }

    @Override
    public void onEnterAnimationEnd(@Nullable Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        // The views are bound only once the view is created, so a null indicator skips the whole
        // pager setup. setHasOptionsMenu has already been called by then.
        if (indicator == null) {
            return;
        }
        indicator.setIndicatorWidthPlus(Tool.dip2px(getContext(), 8));
        // A limit of 5 exceeds the three pages, so every tab stays loaded once it is created.
        viewPager.setOffscreenPageLimit(5);

        //viewpager滑动切换事件监听
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            int tempPosition = 0;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                tempPosition = position;
                // The position is stored as a status so that onSaveInstanceState can save its
                // ordinal.
                curruntOrderPageStatus = OrderStatus.getItem(tempPosition);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        viewPager.setAdapter(myFragmentStatePagerAdapter);

        indicator.setViewPager(viewPager);
        // Opens the restored tab, or ALL on first launch. For example, a saved "savedTab" of 1
        // selects the page at index 1.
        viewPager.setCurrentItem(curruntOrderPageStatus.ordinal());
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public OrderTabViewPage getViewPager() {
        return viewPager;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the ordinal as an int, which onCreateView reads back.
        outState.putInt("savedTab", curruntOrderPageStatus.ordinal());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Restored before super.onCreateView, so the value is in place by the time
            // onEnterAnimationEnd selects the page. getInt yields 0 if the key is absent.
            curruntOrderPageStatus = OrderStatus.getItem(savedInstanceState.getInt("savedTab"));
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected CharSequence getTitle() {
        return "我的问答";
    }
}

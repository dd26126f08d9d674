/*
 * Group-buy list screen: a ListView whose header holds an auto-scrolling looping banner pager and
 * page indicator, followed by one row per group-buy entry. onCreate builds the hidden header and
 * both adapters before any view exists. init runs after view binding, attaches the header and
 * adapter, then calls getData. loadData fills the pager from the collection's rotation list, fills
 * the rows from its banner list wrapped as GroupBuyInfo, then shows the header. onResume and
 * onPause start and stop the pager's auto scroll.
 */
package com.welrirex.teltavia.groupbuy;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.RouteTo;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.MyArrayAdapter;
import com.welrirex.teltavia.common.MyPagerAdapter;
import com.welrirex.teltavia.groupbuy.model.GroupBuyInfo;
import com.welrirex.teltavia.groupbuy.view.GroupBuyItemView;
import com.welrirex.teltavia.groupbuy.view.GroupBuyItemView_;
import com.welrirex.teltavia.service.models.Banner;
import com.welrirex.teltavia.service.models.BannerListCollection;
import com.welrirex.teltavia.util.MyPref_;
import com.welrirex.teltavia.util.view.LoopImageViewPager;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EFragment(R.layout.group_buying_frag)
public class GroupBuyingFragment
        extends FragmentBase {
    @ViewById
    RelativeLayout llWholeLayout;
    @ViewById
    ListView listView;
    @ViewById
    View llLoading;

    private View homeHeaderView;

    private LoopImageViewPager viewPager;
    private CirclePageIndicator circlePageIndicator;

    @Pref
    MyPref_ myPref;
    private MyPagerAdapter<Banner> bannerPageAdapter;

    private MyArrayAdapter<GroupBuyInfo, GroupBuyItemView> mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflated without a parent and kept in a field, so the header, pager and indicator exist
        // before the fragment's own view does.
        homeHeaderView = View.inflate(getActivity(), R.layout.group_buying_header, null);
        viewPager = (LoopImageViewPager) homeHeaderView.findViewById(R.id.viewPager);
        circlePageIndicator = (CirclePageIndicator) homeHeaderView.findViewById(R.id.circlePageIndicator);

        // Hidden until loadData runs, so an empty header does not show while data is pending.
        homeHeaderView.setVisibility(View.GONE);

        bannerPageAdapter = new MyPagerAdapter<Banner>(getActivity()) {
            @Override
            protected void imgItemClick(List<Banner> photos, int position, Banner photo, View v) {
                // Tapping a banner page hands that banner and the preferences to
                // RouteTo.bannerSwitcher.
                RouteTo.bannerSwitcher(GroupBuyingFragment.this, photo, myPref);
            }

            @Override
            protected String fetchSrc(Banner banner) {
                return banner.getPhoto();
            }
        };

        mAdapter = new MyArrayAdapter<GroupBuyInfo, GroupBuyItemView>(getActivity()) {
            @Override
            protected GroupBuyItemView build(Context context1) {
                // Each row view gets a listener that opens the detail screen; the tapped
                // GroupBuyInfo is not passed to it.
                GroupBuyItemView view = GroupBuyItemView_.build(context1);

                view.setOnItemClickListener(new GroupBuyItemView.OnItemClickListener() {
                    @Override
                    public void onItemClick(GroupBuyInfo m) {
                        RouteTo.groupBuyingDetail(GroupBuyingFragment.this);
                    }
                });

                return view;
            }

        };

    }

    @AfterViews
    void init() {

        // The header is added before setAdapter, the order that older ListView versions require.
        listView.addHeaderView(homeHeaderView);

        listView.setAdapter(mAdapter);

        getData();
    }

    @Override
    public View getLoadingView() {
        return llLoading;
    }

    @Override
    public void onResume() {
        super.onResume();
        // viewPager is created in onCreate, so it exists here even if loadData has not yet set its
        // adapter.
        viewPager.startAutoScroll();
    }

    @Override
    public void onPause() {
        super.onPause();
        viewPager.stopAutoScroll();

    }

    private void getData() {


    }

    @UiThread
    void loadData(BannerListCollection banner) {
        // listView is null after onDestroyView, so a result arriving then is dropped.
        if (listView == null) {
            return;
        }
        List<Banner> rotation = banner.getRotation();
        if (rotation != null && !rotation.isEmpty()) {
            bannerPageAdapter.addAll(rotation);
            viewPager.setAdapter(bannerPageAdapter);
            circlePageIndicator.setViewPager(viewPager);
            // With a single banner, swiping is turned off and the indicator is hidden but keeps
            // its space, since INVISIBLE still takes layout room.
            if (bannerPageAdapter.getCount() <= 1) {
                viewPager.setEnableSwipe(false);
                circlePageIndicator.setVisibility(View.INVISIBLE);
            }
        }
        // Shown even when the rotation list is null or empty.
        homeHeaderView.setVisibility(View.VISIBLE);

        List<Banner> bannerList = banner.getBanner();
        if (bannerList != null && !bannerList.isEmpty()) {
            List<GroupBuyInfo> groupBuyInfos = new ArrayList<>();
            // Each banner entry becomes one GroupBuyInfo row, keeping the order of the list.
            for (Banner b : bannerList) {
                groupBuyInfos.add(new GroupBuyInfo(b));
            }
            mAdapter.addAll(groupBuyInfos);
        }
    }

    @Override
    protected CharSequence getTitle() {
        // Fixed title text for the screen.
        return "天天拼团";
    }


}

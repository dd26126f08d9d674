/*
 * Hosts a ViewPager whose only page is a MarkListFragment_, under a fixed title. init(), run once
 * views are bound, builds a one-page adapter, hides the tab indicator while still linking it to
 * the pager, and selects the page at tabIndex.
 */
package com.welrirex.teltavia.my;

import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.common.MyFragmentNotificationPagerAdapter;
import com.viewpagerindicator.TextTabIndicator;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.mark_tablist_frag)
public class MarkTabListFragment extends FragmentBase {

    /**
     * Tab index values; the adapter built in init() has a page only for index 0.
     */
    public interface TabType {
        int Product = 0;//商品
        int DeliciousFood = 1;//美食
    }

    @ViewById(R.id.tabPageIndicator)
    TextTabIndicator tabPageIndicator;
    @ViewById
    ViewPager viewPager;
    @ViewById
    LinearLayout llWholeLayout;

    private MyFragmentNotificationPagerAdapter myFragmentStatePagerAdapter;
    /**
     * Filled from the fragment arguments; stays 0 when none is given.
     */
    @FragmentArg
    int tabIndex;

    @AfterViews
    void init() {
        setHasOptionsMenu(true);

        // Double-brace initializer: an anonymous ArrayList subclass whose instance block adds the
        // single creator.
        List<MyFragmentNotificationPagerAdapter.Creator> fragmentCreators = new ArrayList<MyFragmentNotificationPagerAdapter.Creator>() {
            {

                add(new MyFragmentNotificationPagerAdapter.Creator("  商品  ") {
                    @Override
                    public Fragment create(int position) {
                        // position is ignored; each call builds a fresh fragment with no
                        // arguments.
                        return MarkListFragment_.builder().build();
                    }
                });
            }
        };
        // Uses the child fragment manager so the page fragments belong to this fragment.
        myFragmentStatePagerAdapter = new MyFragmentNotificationPagerAdapter(getChildFragmentManager(), fragmentCreators);

        tabPageIndicator.setVisibility(View.GONE);

        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(myFragmentStatePagerAdapter);

        tabPageIndicator.setViewPager(viewPager);
        // Comes after setAdapter because the pager ignores item selection while it has no adapter.
        viewPager.setCurrentItem(tabIndex);
    }

    @Override
    public View getLoadingView() {
        // This screen has no loading view.
        return null;
    }

    @Override
    protected CharSequence getTitle() {
        return "我的收藏";
    }

}

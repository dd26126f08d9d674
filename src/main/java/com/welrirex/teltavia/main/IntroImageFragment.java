/*
 * Shows a three-page intro in a ViewPager with a row of dot indicators, and starts or stops each
 * page's animation as the user swipes. init builds the pages, dots and adapter once the views are
 * bound. The page-change listener then keeps the focused dot and currentSelect in step with the
 * selected page. From scroll offsets it guesses the swipe direction to drive the page animations.
 * Any page's finish callback runs route2Home, which stores the appintro preference and notifies
 * the optional onCompleteListener, and then leaves via back.
 */
package com.welrirex.teltavia.main;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.FragmentBase;
import com.welrirex.teltavia.launch.adapter.BaseFragmentAdapter;
import com.welrirex.teltavia.launch.fragment.StartBaseFragment;
import com.welrirex.teltavia.launch.fragment.StartPage1Fragment;
import com.welrirex.teltavia.launch.fragment.StartPage2Fragment;
import com.welrirex.teltavia.launch.fragment.StartPageEndFragment;
import com.welrirex.teltavia.util.MyPref_;
import com.welrirex.teltavia.util.Tool;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EFragment(R.layout.intro_image)
public class IntroImageFragment extends FragmentBase {

    @ViewById
    ViewPager vPager;

    @ViewById
    LinearLayout viewGroup;

    @ViewById
    RelativeLayout rlScrollImageViewer;

    private BaseFragmentAdapter adapter;

    /**
     * Pages in swipe order; the adapter, the dots and the scroll logic all index into this same
     * list by page position.
     */
    private List<StartBaseFragment> list = new ArrayList<>();

    /**
     * One dot per page, with the same indices as list; setImageBackground repaints them.
     */
    private ImageView[] tips;

    @Pref
    MyPref_ myPref;

    /**
     * Optional; route2Home skips the call while it is null.
     */
    onCompleteListener onCompleteListener;

    public void setOnCompleteListener(IntroImageFragment.onCompleteListener onCompleteListener) {
        this.onCompleteListener = onCompleteListener;
    }

    /**
     * True until page 0 first starts its animation, so only that very first start gets 500 instead
     * of 0.
     */
    boolean isInit = true;
    /**
     * Pixel offset from the previous onPageScrolled call; it is -1 before the first call.
     */
    private int lastValue = -1;
    /**
     * Index of the selected page, updated in onPageSelected; it starts at 0, matching
     * setCurrentItem(0).
     */
    int currentSelect;

    @AfterViews
    void init() {
        hideActionBar();

        // Shared by all three pages: finishing from any page writes the preference and notifies
        // the listener before back() leaves.
        StartBaseFragment.FinishCallBack finishCallBack = new StartBaseFragment.FinishCallBack() {
            @Override
            public void onFinish() {
                route2Home();
                back();
            }
        };

        StartPage1Fragment page1 = new StartPage1Fragment();
        page1.setFinishCallBack(finishCallBack);
        StartPage2Fragment page2 = new StartPage2Fragment();
        page2.setFinishCallBack(finishCallBack);
        StartPageEndFragment pageEnd = new StartPageEndFragment();
        pageEnd.setFinishCallBack(finishCallBack);

        // Clearing first keeps the list at exactly three pages if init runs again on a recreated
        // view.
        list.clear();
        list.add(page1);
        list.add(page2);
        list.add(pageEnd);
        // Sized from the list so dots and pages match one to one; only dot 0 starts focused
        // because the pager opens on page 0.
        tips = new ImageView[list.size()];
        for (int i = 0; i < tips.length; i++) {
            ImageView imageView = new ImageView(getActivity());
            imageView.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
            if (i == 0) {
                imageView.setBackgroundResource(R.drawable.app_dot_focus);
            } else {
                imageView.setBackgroundResource(R.drawable.app_dot_unfocus);
            }
            tips[i] = imageView;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));

            // 5dp on each side, converted to pixels for the current screen density.
            layoutParams.leftMargin = Tool.dip2px(getActivity(), 5);
            layoutParams.rightMargin = Tool.dip2px(getActivity(), 5);
            viewGroup.addView(imageView, layoutParams);
        }
        adapter = new BaseFragmentAdapter(getChildFragmentManager(), list);
        vPager.setAdapter(adapter);
        // With three pages, a limit of 2 keeps every page alive from any position, so their
        // animation state survives swipes.
        vPager.setOffscreenPageLimit(2);
        vPager.setCurrentItem(0);
        // Added after setCurrentItem(0), so that initial selection does not reach onPageSelected;
        // currentSelect is already 0.
        vPager.addOnPageChangeListener(changeListener);
    }

    /**
     * Focuses only the dot at selectItems; an index outside the array leaves all dots unfocused.
     */
    private void setImageBackground(int selectItems) {
        for (int i = 0; i < tips.length; i++) {
            if (i == selectItems) {
                tips[i].setBackgroundResource(R.drawable.app_dot_focus);
            } else {
                tips[i].setBackgroundResource(R.drawable.app_dot_unfocus);
            }
        }
    }

    ViewPager.OnPageChangeListener changeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            setImageBackground(position);
            currentSelect = position;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
            // Direction guess: a zero offset counts as rightward; otherwise it is rightward only
            // if the pixel offset grew by at most 500 since the last call. For example, 100 then
            // 180 gives true, 180 then 50 gives false, and -1 then 700 gives false.
            boolean isRight = false;
            if (positionOffset != 0) {
                if (lastValue < positionOffsetPixels
                        && positionOffsetPixels - lastValue <= 500) {
                    isRight = true;
                } else {
                    isRight = false;
                }
            } else {
                isRight = true;
            }
            lastValue = positionOffsetPixels;
            // lastFragment is the page selected before this swipe settles; willFragment is the
            // page at position, the left side of the current scroll.
            StartBaseFragment lastFragment = list.get(currentSelect);
            StartBaseFragment willFragment = list.get(position);
            // Mid-swipe (offset between 0.08 and 0.92) stops the outgoing page's animation unless
            // its state is 2. Near rest (offset at most 0.02) starts the page at position unless
            // its state is 1. Offsets above 0.02 up to 0.08, or at 0.92 and above, do nothing.
            if (positionOffset > 0.08 && positionOffset < 0.92) {
                if (lastFragment != null && lastFragment.getState() != 2) {
                    lastFragment.startStopAnimation(isRight);
                }
            } else if (positionOffset <= 0.02) {
                if (willFragment != null && willFragment.getState() != 1) {
                    // Only the very first start on page 0 passes 500; every later start passes 0.
                    if (isInit && position == 0) {
                        isInit = false;
                        willFragment.startAnimation(500, isRight);
                    } else {
                        willFragment.startAnimation(0, isRight);
                    }
                    // Clears the neighbour behind the swipe: position - 1 for a rightward guess,
                    // position + 1 otherwise, skipping either when it falls outside the list. For
                    // example, settling on page 1 going right clears page 0.
                    if (isRight && position - 1 >= 0) {
                        list.get(position - 1).clear();
                    } else if (!isRight && position + 1 < list.size()) {
                        list.get(position + 1).clear();
                    }
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };

    /**
     * Writes the appintro preference, then calls onBack only if a listener is set; this method
     * does not close the fragment itself.
     */
    public void route2Home() {
        myPref.edit().appintro().put("appintro30").apply();
        if (onCompleteListener != null) {
            onCompleteListener.onBack();
        }
    }

    /**
     * Base class hooks: no loading view, no title, and no action bar for this screen.
     */
    @Override
    public View getLoadingView() {
        return null;
    }

    @Override
    protected CharSequence getTitle() {
        return null;
    }

    @Override
    protected boolean isShowActionBar() {
        return false;
    }


    public interface onCompleteListener {
        void onBack();
    }

}

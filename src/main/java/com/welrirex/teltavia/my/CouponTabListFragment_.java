/*
 * An AndroidAnnotations-generated subclass that does the injection the base class declares. It
 * creates the preference wrapper, binds the annotated views once the view is created, and nulls
 * them when the view is destroyed. It also runs loadData on the UI thread and getLocalJsonData on
 * a background executor. FragmentBuilder_ returns this subclass, not the base class.
 */
package com.welrirex.teltavia.my;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.view.OrderTabViewPage;
import com.welrirex.teltavia.service.models.CouponListBean;
import com.welrirex.teltavia.util.MyPref_;
import com.viewpagerindicator.NotificationTabIndicator;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CouponTabListFragment_
    extends CouponTabListFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The private notifier is installed only while init_ runs, so
        // registerOnViewChangedListener adds this fragment to it. The previous notifier is put
        // back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView stores a content view and after onDestroyView clears
        // it.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // When the base class returns no view, the annotated layout is inflated through
            // wrapNav.
            contentView_ = wrapNav(inflater, R.layout.coupon_tab_list_frag, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // With the views nulled, the base class's checks on viewPager and indicator skip their
        // work after the view is gone.
        indicator = null;
        viewPager = null;
        llLoading = null;
        llWholeLayout = null;
    }

    private void init_(Bundle savedInstanceState) {
        myPref = new MyPref_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged once the view exists, which binds the view fields.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static CouponTabListFragment_.FragmentBuilder_ builder() {
        return new CouponTabListFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        indicator = ((NotificationTabIndicator) hasViews.internalFindViewById(R.id.tabPageIndicator));
        viewPager = ((OrderTabViewPage) hasViews.internalFindViewById(R.id.viewPager));
        llLoading = hasViews.internalFindViewById(R.id.llLoading);
        llWholeLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.llWholeLayout));
    }

    @Override
    void loadData(final CouponListBean couponListBean) {
        // Posts the base loadData to the main thread with a delay of 0.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CouponTabListFragment_.super.loadData(couponListBean);
            }
        }, 0L);
    }

    @Override
    void getLocalJsonData() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    CouponTabListFragment_.super.getLocalJsonData();
                } catch (Throwable anyException) {
                    // Exceptions from the background task go to the default uncaught-exception
                    // handler instead of being lost inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), anyException);
                }
            }
        });
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<CouponTabListFragment_.FragmentBuilder_, CouponTabListFragment>
    {


        @Override
        public CouponTabListFragment build() {
            CouponTabListFragment_ fragment_ = new CouponTabListFragment_();
            // args is held by the FragmentBuilder base; setting it here passes any builder
            // arguments to the new fragment.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}

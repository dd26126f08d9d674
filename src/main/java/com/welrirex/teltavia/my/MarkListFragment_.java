/*
 * Extends MarkListFragment with view binding and thread dispatch. onCreate makes this instance's
 * OnViewChangedNotifier current just long enough to register itself as a listener. onCreateView
 * keeps the content view that internalFindViewById searches, and onViewCreated then fires the
 * notifier. Its onViewChanged fills the superclass's view fields, hooks the cart icon and calls
 * init(). afterCancelMark, loadMarks, updateCartIconInside and afterAddCart post the superclass
 * method to the UI thread, while getLocalJsonData runs its superclass method on a background
 * executor. onDestroyView clears all ten bound fields so none of them points at a discarded view.
 */
package com.welrirex.teltavia.my;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.service.models.Product;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MarkListFragment_ extends MarkListFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds this fragment's listener registration; it is the current notifier only while onCreate
     * runs.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view from onCreateView; null before it and after onDestroyView.
     */
    private View contentView_;

    public MarkListFragment_()
    {
    }

    public void onCreate(Bundle bundle)
    {
        // replaceNotifier returns the previous notifier, which is restored after super.onCreate so
        // registrations made later elsewhere do not land on this fragment's notifier.
        OnViewChangedNotifier onviewchangednotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Registration must happen while the fragment's own notifier is current.
        init_(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(onviewchangednotifier);
    }

    public <T extends View> T internalFindViewById(int i)
    {
        // Yields null before onCreateView and after onDestroyView, when there is no view to
        // search.
        return contentView_ != null ?
                (T)contentView_.findViewById(i)
                : null;
    }

    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        contentView_ = super.onCreateView(layoutinflater, viewgroup, bundle);
        if(contentView_ == null)
            contentView_ = wrapNav(layoutinflater, R.layout.mark_list_frag, viewgroup, false);
        return contentView_;
    }

    public void onDestroyView()
    {
        super.onDestroyView();
        // Clearing the fields releases references to the old view hierarchy; onViewChanged
        // reassigns them when a new view is created.
        contentView_ = null;
        llLoading = null;
        llEmpty = null;
        llCart = null;
        llButtons = null;
        lvMarks = null;
        llWholeLayout = null;
        ivCart = null;
        imgEmptyTips = null;
        tvEmptyTips = null;
        tvButton = null;
    }

    private void init_(Bundle bundle)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public void onViewCreated(View view, Bundle bundle)
    {
        super.onViewCreated(view, bundle);
        // Runs after the superclass so that onViewChanged binds the fields and calls init() once
        // the view exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder()
    {
        return new FragmentBuilder_();
    }

    public void onViewChanged(HasViews hasviews)
    {
        llLoading = hasviews.internalFindViewById(R.id.llLoading);
        llEmpty = hasviews.internalFindViewById(R.id.llEmpty);
        llCart = hasviews.internalFindViewById(R.id.llCart);
        llButtons = hasviews.internalFindViewById(R.id.llButtons);
        lvMarks = (ListView)hasviews.internalFindViewById(R.id.lvMarks);
        llWholeLayout = (RelativeLayout)hasviews.internalFindViewById(R.id.llWholeLayout);
        ivCart = (ImageView)hasviews.internalFindViewById(R.id.ivCart);
        imgEmptyTips = (ImageView)hasviews.internalFindViewById(R.id.imgEmptyTips);
        tvEmptyTips = (TextView)hasviews.internalFindViewById(R.id.tvEmptyTips);
        tvButton = (TextView)hasviews.internalFindViewById(R.id.tvButton);
        // The listener is set only if the layout has ivCart; taps call the superclass's
        // onCartClick.
        if(ivCart != null)
            ivCart.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view)
                {
                    MarkListFragment_.this.onCartClick();
                }

            });
        // init() runs last, so it sees every field assigned above.
        init();
    }

    void afterCancelMark()
    {
        // Posts with an empty id and zero delay; the caller returns at once and the superclass
        // method runs later on the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {

            public void run()
            {
                MarkListFragment_.super.afterCancelMark();
            }

        }, 0L);
    }

    void loadMarks(final List<Product> markList)
    {
        // markList is captured by reference, not copied, so changes made to the list before the
        // task runs are seen by the superclass.
        UiThreadExecutor.runTask("", new Runnable() {

            public void run()
            {
                MarkListFragment_.super.loadMarks(markList);
            }

        }, 0L);
    }

    void updateCartIconInside(final int markCount)
    {
        UiThreadExecutor.runTask("", new Runnable() {

            public void run()
            {
                MarkListFragment_.super.updateCartIconInside(markCount);
            }

        }, 0L);
    }

    void afterAddCart(final Product product, final int goodsNum)
    {
        UiThreadExecutor.runTask("", new Runnable() {

            public void run()
            {
                MarkListFragment_.super.afterAddCart(product, goodsNum);
            }

        }, 0L);
    }

    void getLocalJsonData()
    {
        // Task with empty id, zero delay and empty serial; the superclass's getLocalJsonData runs
        // off the calling thread.
        BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {

            public void execute()
            {
                try
                {
                    MarkListFragment_.super.getLocalJsonData();
                }
                catch(Throwable throwable)
                {
                    // Any Throwable, errors included, is handed to the default uncaught exception
                    // handler instead of ending silently inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }

        });
    }


    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, MarkListFragment>
    {

        /**
         * Creates the subclass rather than MarkListFragment so the binding and threading above
         * apply; args is the bundle the builder has collected.
         */
        public MarkListFragment build()
        {
            MarkListFragment_ marklistfragment_ = new MarkListFragment_();
            marklistfragment_.setArguments(args);
            return marklistfragment_;
        }

        public FragmentBuilder_()
        {
        }
    }

}

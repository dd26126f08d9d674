/*
 * Extends MyAssetsFragment with view binding and click wiring. onCreate registers this instance on
 * its own notifier around the superclass onCreate, which also registers on the EventBus.
 * onViewCreated lets the superclass send the user-info request first, then fires the notifier.
 * onViewChanged fills the six view fields and attaches listeners to six tap targets, each calling
 * the matching @Click method. onDestroyView clears the fields, so refreshMoney and onUserInfo
 * return early if EventBus events arrive after that.
 */
package com.welrirex.teltavia.my;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyAssetsFragment_ extends MyAssetsFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Current notifier only during onCreate.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    public MyAssetsFragment_()
    {
    }

    public void onCreate(Bundle bundle)
    {
        // Keeps the previous notifier so it can be restored after super.onCreate.
        OnViewChangedNotifier onviewchangednotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(onviewchangednotifier);
    }

    public <T extends View> T internalFindViewById(int i)
    {
        // Null before onCreateView and after onDestroyView.
        return contentView_ != null ?
                (T)contentView_.findViewById(i)
                : null;
    }

    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        contentView_ = super.onCreateView(layoutinflater, viewgroup, bundle);
        if(contentView_ == null)
            contentView_ = wrapNav(layoutinflater, R.layout.my_assets_frag, viewgroup, false);
        return contentView_;
    }

    public void onDestroyView()
    {
        super.onDestroyView();
        // Cleared so the EventBus subscribers see null and skip their work once the view is gone.
        contentView_ = null;
        llLoading = null;
        tvTeltaViaMoney = null;
        tvFreshCardMoney = null;
        tvCateCardMoney = null;
        llCateCardDetailItems = null;
        llCateCardDetail = null;
    }

    private void init_(Bundle bundle)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public void onViewCreated(View view, Bundle bundle)
    {
        super.onViewCreated(view, bundle);
        // Views are bound only after super.onViewCreated returns; refreshMoney from onResume runs
        // later and finds them set.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder()
    {
        return new FragmentBuilder_();
    }

    public void onViewChanged(HasViews hasviews)
    {
        // Binding ends without an init() call; the balances are filled by onResume and the
        // EventBus handlers instead.
        llLoading = hasviews.internalFindViewById(R.id.llLoading);
        tvTeltaViaMoney = (TextView)hasviews.internalFindViewById(R.id.tvTeltaViaMoney);
        tvFreshCardMoney = (TextView)hasviews.internalFindViewById(R.id.tvFreshCardMoney);
        tvCateCardMoney = (TextView)hasviews.internalFindViewById(R.id.tvCateCardMoney);
        llCateCardDetailItems = (LinearLayout)hasviews.internalFindViewById(R.id.llCateCardDetailItems);
        llCateCardDetail = (LinearLayout)hasviews.internalFindViewById(R.id.llCateCardDetail);
        // Tap targets are looked up but not kept as fields; a target missing from the layout
        // simply gets no listener.
        View view = hasviews.internalFindViewById(R.id.llTeltaViaRecharge);
        View view1 = hasviews.internalFindViewById(R.id.llFreshCardRecharge);
        View view2 = hasviews.internalFindViewById(R.id.llTeltaViaDetails);
        View view3 = hasviews.internalFindViewById(R.id.llFreshCardDetails);
        View view4 = hasviews.internalFindViewById(R.id.llCateCardRecharge);
        View view5 = hasviews.internalFindViewById(R.id.llCateCardDetails);
        if(view != null)
            view.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view)
                {
                    // Each listener calls the annotated method on this instance, which performs
                    // the RouteTo navigation.
                    teltaViaRecharge();
                }

            });
        if(view1 != null)
            view1.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view)
                {
                    reChargeTwo();
                }

            });
        if(view2 != null)
            view2.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view)
                {
                    teltaViaDetails();
                }

            });
        if(view3 != null)
            view3.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view)
                {
                    freshCardDetails();
                }

            });
        if(view4 != null)
            view4.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view)
                {
                    cateCardRecharge();
                }

            });
        if(view5 != null)
            view5.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view)
                {
                    cateCardDetails();
                }

            });
    }


    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, MyAssetsFragment>
    {

        public MyAssetsFragment build()
        {
            // Creates the subclass so binding and click wiring take effect; this builder adds no
            // arguments of its own.
            MyAssetsFragment_ myassetsfragment_ = new MyAssetsFragment_();
            myassetsfragment_.setArguments(args);
            return myassetsfragment_;
        }

        public FragmentBuilder_()
        {
        }
    }

}

/*
 * Subclass that wires up CouponListFragment's annotated fields and its tab argument. onCreate
 * creates myPref, registers for view callbacks and reads couponlistType from the arguments.
 * onCreateView falls back to inflating my_coupon_list_frag through wrapNav, and onViewCreated
 * triggers onViewChanged, which looks up the views and then calls init. onDestroyView nulls those
 * views, which loadCoupons and requestCardTips check for. Instances come from
 * builder().couponlistType(n).build().
 */
package com.welrirex.teltavia.my;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.MyBaseRecyclerView;
import com.welrirex.teltavia.util.MyPref_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CouponListFragment_
        extends CouponListFragment
        implements HasViews, OnViewChangedListener
{

    public static final String COUPONLIST_TYPE_ARG = "couponlistType";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in so the registration inside init_ lands on this fragment's
        // notifier; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T
            extends View> T internalFindViewById(int id) {
        // Returns null until onCreateView stores the root view.
        return (contentView_ == null ? null : ((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Used only when the base class supplies no view of its own.
            contentView_ = wrapNav(inflater, R.layout.my_coupon_list_frag, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view references; the fragment's code treats a null recyclerView as a
        // destroyed view.
        contentView_ = null;
        recyclerView = null;
        llEmpty = null;
        llLoading = null;
        tvEmptyTips = null;
        imgEmptyTips = null;
    }

    private void init_(Bundle savedInstanceState) {
        myPref = new MyPref_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static CouponListFragment_.FragmentBuilder_ builder() {
        return new CouponListFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        recyclerView = ((MyBaseRecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        llEmpty = hasViews.internalFindViewById(R.id.llEmpty);
        llLoading = hasViews.internalFindViewById(R.id.llLoading);
        tvEmptyTips = ((TextView) hasViews.internalFindViewById(R.id.tvEmptyTips));
        imgEmptyTips = ((ImageView) hasViews.internalFindViewById(R.id.imgEmptyTips));
        // init is called only after every view field is assigned, because the adapter it builds
        // uses recyclerView and llEmpty.
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            // A missing key leaves couponlistType at its default 0, the unused tab.
            if (args_.containsKey(COUPONLIST_TYPE_ARG)) {
                couponlistType = args_.getInt(COUPONLIST_TYPE_ARG);
            }
        }
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<CouponListFragment_.FragmentBuilder_, CouponListFragment>
    {


        @Override
        public CouponListFragment build() {
            CouponListFragment_ fragment_ = new CouponListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public CouponListFragment_.FragmentBuilder_ couponlistType(int couponlistType) {
            // Uses the same key that injectFragmentArguments_ reads back as COUPONLIST_TYPE_ARG.
            args.putInt("couponlistType", couponlistType);
            return this;
        }
    }

}

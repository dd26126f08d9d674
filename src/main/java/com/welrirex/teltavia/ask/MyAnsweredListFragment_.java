/*
 * Adds AndroidAnnotations wiring to the answered-list fragment. It reads an optional productId
 * argument, creates the preferences helper, and inflates my_coupon_list_frag when the base returns
 * no view. It then binds the recycler, loading and empty-state views and calls init. The notifier
 * swap in onCreate registers this instance so that onViewCreated can fire onViewChanged, and
 * onDestroyView clears the bound views again. The builder writes productId under the same key the
 * injection reads.
 */
package com.welrirex.teltavia.ask;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.MyBaseRecyclerView;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.util.MyPref_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyAnsweredListFragment_ extends MyAnsweredListFragment implements HasViews, OnViewChangedListener {

    public static final String PRODUCT_ID_ARG = "productId";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so myPref and productId are set when the base onCreate
        // runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView; a view id missing from the
        // layout also comes back null.
        return (contentView_ == null ? null : (T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = wrapNav(inflater, R.layout.my_coupon_list_frag, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these references keeps the fragment from holding the destroyed view tree. The
        // next onViewChanged binds fresh ones.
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

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        recyclerView = ((MyBaseRecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        llEmpty = hasViews.internalFindViewById(R.id.llEmpty);
        llLoading = hasViews.internalFindViewById(R.id.llLoading);
        tvEmptyTips = ((MyThickableTextView) hasViews.internalFindViewById(R.id.tvEmptyTips));
        imgEmptyTips = ((ImageView) hasViews.internalFindViewById(R.id.imgEmptyTips));
        // init runs only after all five views are assigned. This lets it use recyclerView as well
        // as tvEmptyTips and imgEmptyTips, which initEmptyView writes to.
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args != null) {
            // Without the key, productId keeps its prior value. That value then becomes part of
            // the request tag "myAnswered" + productId.
            if (args.containsKey(PRODUCT_ID_ARG)) {
                productId = args.getString(PRODUCT_ID_ARG);
            }
        }
    }

    /**
     * build always creates this subclass, even though the declared return type is the base
     * fragment; productId is the only argument it can set.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, MyAnsweredListFragment> {

        @Override
        public MyAnsweredListFragment build() {
            MyAnsweredListFragment_ fragment_ = new MyAnsweredListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ productId(String productId) {
            args.putString(PRODUCT_ID_ARG, productId);
            return this;
        }

    }
}

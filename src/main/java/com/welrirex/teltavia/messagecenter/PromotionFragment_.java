/*
 * Binds PromotionFragment's views and preferences and drives its init. onCreate registers the
 * fragment on a private notifier. onViewCreated fires that notifier, whose onViewChanged looks up
 * each view by id and then calls init, so init runs after binding, once per created view.
 * onDestroyView drops the view references, which is why PromotionFragment's callbacks test
 * listView for null.
 */
package com.welrirex.teltavia.messagecenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.util.MyPref_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PromotionFragment_ extends PromotionFragment
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier so that init_ registers the listener on it, then
        // restores the previous notifier after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null while no content view exists, which is the case before onCreateView and
        // after onDestroyView.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // If the base class supplies no view, the promotion layout is inflated through wrapNav
        // without being attached to container.
        if (contentView_ == null) {
            contentView_ = wrapNav(inflater, R.layout.message_promition_fragment, container,false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        listView = null;
        llLoading = null;
        llEmpty = null;
        imgEmptyTips = null;
        tvEmptyTips = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Preferences are created during onCreate, so myPref is ready before init runs from
        // onViewChanged.
        myPref = new MyPref_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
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
        listView = (PullToRefreshListView) hasViews.internalFindViewById(R.id.listView);
        llLoading = hasViews.internalFindViewById(R.id.llLoading);
        llEmpty = hasViews.internalFindViewById(R.id.llEmpty);
        imgEmptyTips = (ImageView) hasViews.internalFindViewById(R.id.imgEmptyTips);
        tvEmptyTips = (TextView) hasViews.internalFindViewById(R.id.tvEmptyTips);
        init();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, PromotionFragment> {

        @Override
        public PromotionFragment build() {
            PromotionFragment_ fragment_ = new PromotionFragment_();
            // Copies the builder's arguments onto the new fragment.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}

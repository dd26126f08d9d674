/*
 * Subclass of MultImageFragment that fills its argument fields and view fields and then calls
 * init. onCreate swaps in this fragment's notifier while init_ registers the fragment and copies
 * the bundle arguments, then restores the previous notifier. onCreateView keeps the root view,
 * onViewCreated fires the notifier, and onViewChanged looks up each view by id before calling
 * init, so init runs with bound views. FragmentBuilder_ packs the three arguments into a bundle
 * under the keys that injectFragmentArguments_ reads.
 */
package com.welrirex.teltavia.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.WrapContentHeightViewPager;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MultImageFragment_
    extends MultImageFragment
    implements HasViews, OnViewChangedListener
{

    public final static String SELECTED_POSITION_ARG = "selectedPosition";
    public final static String IMAGE_INFOS_ARG = "imageInfos";
    public final static String IS_HIDE_ACTION_BAR_ARG = "isHideActionBar";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped only around init_ and super.onCreate, so the registration in
        // init_ lands on this fragment's notifier and the previous one is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView has stored the root view or after onDestroyView cleared
        // it.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // When the base class supplies no view, the mult_image layout is inflated through wrapNav.
        if (contentView_ == null) {
            contentView_ = wrapNav(inflater, R.layout.mult_image, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the root and view fields keeps them from holding the destroyed view tree;
        // onViewChanged binds them again for a new one.
        contentView_ = null;
        llLoading = null;
        viewPager = null;
        circlePageIndicator = null;
        rlScrollImageViewer = null;
        tv_pagePosition = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifying after super.onViewCreated runs onViewChanged, which binds the views and then
        // calls init.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MultImageFragment_.FragmentBuilder_ builder() {
        return new MultImageFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        llLoading = hasViews.internalFindViewById(R.id.llLoading);
        viewPager = ((WrapContentHeightViewPager) hasViews.internalFindViewById(R.id.viewPager));
        circlePageIndicator = ((CirclePageIndicator) hasViews.internalFindViewById(R.id.circlePageIndicator));
        rlScrollImageViewer = ((RelativeLayout) hasViews.internalFindViewById(R.id.rlScrollImageViewer));
        tv_pagePosition = ((TextView) hasViews.internalFindViewById(R.id.tv_pagePosition));
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // A missing bundle or key leaves the field defaults: page 0, a null image list and
        // isHideActionBar false.
        if (args_!= null) {
            if (args_.containsKey(SELECTED_POSITION_ARG)) {
                selectedPosition = args_.getInt(SELECTED_POSITION_ARG);
            }
            if (args_.containsKey(IMAGE_INFOS_ARG)) {
                // The list is read back with getSerializable, matching the putSerializable in the
                // builder's imageInfos.
                imageInfos = ((ArrayList<HashMap<String, String>> ) args_.getSerializable(IMAGE_INFOS_ARG));
            }
            if (args_.containsKey(IS_HIDE_ACTION_BAR_ARG)) {
                isHideActionBar = args_.getBoolean(IS_HIDE_ACTION_BAR_ARG);
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<MultImageFragment_.FragmentBuilder_, MultImageFragment>
    {


        @Override
        public MultImageFragment build() {
            // build returns this subclass, so fragments made here get argument injection and view
            // binding.
            MultImageFragment_ fragment_ = new MultImageFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public MultImageFragment_.FragmentBuilder_ selectedPosition(int selectedPosition) {
            // The literal keys equal the ARG constants that injectFragmentArguments_ reads.
            args.putInt("selectedPosition", selectedPosition);
            return this;
        }

        public MultImageFragment_.FragmentBuilder_ imageInfos(ArrayList<HashMap<String, String>> imageInfos) {
            args.putSerializable("imageInfos", imageInfos);
            return this;
        }

        public MultImageFragment_.FragmentBuilder_ isHideActionBar(boolean isHideActionBar) {
            args.putBoolean("isHideActionBar", isHideActionBar);
            return this;
        }

    }

}

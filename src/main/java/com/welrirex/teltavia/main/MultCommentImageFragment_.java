/*
 * Hooks MultCommentImageFragment into the fragment lifecycle and its arguments. onCreate copies
 * any supplied arguments into fields before the base onCreate runs, and onCreateView supplies
 * mult_image. onViewCreated binds llLoading, viewPager, circlePageIndicator, rlScrollImageViewer
 * and tv_pagePosition by id, then calls the load-more init of MultCommentImageFragment.
 * FragmentBuilder_ writes each argument into a Bundle under the same key constants that
 * injectFragmentArguments_ reads back, so both sides must stay in step. onDestroyView clears every
 * bound view.
 */
package com.welrirex.teltavia.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrirex.teltavia.common.widget.WrapContentHeightViewPager;
import com.welrirex.teltavia.service.models.Comment;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MultCommentImageFragment_
    extends MultCommentImageFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Bundle keys shared by the builder setters and injectFragmentArguments_; if only one side
     * changes, the value is not read and the field keeps its default.
     */
    public static final String COMMENT_LIST_ARG = "commentList";
    public static final String IMAGE_INFOS_ARG = "imageInfos";
    public static final String IS_HIDE_ACTION_BAR_ARG = "isHideActionBar";
    public static final String PRODUCT_ID_ARG = "productId";
    public static final String SELECTED_POSITION_ARG = "selectedPosition";
    public static final String TAG_ID_ARG = "tagId";
    public static final String TAG_TYPE_ARG = "tagType";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this instance's notifier while init_ registers the listener and injects
        // arguments, then restores the previous notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to inflating mult_image through wrapNav when the base class returns no view.
        if (contentView_ == null) {
            contentView_ = wrapNav(inflater, com.welrirex.teltavia.R.layout.mult_image, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Clears the five bound views so none outlive the view; onViewChanged binds them again if
        // the view is recreated.
        llLoading = null;
        viewPager = null;
        circlePageIndicator = null;
        rlScrollImageViewer = null;
        tv_pagePosition = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Runs inside onCreate before super.onCreate, so argument fields are set before the base
        // class and, later, init use them.
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Dispatches to onViewChanged, which binds the views and runs init.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MultCommentImageFragment_.FragmentBuilder_ builder() {
        return new MultCommentImageFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        llLoading = ((View) hasViews.internalFindViewById(com.welrirex.teltavia.R.id.llLoading));
        viewPager = ((WrapContentHeightViewPager) hasViews.internalFindViewById(com.welrirex.teltavia.R.id.viewPager));
        circlePageIndicator = ((CirclePageIndicator) hasViews.internalFindViewById(com.welrirex.teltavia.R.id.circlePageIndicator));
        rlScrollImageViewer = ((RelativeLayout) hasViews.internalFindViewById(com.welrirex.teltavia.R.id.rlScrollImageViewer));
        tv_pagePosition = ((TextView) hasViews.internalFindViewById(com.welrirex.teltavia.R.id.tv_pagePosition));
        // Calls MultCommentImageFragment.init, which needs the viewPager bound just above and
        // returns early if it is null.
        init();
    }

    private void injectFragmentArguments_() {
        // With no arguments bundle every field keeps its default. Each key is read only if
        // present, so a missing key also leaves the default, such as productId 0 or a null
        // tagType.
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey(SELECTED_POSITION_ARG)) {
                selectedPosition = args_.getInt(SELECTED_POSITION_ARG);
            }
            // refreshImages in MultCommentImageFragment later replaces this with data rebuilt from
            // commentList.
            if (args_.containsKey(IMAGE_INFOS_ARG)) {
                imageInfos = ((ArrayList<HashMap<String, String> >) args_.getSerializable(IMAGE_INFOS_ARG));
            }
            if (args_.containsKey(IS_HIDE_ACTION_BAR_ARG)) {
                isHideActionBar = args_.getBoolean(IS_HIDE_ACTION_BAR_ARG);
            }
            if (args_.containsKey(COMMENT_LIST_ARG)) {
                // Read as a parcelable list, matching the builder's putParcelableArrayList;
                // loadData later appends new comments to commentList.
                commentList = args_.getParcelableArrayList(COMMENT_LIST_ARG);
            }
            if (args_.containsKey(PRODUCT_ID_ARG)) {
                productId = args_.getInt(PRODUCT_ID_ARG);
            }
            if (args_.containsKey(TAG_TYPE_ARG)) {
                tagType = args_.getString(TAG_TYPE_ARG);
            }
            if (args_.containsKey(TAG_ID_ARG)) {
                tagId = args_.getString(TAG_ID_ARG);
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<MultCommentImageFragment_.FragmentBuilder_, MultCommentImageFragment>
    {


        @Override
        public MultCommentImageFragment build() {
            // Returns this subclass so the argument injection and view binding above apply. Each
            // setter below adds one entry to args and returns the builder for chaining.
            MultCommentImageFragment_ fragment_ = new MultCommentImageFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public MultCommentImageFragment_.FragmentBuilder_ selectedPosition(int selectedPosition) {
            args.putInt(SELECTED_POSITION_ARG, selectedPosition);
            return this;
        }

        /**
         * Stored as Serializable, which an ArrayList of HashMaps of strings is.
         */
        public MultCommentImageFragment_.FragmentBuilder_ imageInfos(ArrayList<HashMap<String, String> > imageInfos) {
            args.putSerializable(IMAGE_INFOS_ARG, imageInfos);
            return this;
        }

        public MultCommentImageFragment_.FragmentBuilder_ isHideActionBar(boolean isHideActionBar) {
            args.putBoolean(IS_HIDE_ACTION_BAR_ARG, isHideActionBar);
            return this;
        }

        /**
         * putParcelableArrayList requires Comment to be Parcelable.
         */
        public MultCommentImageFragment_.FragmentBuilder_ commentList(ArrayList<Comment> commentList) {
            args.putParcelableArrayList(COMMENT_LIST_ARG, commentList);
            return this;
        }

        /**
         * Read back with getInt in injectFragmentArguments_.
         */
        public MultCommentImageFragment_.FragmentBuilder_ productId(int productId) {
            args.putInt(PRODUCT_ID_ARG, productId);
            return this;
        }

        /**
         * tagType and tagId are strings passed unchanged into the comment request.
         */
        public MultCommentImageFragment_.FragmentBuilder_ tagType(String tagType) {
            args.putString(TAG_TYPE_ARG, tagType);
            return this;
        }

        public MultCommentImageFragment_.FragmentBuilder_ tagId(String tagId) {
            args.putString(TAG_ID_ARG, tagId);
            return this;
        }
    }

}

/*
 * Subclass of FindCommentFragment that inflates the find_comment_frag layout, binds its views and
 * one click handler, reads the "type" and "selectedTopicInfo" arguments, and delays toBack by 100
 * ms on the UI thread. onCreate registers this object with its own OnViewChangedNotifier and
 * copies the arguments into fields. After onCreateView stores the root view, onViewCreated fires
 * the notifier, which calls onViewChanged to look up each view through internalFindViewById and
 * then runs init(). onDestroyView clears the root and every bound view, so lookups return null
 * until the next onCreateView.
 */
package com.welrirex.teltavia.find;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.find.model.HotTopicInfo;
import com.welrirex.teltavia.main.view.MutiplePicUploadView;
import com.welrirex.teltavia.util.view.LaybelLayout;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FindCommentFragment_
    extends FindCommentFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Bundle key read by injectFragmentArguments_; FragmentBuilder_.selectedTopicInfo writes the
     * same text as a literal, so both must change together.
     */
    public final static String SELECTED_TOPIC_INFO_ARG = "selectedTopicInfo";
    public final static String TYPE_ARG = "type";
    /**
     * Root view returned by onCreateView; it is null before that call and after onDestroyView, and
     * then internalFindViewById returns null.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier the current static one, so the registration in init_ and
        // any made during super.onCreate land on it; the previous one is restored afterwards, so
        // another fragment's creation keeps its own listeners.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so type and selectedTopicInfo are already filled when the
        // parent's onCreate body runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Covers lookups made before the view exists or after it was destroyed.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates find_comment_frag through wrapNav only when the parent supplies no view of its
        // own.
        if (contentView_ == null) {
            contentView_ = wrapNav(inflater, R.layout.find_comment_frag, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping these references lets the destroyed view tree be collected while the fragment
        // object lives on, for example on the back stack.
        contentView_ = null;
        llLoading = null;
        etDescrption = null;
        gvUpload = null;
        laybelLayoutTag = null;
        rlWhole = null;
        tvTopic = null;
        actionBar = null;
        llBack = null;
        llRight = null;
        tvTitle = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged after the parent's onViewCreated, so the view fields are still unset
        // during the parent's call.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FindCommentFragment_.FragmentBuilder_ builder() {
        return new FindCommentFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id missing from the layout leaves its field null; an id on a view of another type
        // throws ClassCastException at the cast.
        llLoading = hasViews.internalFindViewById(R.id.llLoading);
        etDescrption = ((EditText) hasViews.internalFindViewById(R.id.etDescrption));
        gvUpload = ((MutiplePicUploadView) hasViews.internalFindViewById(R.id.gvUpload));
        laybelLayoutTag = ((LaybelLayout) hasViews.internalFindViewById(R.id.laybelLayoutTag));
        rlWhole = ((RelativeLayout) hasViews.internalFindViewById(R.id.rlWhole));
        tvTopic = ((MyThickableTextView) hasViews.internalFindViewById(R.id.tvTopic));
        actionBar = hasViews.internalFindViewById(R.id.actionBar);
        llBack = ((ViewGroup) hasViews.internalFindViewById(R.id.llBack));
        llRight = ((ViewGroup) hasViews.internalFindViewById(R.id.llRight));
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tvTitle));
        {
            View view = hasViews.internalFindViewById(R.id.llTopicTag);
            // Without an llTopicTag view no listener is set, and onTopicTagClick cannot be reached
            // by a tap.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        FindCommentFragment_.this.onTopicTagClick();
                    }

                }
                );
            }
        }
        // Called last, so init() sees every field above already assigned.
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // A key missing from the Bundle leaves its field at its current value; for example, type
        // stays 0 when the builder never called type().
        if (args_ != null) {
            if (args_.containsKey(TYPE_ARG)) {
                type = args_.getInt(TYPE_ARG);
            }
            if (args_.containsKey(SELECTED_TOPIC_INFO_ARG)) {
                selectedTopicInfo = ((HotTopicInfo) args_.getSerializable(SELECTED_TOPIC_INFO_ARG));
            }
        }
    }

    @Override
    void toBack() {
        // Defers the parent's toBack by 100 ms on the main thread; calling super directly inside
        // the task avoids re-entering this override.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FindCommentFragment_.super.toBack();
            }
        }
        , 100L);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, FindCommentFragment>
    {


        @Override
        public FindCommentFragment build() {
            FindCommentFragment_ fragment_ = new FindCommentFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FindCommentFragment_.FragmentBuilder_ type(int type) {
            // This literal must stay equal to TYPE_ARG, or injectFragmentArguments_ will not find
            // the value.
            args.putInt("type", type);
            return this;
        }

        public FindCommentFragment_.FragmentBuilder_ selectedTopicInfo(HotTopicInfo selectedTopicInfo) {
            args.putSerializable("selectedTopicInfo", selectedTopicInfo);
            return this;
        }

    }

}

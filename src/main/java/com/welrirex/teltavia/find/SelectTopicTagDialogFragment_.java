/*
 * Subclass of SelectTopicTagDialogFragment that wires it at runtime. During onCreate it reads
 * selectedTopicInfo from the fragment arguments. After the view is created it finds the annotated
 * views, attaches the close-button click and calls init. onDestroyView clears the view fields
 * again. The builder stores the selected topic under the same key that the arguments are read
 * from.
 */
package com.welrirex.teltavia.find;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.MyBaseRecyclerView;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.find.model.HotTopicInfo;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SelectTopicTagDialogFragment_
    extends SelectTopicTagDialogFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Bundle key shared by FragmentBuilder_.selectedTopicInfo, which writes it, and
     * injectFragmentArguments_, which reads it.
     */
    public final static String SELECTED_TOPIC_INFO_ARG = "selectedTopicInfo";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier so the registration in init_ attaches to it, then
        // restores the previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // No content view exists before onCreateView or after onDestroyView, so lookups return
        // null then.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(
        LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Uses wrapNav with the dialog layout only when the parent did not supply a view.
            contentView_ = wrapNav(inflater, R.layout.select_topic_tag_dialog_frag, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        recyclerView = null;
        llLoading = null;
        llEmpty = null;
        llTop = null;
        tvTitle = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Runs during onCreate, so selectedTopicInfo is set before the view is built and before
        // init's first loadData compares ids.
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding waits until the view exists, because internalFindViewById reads from
        // contentView_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SelectTopicTagDialogFragment_.FragmentBuilder_ builder() {
        return new SelectTopicTagDialogFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        recyclerView = ((MyBaseRecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        llLoading = hasViews.internalFindViewById(R.id.llLoading);
        llEmpty = hasViews.internalFindViewById(R.id.llEmpty);
        llTop = hasViews.internalFindViewById(R.id.llTop);
        tvTitle = ((MyThickableTextView) hasViews.internalFindViewById(R.id.tvTitle));
        {
            // The close click is wired only if the layout contains ivClose. It then calls
            // onCloseClick, which dismisses.
            View view = hasViews.internalFindViewById(R.id.ivClose);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        SelectTopicTagDialogFragment_.this.onCloseClick();
                    }

                });
            }
        }
        // Called last, after all views are bound, because init uses llTop, tvTitle and
        // recyclerView at once.
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args != null) {
            // Leaves selectedTopicInfo null when no argument was given. When one was, the stored
            // Serializable is cast back to HotTopicInfo.
            if (args.containsKey(SELECTED_TOPIC_INFO_ARG)) {
                selectedTopicInfo = ((HotTopicInfo) args.getSerializable(SELECTED_TOPIC_INFO_ARG));
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<SelectTopicTagDialogFragment_.FragmentBuilder_, SelectTopicTagDialogFragment>
    {


        @Override
        public SelectTopicTagDialogFragment build() {
            // Builds the wired subclass and hands it the argument Bundle, including any selected
            // topic.
            SelectTopicTagDialogFragment_ fragment_ = new SelectTopicTagDialogFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public SelectTopicTagDialogFragment_.FragmentBuilder_ selectedTopicInfo(HotTopicInfo selectedTopicInfo) {
            args.putSerializable(SELECTED_TOPIC_INFO_ARG, selectedTopicInfo);
            return this;
        }

    }

}

/*
 * Supplies CommentReplyFragment's view binding, argument injection and UI-thread dispatch through
 * the AndroidAnnotations runtime. onCreate registers this fragment on its own notifier and copies
 * article_id out of the arguments. onViewCreated then fires the notifier, so onViewChanged binds
 * the views, attaches the customer-service click and calls init(). The two UI-thread methods are
 * overridden to hand the superclass bodies to UiThreadExecutor. FragmentBuilder_ writes article_id
 * into the arguments under the same key that injection reads.
 */
package com.welrirex.teltavia.messagecenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.messagecenter.model.MessageReplyResponse;
import com.welrirex.teltavia.product.PicCommentItemView4_;
import com.welrirex.teltavia.product.ProductItemView_;
import com.welrirex.teltavia.service.models.Comment;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CommentReplyFragment_
        extends CommentReplyFragment
        implements HasViews, OnViewChangedListener
{

    /**
     * Single key shared by the builder and injectFragmentArguments_, so both must keep using this
     * constant.
     */
    public final static String ARTICLE_ID_ARG = "article_id";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private android.view.View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration and argument injection both happen while this fragment's notifier is
        // current and before super.onCreate, so article_id is in place before any view callback.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null until onCreateView stores a root, and again after onDestroyView clears it.
        return (contentView_ == null)?null:((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Used only when the superclass returns no view.
            contentView_ = wrapNav(inflater, R.layout.comment_reply_frag, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        llLoading = null;
        picCommentItemView = null;
        productView = null;
        llReply = null;
        tvTime = null;
        tvContent = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(android.view.View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static CommentReplyFragment_.FragmentBuilder_ builder() {
        return new CommentReplyFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        llLoading = ((View) hasViews.internalFindViewById(R.id.llLoading));
        picCommentItemView = ((PicCommentItemView4_) hasViews.internalFindViewById(R.id.picCommentItemView));
        productView = ((ProductItemView_) hasViews.internalFindViewById(R.id.productView));
        llReply = ((View) hasViews.internalFindViewById(R.id.llReply));
        tvTime = ((TextView) hasViews.internalFindViewById(R.id.tvTime));
        tvContent = ((TextView) hasViews.internalFindViewById(R.id.tvContent));
        // The click handler is attached only if the layout contains tvCustomerService; otherwise
        // onClickCustomerService is never triggered from here.
        View customerServiceView = hasViews.internalFindViewById(R.id.tvCustomerService);
        if (customerServiceView!= null) {
            customerServiceView.setOnClickListener(new android.view.View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onClickCustomerService();
                }

            });
        }
        // init() comes last, so every field above and the click listener are set when the request
        // starts.
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args = this.getArguments();
        if (args!= null) {
            // If there are no arguments or the key is absent, article_id keeps its previous value,
            // which is null on a new instance.
            if (args.containsKey(ARTICLE_ID_ARG)) {
                article_id = args.getString(ARTICLE_ID_ARG);
            }
        }
    }

    @Override
    void bindReply(final Comment.Reply reply) {
        // Posts the superclass body with an empty id and zero delay, so callers on any thread get
        // the view updates on the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CommentReplyFragment_.super.bindReply(reply);
            }

        }
        , 0L);
    }

    @Override
    void loadMessageReplyResponse(final MessageReplyResponse messageReplyResponse) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CommentReplyFragment_.super.loadMessageReplyResponse(messageReplyResponse);
            }

        }
        , 0L);
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<CommentReplyFragment_.FragmentBuilder_, CommentReplyFragment>
    {


        @Override
        public CommentReplyFragment build() {
            CommentReplyFragment_ fragment_ = new CommentReplyFragment_();
            // The args bundle filled by article_id(...) becomes the fragment's arguments, which
            // injectFragmentArguments_ reads in onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }

        public CommentReplyFragment_.FragmentBuilder_ article_id(String article_id) {
            args.putString(ARTICLE_ID_ARG, article_id);
            return this;
        }

    }

}

/*
 * Binds views for MyEmojiFragment. onCreate registers this fragment with a private
 * OnViewChangedNotifier. When onViewCreated fires, onViewChanged finds the grid and the delete key
 * in the inflated view, wires the delete click and then calls init. internalFindViewById searches
 * contentView_, which onCreateView sets and onDestroyView clears along with the view fields. An
 * instance with arguments attached comes from builder().
 */
package com.welrirex.teltavia.chat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.welrirex.teltavia.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds the grid and the delete key of MyEmojiFragment, then calls init(). Create it through
 * builder().
 */
public final class MyEmojiFragment_
    extends MyEmojiFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is swapped in while init_ registers with it, and the previous
        // global notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // There is no view before onCreateView or after onDestroyView, so lookups return null
        // then.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // When the base class supplies no view, my_emoji_frag is inflated through wrapNav.
            contentView_ = wrapNav(inflater, R.layout.my_emoji_frag, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Dropping the view references lets the destroyed view hierarchy be released while the
        // fragment object lives on.
        gridView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MyEmojiFragment_.FragmentBuilder_ builder() {
        return new MyEmojiFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        gridView = ((GridView) hasViews.internalFindViewById(R.id.gridView));
        View view_ivDelete = hasViews.internalFindViewById(R.id.ivDelete);
        // A layout without ivDelete gets no delete handler.
        if (view_ivDelete != null) {
            view_ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MyEmojiFragment_.this.onDeleteClick();
                }
            });
        }
        // init runs last, once gridView is assigned, because init sets the adapter on it.
        init();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<MyEmojiFragment_.FragmentBuilder_, MyEmojiFragment>
    {

        @Override
        public MyEmojiFragment build() {
            MyEmojiFragment_ fragment_ = new MyEmojiFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}

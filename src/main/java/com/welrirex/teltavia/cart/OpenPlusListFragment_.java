/*
 * Wires the fragment built on OpenPlusListFragment to the views of its content view and routes two
 * clicks to the parent's onMorePrivilegeClick and onOpenClick handlers. onCreate registers this
 * object with its own notifier. onCreateView supplies the content view, falling back to wrapNav
 * with cart_plus_price_detail when the parent returns none. onViewCreated fires the notifier, so
 * onViewChanged looks up the views, attaches the listeners and then calls afterViews.
 * onDestroyView drops the content view and the looked-up views, so lookups between destroy and the
 * next create return null.
 */
package com.welrirex.teltavia.cart;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.MyBaseRecyclerView;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.common.widget.shadowlayout.ShadowLayout;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OpenPlusListFragment_
    extends OpenPlusListFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static register call in init_ adds the listener to whichever notifier is current, so
        // this one is swapped in first and the previous one restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView there is no content view, so every lookup
        // returns null instead of searching.
        View view = contentView_;
        if (view == null) {
            return null;
        }
        return ((T) view.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = wrapNav(inflater, R.layout.cart_plus_price_detail, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Views from the destroyed hierarchy are released here; onViewChanged fills them again on
        // the next onViewCreated.
        slOpen = null;
        tvOpen = null;
        recyclerView = null;
        space = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs onViewChanged only after the parent's onViewCreated, once the content view exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static OpenPlusListFragment_.FragmentBuilder_ builder() {
        return new OpenPlusListFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        slOpen = ((ShadowLayout) hasViews.internalFindViewById(R.id.slOpen));
        tvOpen = ((MyThickableTextView) hasViews.internalFindViewById(R.id.tvOpen));
        recyclerView = ((MyBaseRecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        space = hasViews.internalFindViewById(R.id.space);
        View view_tvMorePrivilege = hasViews.internalFindViewById(R.id.tvMorePrivilege);
        // A view absent from the layout just gets no listener rather than causing a failure.
        if (view_tvMorePrivilege!= null) {
            view_tvMorePrivilege.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onMorePrivilegeClick();
                }
            });
        }
        if (tvOpen!= null) {
            tvOpen.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onOpenClick();
                }
            });
        }
        // Called last so that afterViews sees every view field already assigned.
        afterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<OpenPlusListFragment_.FragmentBuilder_, OpenPlusListFragment>
    {


        @Override
        public OpenPlusListFragment build() {
            // Returns this subclass so the view wiring above runs; args holds whatever arguments
            // were put on the builder before build.
            OpenPlusListFragment_ fragment_ = new OpenPlusListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}

/*
 * Provides the view for ShopOnline2Fragment. When the base onCreateView returns nothing, it
 * inflates view_verify_code through wrapNav and keeps the root for view lookups. After the view is
 * created it signals its notifier, though init_ registers no listener. builder() creates instances
 * that carry an argument bundle.
 */
package com.welrirex.teltavia.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welrirex.teltavia.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ShopOnline2Fragment_
    extends ShopOnline2Fragment
    implements HasViews
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is active only for the length of onCreate; the previous one is
        // restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Yields null outside the window between onCreateView and onDestroyView.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = this.wrapNav(inflater, R.layout.view_verify_code, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The root reference is dropped so lookups after the view is destroyed return null.
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ShopOnline2Fragment_.FragmentBuilder_ builder() {
        return new ShopOnline2Fragment_.FragmentBuilder_();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ShopOnline2Fragment_.FragmentBuilder_, ShopOnline2Fragment>
    {


        @Override
        public ShopOnline2Fragment build() {
            // The builder's argument bundle becomes the fragment's arguments, though nothing here
            // reads them.
            ShopOnline2Fragment_ fragment_ = new ShopOnline2Fragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}

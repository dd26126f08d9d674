/*
 * Subclass of ShareboardFragment that wires it to the AndroidAnnotations runtime. onCreate copies
 * the shareResource argument into the field, onViewCreated looks up the grid and cancel button and
 * then runs init(), and onDestroyView drops the view references. Because onCreate runs before
 * onViewCreated, init() sees the injected argument. Instances come from
 * builder().shareResource(...).build(), which stores the resource as a Serializable argument under
 * SHARE_RESOURCE_ARG.
 */
package com.welrirex.teltavia.share;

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
 * Binds the grid and the cancel click of ShareboardFragment and reads shareResource from the
 * arguments, then calls init(). Create it through builder().
 */
public final class ShareboardFragment_
    extends ShareboardFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Bundle key used both by the builder and by injectFragmentArguments_, so the resource is
     * written and read under the same name.
     */
    public final static String SHARE_RESOURCE_ARG = "shareResource";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped for this instance's own, so the
        // registerOnViewChangedListener call inside init_ registers here. The previous notifier is
        // restored afterwards, so later registrations go back to it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookups before onCreateView or after onDestroyView return null, and fields bound from
        // them stay null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view supplied by the superclass wins; otherwise the layout is inflated through
        // wrapNav.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = wrapNav(inflater, R.layout.shareboard_frag, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment can outlive its view, so the references are cleared; onViewChanged binds
        // them again for a new view.
        contentView_ = null;
        gridView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ShareboardFragment_.FragmentBuilder_ builder() {
        return new ShareboardFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The grid is assigned unconditionally, while tvCancel is optional: when it is absent, no
        // cancel listener is set.
        gridView = ((GridView) hasViews.internalFindViewById(R.id.gridView));
        View view_tvCancel = hasViews.internalFindViewById(R.id.tvCancel);
        if (view_tvCancel != null) {
            view_tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ShareboardFragment_.this.onCancelClick();
                }
            });
        }
        // init() runs last so the grid it fills is already bound.
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            // Without the key the field keeps its current value, null for a fresh instance.
            if (args_.containsKey(SHARE_RESOURCE_ARG)) {
                shareResource = ((ShareResource) args_.getSerializable(SHARE_RESOURCE_ARG));
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ShareboardFragment_.FragmentBuilder_, ShareboardFragment>
    {

        @Override
        public ShareboardFragment build() {
            ShareboardFragment_ fragment_ = new ShareboardFragment_();
            // args is filled by shareResource(); calling build() without it leaves the fragment
            // with no resource and an empty grid.
            fragment_.setArguments(args);
            return fragment_;
        }

        public ShareboardFragment_.FragmentBuilder_ shareResource(ShareResource shareResource) {
            // Stored as a fragment argument, the resource is restored when the fragment is
            // recreated from saved state.
            args.putSerializable(SHARE_RESOURCE_ARG, shareResource);
            return this;
        }
    }
}

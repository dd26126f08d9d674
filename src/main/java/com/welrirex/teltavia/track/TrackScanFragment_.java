/*
 * Subclass of TrackScanFragment that wires it to the AndroidAnnotations runtime. onCreate creates
 * the preference helper and registers for view changes, onViewCreated binds the camera surface,
 * viewfinder and loading views and then calls init(), and onDestroyView clears those references.
 * The order matters because init() reads myPref and uses the bound views, and both are set by the
 * time it runs. builder() creates instances with no arguments.
 */
package com.welrirex.teltavia.track;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.qrcode.view.ViewfinderView;
import com.welrirex.teltavia.util.MyPref_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds the views of TrackScanFragment and builds its MyPref_, then calls init(). Create it
 * through builder().
 */
public final class TrackScanFragment_
    extends TrackScanFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ has to run while this instance's notifier is current so its registration lands
        // here; the previous notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when no view exists, so binding before onCreateView or after onDestroyView
        // yields null fields.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the superclass is used as it is; otherwise track_scan_frag is inflated
        // through wrapNav.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = wrapNav(inflater, R.layout.track_scan_frag, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // These fields belong to the superclass; clearing them releases the old view tree, and
        // onViewChanged sets them again for a new view.
        surfaceView = null;
        viewfinderView = null;
        llLoading = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Created before super.onCreate, so the preferences already exist for anything the
        // superclass's onCreate runs, as well as for init().
        myPref = new MyPref_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static TrackScanFragment_.FragmentBuilder_ builder() {
        return new TrackScanFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        surfaceView = ((SurfaceView) hasViews.internalFindViewById(R.id.surfaceView));
        viewfinderView = ((ViewfinderView) hasViews.internalFindViewById(R.id.viewfinderView));
        llLoading = hasViews.internalFindViewById(R.id.llLoading);
        // Called last so init() finds the views bound.
        init();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<TrackScanFragment_.FragmentBuilder_, TrackScanFragment>
    {

        @Override
        public TrackScanFragment build() {
            TrackScanFragment_ fragment_ = new TrackScanFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}

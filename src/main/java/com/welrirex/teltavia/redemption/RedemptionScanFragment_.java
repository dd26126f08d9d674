/*
 * Subclass that carries out the wiring declared by the annotations on RedemptionScanFragment.
 * onCreate installs its own view-change notifier while init_ creates the MyPref_ and registers
 * this fragment, then restores the previous notifier. Once the view exists, onViewCreated fires
 * onViewChanged, which looks up the views and attaches the button click. It runs init() only after
 * those lookups. builder() creates instances with arguments.
 */
package com.welrirex.teltavia.redemption;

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

public final class RedemptionScanFragment_
    extends RedemptionScanFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookups made before onCreateView or after onDestroyView return null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The parent class's layout is used if it supplies one; otherwise this fragment inflates
        // redemption_scan_frag through wrapNav.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = wrapNav(inflater, R.layout.redemption_scan_frag, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the view references lets the old hierarchy be collected; onViewChanged binds
        // new ones when the view is recreated.
        contentView_ = null;
        llLoading = null;
        surfaceView = null;
        viewfinderView = null;
    }

    private void init_(Bundle savedInstanceState) {
        myPref = new MyPref_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static RedemptionScanFragment_.FragmentBuilder_ builder() {
        return new RedemptionScanFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        llLoading = hasViews.internalFindViewById(R.id.llLoading);
        surfaceView = ((SurfaceView) hasViews.internalFindViewById(R.id.surfaceView));
        viewfinderView = ((ViewfinderView) hasViews.internalFindViewById(R.id.viewfinderView));
        View view_btnSure = hasViews.internalFindViewById(R.id.btnSure);
        // The click listener is attached only if the layout contains btnSure.
        if (view_btnSure != null) {
            view_btnSure.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RedemptionScanFragment_.this.clickSure();
                }

            });
        }
        init();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<RedemptionScanFragment_.FragmentBuilder_, RedemptionScanFragment>
    {


        @Override
        public RedemptionScanFragment build() {
            RedemptionScanFragment_ fragment_ = new RedemptionScanFragment_();
            // Arguments collected by the builder are attached before the fragment is returned.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}

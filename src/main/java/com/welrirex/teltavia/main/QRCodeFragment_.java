/*
 * Concrete subclass that wires QRCodeFragment to its layout: it creates the preference holder,
 * finds every annotated view, attaches the two click handlers and then calls init. Setup runs in
 * order: onCreate registers for view changes, onCreateView inflates, and onViewCreated binds views
 * and then runs init. onDestroyView clears all view fields, and builder() creates instances of
 * this subclass with arguments attached.
 */
package com.welrirex.teltavia.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.util.MyPref_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class QRCodeFragment_
        extends QRCodeFragment implements HasViews, OnViewChangedListener {

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier so init_ registers on it, then restores the previous
        // notifier after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null before onCreateView and after onDestroyView, so lookups then return null.
        return (contentView_ == null)
                ? null
                : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // When the base class supplies no view, the qrcode layout is inflated through wrapNav.
        if (contentView_ == null) {
            contentView_ = wrapNav(inflater, R.layout.qrcode, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the destroyed views; code running later sees null fields, which
        // changeLightIconState checks for.
        contentView_ = null;
        llLoading = null;
        surfaceView = null;
        viewfinderView = null;
        cancelScanButton = null;
        tvDeclare = null;
        tvLight = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Preferences exist before super.onCreate and before init reads rootHeight and the torch
        // setting.
        myPref = new MyPref_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, which binds the views and then calls init.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static QRCodeFragment_.FragmentBuilder_ builder() {
        return new QRCodeFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        llLoading = hasViews.internalFindViewById(R.id.llLoading);
        surfaceView = hasViews.internalFindViewById(R.id.surfaceView);
        viewfinderView = hasViews.internalFindViewById(R.id.viewfinderView);
        cancelScanButton = hasViews.internalFindViewById(R.id.cancelScanButton);
        tvDeclare = hasViews.internalFindViewById(R.id.tvDeclare);
        tvLight = hasViews.internalFindViewById(R.id.tvLight);
        // btnSure has no field, so its listener is attached only when the layout contains it.
        View view_btnSure = hasViews.internalFindViewById(R.id.btnSure);
        if (view_btnSure != null) {
            view_btnSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickSure();
                }
            });
        }
        if (tvLight != null) {
            tvLight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tvLight();
                }
            });
        }
        // init runs last, after every view field is assigned.
        init();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, QRCodeFragment> {

        @Override
        public QRCodeFragment build() {
            // Builds this subclass rather than the base class, so the view wiring above takes
            // effect.
            QRCodeFragment_ fragment_ = new QRCodeFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}

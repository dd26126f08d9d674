/*
 * Runs the view wiring for the member code fragment. It inflates the layout, binds the view fields
 * and click handlers once the view exists, then calls init. It clears the fields when the view is
 * destroyed and moves initData and doAnimation onto the UI thread. onCreate registers this object
 * with its own notifier, onViewCreated fires it and onViewChanged does the binding, so init always
 * starts with the views set.
 */
package com.welrirex.teltavia.my;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.service.models.MembercodeReponse;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyMemberCodeFragment_
        extends MyMemberCodeFragment
        implements HasViews, OnViewChangedListener {

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public final static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier so that init_ registers with it, then restores the
        // previous one after the base onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Yields null once the view is gone, so lookups then leave the fields null.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Used when the base class returns no view.
            contentView_ = wrapNav(inflater, R.layout.my_menber_code_frag, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // The base call bumps refreshGeneration before the fields are cleared. The cleared fields
        // are what the null checks on im_plane and tvQrcode in the base class detect.
        super.onDestroyView();
        contentView_ = null;
        llLoading = null;
        iv_weChat = null;
        iv_aliPay = null;
        tvQrcode = null;
        tvQrcodeBg = null;
        im_plane = null;
        bt_refresh = null;
        rlRefresh = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        llLoading = hasViews.internalFindViewById(R.id.llLoading);
        iv_weChat = ((ImageView) hasViews.internalFindViewById(R.id.iv_weChat));
        iv_aliPay = ((ImageView) hasViews.internalFindViewById(R.id.iv_aliPay));
        tvQrcode = ((ImageView) hasViews.internalFindViewById(R.id.tvQrcode));
        tvQrcodeBg = ((ImageView) hasViews.internalFindViewById(R.id.tvQrcodeBg));
        im_plane = ((ImageView) hasViews.internalFindViewById(R.id.im_plane));
        bt_refresh = ((Button) hasViews.internalFindViewById(R.id.bt_refresh));
        rlRefresh = hasViews.internalFindViewById(R.id.rlRefresh);
        // Click handlers are attached only to views found in the layout, and each one forwards to
        // the matching base method.
        if (bt_refresh != null) {
            bt_refresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MyMemberCodeFragment_.this.torefresh();
                }
            });
        }
        if (iv_weChat != null) {
            iv_weChat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MyMemberCodeFragment_.this.toWeChat();
                }
            });
        }
        if (iv_aliPay != null) {
            iv_aliPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MyMemberCodeFragment_.this.toAlipat();
                }
            });
        }
        // Runs last, so the refresh thread and the first request start with all views bound.
        init();
    }

    @Override
    void initData(final MembercodeReponse result) {
        // Posted with no delay, so initData can be called from any thread and still touch views on
        // the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MyMemberCodeFragment_.super.initData(result);
            }
        }, 0L);
    }

    @Override
    void doAnimation() {
        // doAnimation is posted the same way, since it changes the plane's visibility and
        // animation.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MyMemberCodeFragment_.super.doAnimation();
            }
        }, 0L);
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, MyMemberCodeFragment> {


        @Override
        public MyMemberCodeFragment build() {
            // Creates this subclass so that the binding runs, and attaches the builder's
            // arguments.
            MyMemberCodeFragment_ fragment_ = new MyMemberCodeFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}

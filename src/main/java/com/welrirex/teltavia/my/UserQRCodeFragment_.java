/*
 * Subclass of UserQRCodeFragment that binds its five views, loads its two drawables and reads the
 * optional UserInfo argument. onCreate installs this fragment's notifier while init_ sets myPref,
 * registers the listener, loads the drawables and reads the argument, then restores the previous
 * notifier. onViewCreated fires onViewChanged, which binds the views and calls init(). The
 * initData override sends the base drawing code to the UI thread, and onDestroyView clears the
 * view references.
 */
package com.welrirex.teltavia.my;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.service.models.UserInfo;
import com.welrirex.teltavia.util.MyPref_;
import com.welrirex.teltavia.util.view.CircleImageView;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserQRCodeFragment_ extends UserQRCodeFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Bundle key shared by FragmentBuilder_.info and injectFragmentArguments_.
     */
    public static final String INFO_ARG = "info";

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment's own notifier must be current while init_ runs so that the registration
        // inside init_ lands on it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = wrapNav(inflater, R.layout.my_qr_code_frag, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        civUserface = null;
        llWholeLayout = null;
        llLoading = null;
        tvName = null;
        tvQrcode = null;
    }

    private void init_(Bundle savedInstanceState) {
        myPref = new MyPref_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The drawables are loaded from the activity here, before the base onCreate runs, so they
        // exist before any view work.
        shapeOrangeTag = ContextCompat.getDrawable(getActivity(), R.drawable.shape_round_rect_tag_orange);
        shapeGreenTag = ContextCompat.getDrawable(getActivity(), R.drawable.shape_round_rect_tag_green);
        // Arguments are read last in init_, still before super.onCreate, so info is set when
        // init() later decides whether to fetch.
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged only after the base class has finished its own view setup.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static UserQRCodeFragment_.FragmentBuilder_ builder() {
        return new UserQRCodeFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        civUserface = (CircleImageView) hasViews.internalFindViewById(R.id.civUserface);
        llWholeLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.llWholeLayout);
        llLoading = hasViews.internalFindViewById(R.id.llLoading);
        tvName = (TextView) hasViews.internalFindViewById(R.id.tvName);
        tvQrcode = (ImageView) hasViews.internalFindViewById(R.id.tvQrcode);
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey(INFO_ARG)) {
                // info stays null when no argument was given, which makes init() request the
                // profile from the server.
                info = (UserInfo) args.getSerializable(INFO_ARG);
            }
        }
    }

    @Override
    void initData(final UserInfo userInfo) {
        // Whether called from init() or from a network callback, the base drawing always runs on
        // the main thread, posted with zero delay.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                UserQRCodeFragment_.super.initData(userInfo);
            }
        }, 0);
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, UserQRCodeFragment> {

        @Override
        public UserQRCodeFragment build() {
            UserQRCodeFragment_ fragment_ = new UserQRCodeFragment_();
            // The builder's bundle becomes the fragment's arguments; because putSerializable is
            // used, UserInfo has to be Serializable.
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ info(UserInfo info) {
            // Returns the builder so calls can be chained before build().
            args.putSerializable(INFO_ARG, info);
            return this;
        }
    }
}

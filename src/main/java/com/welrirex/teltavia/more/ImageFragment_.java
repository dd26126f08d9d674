/*
 * Extends ImageFragment with argument injection, view binding and main-thread scheduling for the
 * common_image_frag screen. A caller fills a bundle through FragmentBuilder_'s setters, and build
 * attaches it. onCreate copies each present key into the parent's fields and creates myPref before
 * the parent's onCreate runs. After onViewCreated, onViewChanged binds the widgets, hooks up
 * llBack and calls init(), so init sees both the bound views and the injected arguments. Three
 * parent methods are replaced by versions that run the original later on the UI thread.
 */
package com.welrirex.teltavia.more;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.opensource.MySuperSwipeRefreshLayout2;
import com.welrirex.teltavia.util.MyPref_;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ImageFragment_
    extends ImageFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Bundle keys shared by the builder setters and injectFragmentArguments_. Renaming one side
     * alone would leave that argument silently at its field default.
     */
    public static final String ALPHA_ARG = "alpha";
    public static final String IMAGE_URL_ARG = "imageUrl";
    public static final String MORE_TYPE_ARG = "moreType";
    public static final String NEED_PAY_ARG = "needPay";
    public static final String STORE_ID_ARG = "storeId";
    public static final String TITLE_ARG = "title";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The same notifier swap as in the sibling fragments: the registration in init_ targets
        // onViewChangedNotifier_, and the previous static notifier is restored afterwards.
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
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's root is used when present; otherwise R.layout.common_image_frag is inflated
        // through wrapNav.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = wrapNav(inflater, R.layout.common_image_frag, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Bound views, the WebView included, are released so the fragment does not keep the
        // destroyed hierarchy alive; the argument fields and myPref stay.
        contentView_ = null;
        ivBack = null;
        webView = null;
        llLoading = null;
        llWholeLayout = null;
        llBack = null;
        progressBar = null;
        swipeRefreshLayout = null;
        vsImageView = null;
    }

    private void init_(Bundle savedInstanceState) {
        // myPref is built from getActivity() during onCreate. Arguments are injected here as well,
        // ahead of super.onCreate, so the parent's onCreate already sees them.
        myPref = new MyPref_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.ivBack));
        webView = ((WebView) hasViews.internalFindViewById(R.id.webView));
        // llLoading and llBack take no cast; their types come from the generic return of
        // internalFindViewById.
        llLoading = hasViews.internalFindViewById(R.id.llLoading);
        llWholeLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.llWholeLayout));
        llBack = hasViews.internalFindViewById(R.id.llBack);
        progressBar = ((ProgressBar) hasViews.internalFindViewById(R.id.progressBar));
        swipeRefreshLayout = ((MySuperSwipeRefreshLayout2) hasViews.internalFindViewById(R.id.swipeRefreshLayout));
        vsImageView = ((ViewStub) hasViews.internalFindViewById(R.id.vsImageView));
        if (llBack != null) {
            llBack.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    onBackClick();
                }

            });
        }
        // init runs on every new view, after all widgets are bound and the back click is hooked
        // up. Any widget absent from the layout is still null at this point.
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // With no bundle, or with a key absent, the field keeps its current value. A key that is
        // present but holds null overwrites a String field with null.
        if (args_ != null) {
            if (args_.containsKey(MORE_TYPE_ARG)) {
                moreType = ((MoreType) args_.getSerializable(MORE_TYPE_ARG));
            }
            if (args_.containsKey(IMAGE_URL_ARG)) {
                imageUrl = args_.getString(IMAGE_URL_ARG);
            }
            if (args_.containsKey(TITLE_ARG)) {
                title = args_.getString(TITLE_ARG);
            }
            if (args_.containsKey(STORE_ID_ARG)) {
                storeId = args_.getString(STORE_ID_ARG);
            }
            if (args_.containsKey(NEED_PAY_ARG)) {
                needPay = args_.getString(NEED_PAY_ARG);
            }
            if (args_.containsKey(ALPHA_ARG)) {
                alpha = args_.getFloat(ALPHA_ARG);
            }
        }
    }

    @Override
    void finishHomeH5() {
        // The parent's finishHomeH5 runs on the main thread 2800 ms after this call. Each call
        // queues its own run, so two calls run it twice.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ImageFragment_.super.finishHomeH5();
            }

        }
        , 2800L);
    }

    @Override
    void hideRefreshLayout() {
        // Same deferral onto the main thread, with a 500 ms delay.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ImageFragment_.super.hideRefreshLayout();
            }

        }
        , 500L);
    }

    @Override
    void hideProgressBar() {
        // Same deferral with a 1000 ms delay, so if hideRefreshLayout and hideProgressBar are
        // requested together, the refresh layout is hidden first.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ImageFragment_.super.hideProgressBar();
            }

        }
        , 1000L);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ImageFragment_.FragmentBuilder_, ImageFragment>
    {


        @Override
        public ImageFragment build() {
            // The setters below write into args under the shared key names and return the builder
            // for chaining; build hands that bundle to the new fragment.
            ImageFragment_ fragment_ = new ImageFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public ImageFragment_.FragmentBuilder_ moreType(MoreType moreType) {
            args.putSerializable(MORE_TYPE_ARG, moreType);
            return this;
        }

        public ImageFragment_.FragmentBuilder_ imageUrl(String imageUrl) {
            args.putString(IMAGE_URL_ARG, imageUrl);
            return this;
        }

        public ImageFragment_.FragmentBuilder_ title(String title) {
            args.putString(TITLE_ARG, title);
            return this;
        }

        public ImageFragment_.FragmentBuilder_ storeId(String storeId) {
            args.putString(STORE_ID_ARG, storeId);
            return this;
        }

        public ImageFragment_.FragmentBuilder_ needPay(String needPay) {
            args.putString(NEED_PAY_ARG, needPay);
            return this;
        }

        /**
         * alpha is stored as a float and read back with getFloat in injectFragmentArguments_.
         */
        public ImageFragment_.FragmentBuilder_ alpha(float alpha) {
            args.putFloat(ALPHA_ARG, alpha);
            return this;
        }

    }

}

/*
 * Subclass of ProductDetailsFragment that connects its lifecycle to AndroidAnnotations. onCreate
 * registers this object as a view-change listener and copies the fragment arguments into the
 * parent's fields. onCreateView inflates the layout when the parent supplies no view.
 * onViewCreated then fires onViewChanged, which looks up the child views, attaches the fab click
 * handler and calls init(). loadData, loadHtml and scrollToTop are re-posted to the main thread,
 * and the nested builder packs the three arguments under the same keys that
 * injectFragmentArguments_ reads back.
 */
package com.welrirex.teltavia.product;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.ObservableWebView;
import com.welrirex.teltavia.common.widget.fab.FloatingActionButton;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProductDetailsFragment_
    extends ProductDetailsFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * These keys must match the literal strings in the builder and in injectFragmentArguments_; if
     * one side changes, that argument is silently lost.
     */
    public final static String PRODUCT_DISCRIPTION_ARG = "productDiscription";
    public final static String PRODUCT_NAME_ARG = "productName";
    public final static String IS_AUTO_LOAD_ARG = "isAutoLoad";
    private View contentView_;
    /**
     * Holds the listener registered in init_ and fires it once the view hierarchy exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this fragment's notifier makes the registration inside init_ attach here;
        // restoring the previous one afterwards keeps later registrations elsewhere from landing
        // on this fragment.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView this returns null, so every lookup in
        // onViewChanged can yield null (fab is checked for it).
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // The layout is inflated only when the superclass returned no view, and it is not
            // attached to the container.
            contentView_ = wrapNav(inflater, R.layout.product_details_frag, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the view references lets the old hierarchy be collected while the fragment
        // instance itself lives on.
        contentView_ = null;
        webView = null;
        tvNoti = null;
        llWholeLayout = null;
        llLoading = null;
        fab = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        // Relies on getActivity() being non-null, which holds during onCreate.
        windowManager = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated, when contentView_ is already set, so
        // internalFindViewById can reach the children.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        webView = ((ObservableWebView) hasViews.internalFindViewById(R.id.webView));
        tvNoti = ((TextView) hasViews.internalFindViewById(R.id.tvNoti));
        llWholeLayout = ((ViewGroup) hasViews.internalFindViewById(R.id.llWholeLayout));
        llLoading = hasViews.internalFindViewById(R.id.llLoading);
        fab = ((FloatingActionButton) hasViews.internalFindViewById(R.id.fab));
        if (fab != null) {
            fab.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ProductDetailsFragment_.this.fab();
                }

            }
            );
        }
        // init() runs last, so it sees every bound view and the fab listener.
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // A null bundle leaves all three fields as they are, and a missing key leaves only that
        // field unchanged.
        if (args!= null) {
            if (args.containsKey("productDiscription")) {
                productDiscription = args.getString("productDiscription");
            }
            if (args.containsKey("productName")) {
                productName = args.getString("productName");
            }
            if (args.containsKey("isAutoLoad")) {
                isAutoLoad = args.getBoolean("isAutoLoad");
            }
        }
    }

    @Override
    public void loadData(final String html) {
        // Queues the superclass call on the main thread with no delay, so callers on background
        // threads may invoke it; the same pattern is used by loadHtml and scrollToTop.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ProductDetailsFragment_.super.loadData(html);
            }

        }, 0);
    }

    @Override
    void loadHtml(final String html) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ProductDetailsFragment_.super.loadHtml(html);
            }

        }, 0);
    }

    @Override
    void scrollToTop(final WebView webView) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ProductDetailsFragment_.super.scrollToTop(webView);
            }

        }, 0);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, ProductDetailsFragment>
    {


        @Override
        public ProductDetailsFragment build() {
            // The builder returns this subclass, typed as the parent, so argument injection and
            // view binding take effect.
            ProductDetailsFragment_ fragment_ = new ProductDetailsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ productDiscription(String productDiscription) {
            args.putString("productDiscription", productDiscription);
            return this;
        }

        public FragmentBuilder_ productName(String productName) {
            args.putString("productName", productName);
            return this;
        }

        public FragmentBuilder_ isAutoLoad(boolean isAutoLoad) {
            args.putBoolean("isAutoLoad", isAutoLoad);
            return this;
        }

    }

}

/*
 * Generated AndroidAnnotations subclass of EatTryDetailDiscriptionFragment that does the
 * fragment's wiring. In onCreate it registers itself for view-change callbacks, copies the
 * "discription" and "productName" arguments into the base fields and fetches the WindowManager. In
 * onViewCreated the notifier calls onViewChanged, which binds webView and then calls init().
 * loadData is routed through the main thread, and FragmentBuilder_ packs the arguments into a new
 * instance.
 */
package com.welrirex.teltavia.main;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;

import com.welrirex.teltavia.R;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EatTryDetailDiscriptionFragment_
    extends EatTryDetailDiscriptionFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Argument keys; injectFragmentArguments_ and the builder setters use the same literal
     * strings, so the three places must stay in step.
     */
    public final static String DISCRIPTION_ARG = "discription";
    public final static String PRODUCT_NAME_ARG = "productName";
    /**
     * Root view of this fragment: null before onCreateView and after onDestroyView, and in those
     * windows internalFindViewById returns null.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the current notifier and installs this fragment's own, so the
        // registration inside init_ lands on onViewChangedNotifier_; the previous notifier is put
        // back once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so discription, productName and windowManager are already
        // set when the base onCreate runs.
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
        // A view returned by the base class wins; product_details_frag is inflated through wrapNav
        // only when the base returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = wrapNav(inflater, R.layout.product_details_frag, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping both references after the view is destroyed; onViewChanged binds webView again
        // when a new view is created.
        contentView_ = null;
        webView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        windowManager = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, so init() runs after super.onViewCreated and again each time the
        // view is recreated.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static EatTryDetailDiscriptionFragment_.FragmentBuilder_ builder() {
        return new EatTryDetailDiscriptionFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        webView = ((WebView) hasViews.internalFindViewById(R.id.webView));
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // With no arguments, or with a key absent, the matching field keeps its previous value.
        if (args_!= null) {
            if (args_.containsKey("discription")) {
                discription = args_.getString("discription");
            }
            if (args_.containsKey("productName")) {
                productName = args_.getString("productName");
            }
        }
    }

    @Override
    void loadData(final String html) {
        // Hands the base loadData to UiThreadExecutor with an empty id and zero delay, so callers
        // on other threads can use it and the WebView work runs on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                EatTryDetailDiscriptionFragment_.super.loadData(html);
            }

        }, 0);

    }

    public static class FragmentBuilder_
        extends FragmentBuilder <EatTryDetailDiscriptionFragment_.FragmentBuilder_, EatTryDetailDiscriptionFragment>
    {


        @Override
        public EatTryDetailDiscriptionFragment build() {
            // Returns the generated subclass typed as the base class, so the lifecycle hooks above
            // run; args carries whatever the setters stored.
            EatTryDetailDiscriptionFragment_ fragment_ = new EatTryDetailDiscriptionFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Each setter returns this for chaining, e.g.
         * builder().discription(html).productName(name).build().
         */
        public EatTryDetailDiscriptionFragment_.FragmentBuilder_ discription(String discription) {
            args.putString("discription", discription);
            return this;
        }

        public EatTryDetailDiscriptionFragment_.FragmentBuilder_ productName(String productName) {
            args.putString("productName", productName);
            return this;
        }

    }

}

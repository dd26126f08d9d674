/*
 * Binds the annotated ShopOnlineFragment to the Android lifecycle and is the class that gets
 * instantiated. onCreate injects the code_pro_list argument before the base onCreate runs. Once
 * the view exists, onViewChanged looks up each view, hooks the cart click and calls init, and
 * onDestroyView nulls those references so late callbacks find null. updateCartIconInside is routed
 * to the main thread, and FragmentBuilder_ creates instances with their arguments.
 */
package com.welrirex.teltavia.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welrirex.teltavia.R;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ShopOnlineFragment_ extends ShopOnlineFragment implements HasViews, OnViewChangedListener {

    public final static String CODE_PRO_LIST_ARG = "code_pro_list";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The private notifier is installed only for this onCreate, so the registration in init_
        // attaches to it; the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    /**
     * Returns null before onCreateView has set the content view and after the view is destroyed.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return ((T)contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Used only when the base returns no view; wrapNav then builds it from the fragment's
            // layout.
            contentView_ = wrapNav(inflater, R.layout.shop_online_frag, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        plvProduct = null;
        llLoading = null;
        llEmpty = null;
        llCart = null;
        llWholeLayout = null;
        ivCart = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, which binds the fields and runs init once per created view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        plvProduct = ((PullToRefreshListView) hasViews.internalFindViewById(R.id.plvProduct));
        llLoading = ((View) hasViews.internalFindViewById(R.id.llLoading));
        llEmpty = ((View) hasViews.internalFindViewById(R.id.llEmpty));
        llCart = ((RelativeLayout) hasViews.internalFindViewById(R.id.llCart));
        llWholeLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.llWholeLayout));
        ivCart = ((ImageView) hasViews.internalFindViewById(R.id.ivCart));
        // Looked up again so the click listener is set only when the cart icon exists in the
        // layout.
        View view_ivCart = hasViews.internalFindViewById(R.id.ivCart);
        if (view_ivCart!= null) {
            view_ivCart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ShopOnlineFragment_.this.enterCart();
                }
            });
        }
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args!= null) {
            if (args.containsKey(CODE_PRO_LIST_ARG)) {
                code_pro_list = args.getString(CODE_PRO_LIST_ARG);
            }
        }
    }

    // 更新购物车的图标
    @Override
    void updateCartIconInside(final int num) {
        // Posts the base method to the main thread with no delay, so callers on any thread can
        // update the badge.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ShopOnlineFragment_.super.updateCartIconInside(num);
            }
        }, 0L);
    }

    public static class FragmentBuilder_
    extends FragmentBuilder<FragmentBuilder_, ShopOnlineFragment> {


        @Override
        public ShopOnlineFragment build() {
            // Arguments are set before the fragment is attached, so injectFragmentArguments_ finds
            // them in onCreate.
            ShopOnlineFragment_ fragment_ = new ShopOnlineFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Stores the value under the key that injectFragmentArguments_ reads.
         */
        public FragmentBuilder_ code_pro_list(String code_pro_list) {
            args.putString(CODE_PRO_LIST_ARG, code_pro_list);
            return this;
        }

    }

}

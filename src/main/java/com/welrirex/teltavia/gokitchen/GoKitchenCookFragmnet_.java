/*
 * Subclass that wires GoKitchenCookFragmnet to its layout and arguments. In onCreate it reads
 * chefId from the arguments and registers itself for view changes. Once the view exists, it looks
 * up every bound view, attaches the back and cart click handlers and then calls init. On
 * onDestroyView it clears those view fields. It also moves cart icon updates onto the main thread
 * and offers a builder that stores chefId in the arguments.
 */
package com.welrirex.teltavia.gokitchen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.opensource.MySuperSwipeRefreshLayout2;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GoKitchenCookFragmnet_ extends GoKitchenCookFragmnet
        implements HasViews, OnViewChangedListener {

    /**
     * Argument key read by injectFragmentArguments_; the builder writes the same literal.
     */
    public static final String CHEF_ID_ARG = "chefId";
    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ =
            new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier so init_ registers with it, and puts the previous one
        // back after onCreate.
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so chefId is already set when the base onCreate logs it.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so lookups then find nothing.
        return (contentView_ == null ? null : (T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to inflating the fragment's own layout through wrapNav when the base class
        // returns no view.
        if (contentView_ == null) {
            contentView_ = wrapNav(inflater, R.layout.go_kitchen_cook_subject_frag,
                    container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clearing the fields lets late callbacks meet the null checks in the base class instead
        // of detached views.
        super.onDestroyView();
        contentView_ = null;
        myRecyclerView = null;
        my_actionbar = null;
        ivCartrl = null;
        rl_actionbar = null;
        tv_name = null;
        tv_back = null;
        tv_back_white = null;
        ivCart = null;
        refreshLayout = null;
        llLoading = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, which binds the views and then runs init.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        myRecyclerView = (RecyclerView) hasViews.internalFindViewById(R.id.myRecyclerView);
        my_actionbar = (RelativeLayout) hasViews.internalFindViewById(R.id.my_actionbar);
        ivCartrl = (RelativeLayout) hasViews.internalFindViewById(R.id.ivCartrl);
        rl_actionbar = (RelativeLayout) hasViews.internalFindViewById(R.id.rl_actionbar);
        tv_name = (TextView) hasViews.internalFindViewById(R.id.tv_name);
        tv_back = (ImageView) hasViews.internalFindViewById(R.id.tv_back);
        tv_back_white = (ImageView) hasViews.internalFindViewById(R.id.tv_back_white);
        ivCart = (ImageView) hasViews.internalFindViewById(R.id.ivCart);
        refreshLayout = (MySuperSwipeRefreshLayout2) hasViews.internalFindViewById(R.id.refreshLayout);
        llLoading = hasViews.internalFindViewById(R.id.llLoading);
        {
            View view = hasViews.internalFindViewById(R.id.tv_back_white);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        GoKitchenCookFragmnet_.this.neddBack();
                    }
                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.tv_back);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        GoKitchenCookFragmnet_.this.neddBack();
                    }
                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.ivCart);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        GoKitchenCookFragmnet_.this.enterCart();
                    }
                });
            }
        }
        // Called last, so init sees every view field already filled.
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // Missing arguments or a missing key leave chefId unchanged.
        if (args != null) {
            if (args.containsKey(CHEF_ID_ARG)) {
                chefId = args.getString(CHEF_ID_ARG);
            }
        }
    }

    @Override
    void updateCartIconInside(final int cartNum) {
        // Posts the update to the main thread with no delay, so the cart listener may call it from
        // any thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                GoKitchenCookFragmnet_.super.updateCartIconInside(cartNum);
            }
        }, 0L);
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, GoKitchenCookFragmnet> {

        @Override
        public GoKitchenCookFragmnet build() {
            GoKitchenCookFragmnet_ fragment_ = new GoKitchenCookFragmnet_();
            // args holds whatever chefId was set through the builder.
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ chefId(String chefId) {
            args.putString("chefId", chefId);
            return this;
        }
    }
}

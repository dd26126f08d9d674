/*
 * Lays out the product comments screen and binds its views, click handlers and arguments around
 * the base ProductCommentsFragment. In onCreate it reads the Bundle arguments into fields, and in
 * onViewCreated it looks up every view, attaches click listeners and only then calls init(). Most
 * data-loading overrides queue the superclass method on the main thread, so they can be called
 * from any thread. getLocalJsonData goes the other way and runs the superclass work on a
 * background executor. The nested FragmentBuilder_ writes arguments under the same keys that
 * injectFragmentArguments_ later reads.
 */
package com.welrirex.teltavia.product;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.view.CircleGradeBar;
import com.welrirex.teltavia.common.widget.MyBaseRecyclerView;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.common.widget.SpecFragLayout;
import com.welrirex.teltavia.common.widget.fab.FloatingActionButton;
import com.welrirex.teltavia.common.widget.shadowlayout.ShadowLayout;
import com.welrirex.teltavia.product.Models.CommentsRateInfo;
import com.welrirex.teltavia.service.models.CartV2;
import com.welrirex.teltavia.service.models.Comment;
import com.welrirex.teltavia.service.models.ProductDetailResponse;
import com.welrirex.teltavia.util.MyPref_;
import com.willy.ratingbar.BaseRatingBar;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProductCommentsFragment_
    extends ProductCommentsFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Argument key constants, each equal to the literal key used by both the builder setters and
     * injectFragmentArguments_.
     */
    public static final String M_PRODUCT_ARG = "mProduct";
    public static final String ORDER_TYPE_ARG = "orderType";
    public static final String PRODUCT_ID_ARG = "productId";
    public static final String STORE_ID_ARG = "storeId";
    public static final String VOLUME_ARG = "volume";
    /**
     * Per-instance notifier that holds this fragment as its listener so that onViewCreated can
     * trigger onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view of the fragment, set in onCreateView and cleared in onDestroyView; view lookups
     * return null while it is null.
     */
    private android.view.View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier the current one so that the registration inside init_
        // lands on it rather than on another component's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so that myPref and the argument fields are already set when
        // the base class's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores whichever notifier was current before, so nested or later components are
        // unaffected.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null instead of throwing when no view exists yet or after onDestroyView, which
        // is why every binding in onViewChanged is null-checked.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the superclass takes priority; the layout below is only inflated when
        // the superclass returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflates product_comments_frag through wrapNav with attachToRoot false, leaving the
            // fragment manager to attach the result to the container.
            contentView_ = wrapNav(inflater, R.layout.product_comments_frag, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the root and every bound view reference so the fragment does not hold a destroyed
        // view tree between onDestroyView and a later onCreateView.
        contentView_ = null;
        this.llLoading = null;
        this.llFailed = null;
        this.llTitleBar = null;
        this.llBack = null;
        this.tvCollect = null;
        this.ivCart = null;
        this.ivCollect = null;
        this.llCartArea = null;
        this.llMore = null;
        this.btnSendGift = null;
        this.tvBottom = null;
        this.btnCart = null;
        this.llShare = null;
        this.shadowAboveCartArea = null;
        this.llCollect = null;
        this.llWholeLayout = null;
        this.llCart = null;
        this.llEmpty = null;
        this.tvRateValue = null;
        this.tvGoodBarBack = null;
        this.tvNormalBarBack = null;
        this.rlGoodBar2 = null;
        this.rbStarEat = null;
        this.rbStarShow = null;
        this.imgEmptyTips = null;
        this.tvEmptyTips = null;
        this.tvEmptySubTips = null;
        this.circleProgressBar = null;
        this.tvGoodComment = null;
        this.tvEat = null;
        this.tvShow = null;
        this.slCheckBox = null;
        this.checkBox = null;
        this.specFragLayout = null;
        this.ivArrow = null;
        this.lvComments = null;
        this.fab = null;
        this.clTop = null;
        this.appBarLayout = null;
        this.collapsingToolbar = null;
    }

    /**
     * Creates the preferences helper, registers for the view-changed callback on the notifier
     * installed in onCreate, then copies Bundle arguments into fields.
     */
    private void init_(Bundle savedInstanceState) {
        myPref = new MyPref_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged only after the superclass has handled the new view, so the bindings
        // and init() see a fully created hierarchy.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Entry point for creating this fragment with arguments, for example
     * builder().productId(5).storeId(s).build().
     */
    public static ProductCommentsFragment_.FragmentBuilder_ builder() {
        return new ProductCommentsFragment_.FragmentBuilder_();
    }

    /**
     * Binds each view field by id, wires click handlers only for views present in the layout, and
     * calls init() last so init() can use every bound field.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        llLoading = hasViews.internalFindViewById(R.id.llLoading);
        llFailed = hasViews.internalFindViewById(R.id.llFailed);
        llTitleBar = hasViews.internalFindViewById(R.id.llTitleBar);
        llBack = hasViews.internalFindViewById(R.id.llBack);
        tvCollect = ((TextView) hasViews.internalFindViewById(R.id.tvCollect));
        ivCart = ((ImageView) hasViews.internalFindViewById(R.id.ivCart));
        ivCollect = ((ImageView) hasViews.internalFindViewById(R.id.ivCollect));
        llCartArea = ((LinearLayout) hasViews.internalFindViewById(R.id.llCartArea));
        llMore = ((LinearLayout) hasViews.internalFindViewById(R.id.llMore));
        btnSendGift = ((TextView) hasViews.internalFindViewById(R.id.btnSendGift));
        tvBottom = ((TextView) hasViews.internalFindViewById(R.id.tvBottom));
        btnCart = ((MyThickableTextView) hasViews.internalFindViewById(R.id.btnCart));
        llShare = hasViews.internalFindViewById(R.id.llShare);
        shadowAboveCartArea = hasViews.internalFindViewById(R.id.shadowAboveCartArea);
        llCollect = hasViews.internalFindViewById(R.id.llCollect);
        llWholeLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.llWholeLayout));
        llCart = ((RelativeLayout) hasViews.internalFindViewById(R.id.llCart));
        llEmpty = hasViews.internalFindViewById(R.id.llEmpty);
        tvRateValue = ((TextView) hasViews.internalFindViewById(R.id.tvRateValue));
        tvGoodBarBack = hasViews.internalFindViewById(R.id.tvGoodBarBack);
        tvNormalBarBack = hasViews.internalFindViewById(R.id.tvNormalBarBack);
        rlGoodBar2 = ((FrameLayout) hasViews.internalFindViewById(R.id.rlGoodBar2));
        rbStarEat = ((BaseRatingBar) hasViews.internalFindViewById(R.id.rbStarEat));
        rbStarShow = ((BaseRatingBar) hasViews.internalFindViewById(R.id.rbStarShow));
        imgEmptyTips = ((ImageView) hasViews.internalFindViewById(R.id.imgEmptyTips));
        tvEmptyTips = ((TextView) hasViews.internalFindViewById(R.id.tvEmptyTips));
        tvEmptySubTips = ((TextView) hasViews.internalFindViewById(R.id.tvEmptySubTips));
        circleProgressBar = ((CircleGradeBar) hasViews.internalFindViewById(R.id.circleProgressBar));
        tvGoodComment = ((MyThickableTextView) hasViews.internalFindViewById(R.id.tvGoodComment));
        tvEat = ((MyThickableTextView) hasViews.internalFindViewById(R.id.tvEat));
        tvShow = ((MyThickableTextView) hasViews.internalFindViewById(R.id.tvShow));
        slCheckBox = ((ShadowLayout) hasViews.internalFindViewById(R.id.slCheckBox));
        checkBox = ((CheckBox) hasViews.internalFindViewById(R.id.checkBox));
        specFragLayout = ((SpecFragLayout) hasViews.internalFindViewById(R.id.specFragLayout));
        ivArrow = ((ImageView) hasViews.internalFindViewById(R.id.ivArrow));
        lvComments = ((MyBaseRecyclerView) hasViews.internalFindViewById(R.id.lvComments));
        fab = ((FloatingActionButton) hasViews.internalFindViewById(R.id.fab));
        clTop = ((CoordinatorLayout) hasViews.internalFindViewById(R.id.clTop));
        appBarLayout = ((AppBarLayout) hasViews.internalFindViewById(R.id.appBarLayout));
        collapsingToolbar = ((CollapsingToolbarLayout) hasViews.internalFindViewById(R.id.collapsingToolbar));
        // ivRight and llCustomService are kept as locals because they only need click listeners,
        // not fields.
        View ivRight = hasViews.internalFindViewById(R.id.ivRight);
        View llCustomService = hasViews.internalFindViewById(R.id.llCustomService);
        // Every listener is guarded because internalFindViewById yields null for ids absent from
        // the inflated layout.
        if (llLoading!= null) {
            llLoading.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    ProductCommentsFragment_.this.onLoadingClick();
                }

            }
            );
        }
        if (llBack!= null) {
            llBack.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    ProductCommentsFragment_.this.onActionBarBackClick();
                }

            }
            );
        }
        if (ivRight!= null) {
            ivRight.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    ProductCommentsFragment_.this.onActionBarRightClick();
                }

            }
            );
        }
        // llMore and ivRight both route to onActionBarRightClick, so either view triggers the same
        // action.
        if (llMore!= null) {
            llMore.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    ProductCommentsFragment_.this.onActionBarRightClick();
                }

            }
            );
        }
        if (llCustomService!= null) {
            llCustomService.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    ProductCommentsFragment_.this.onCustomServiceClick();
                }

            }
            );
        }
        if (ivCart!= null) {
            ivCart.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    ProductCommentsFragment_.this.onCartClick();
                }

            }
            );
        }
        if (llFailed!= null) {
            llFailed.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    ProductCommentsFragment_.this.onRetryClick();
                }

            }
            );
        }
        if (btnCart!= null) {
            btnCart.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    ProductCommentsFragment_.this.onAddToCart();
                }

            }
            );
        }
        if (btnSendGift!= null) {
            btnSendGift.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    ProductCommentsFragment_.this.onSendGiftClick();
                }

            }
            );
        }
        if (fab!= null) {
            fab.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    ProductCommentsFragment_.this.fab();
                }

            }
            );
        }
        // init() runs after all views are found and listeners set; moving it earlier would hand it
        // null view fields.
        init();
    }

    /**
     * Overwrites a field only when its key is present, so a missing key leaves the field's initial
     * value in place. With no arguments at all, every field is left unchanged.
     */
    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            if (args_.containsKey("productId")) {
                // Read with getInt, so the builder's productId(int) must be the only writer of
                // this key; a value stored as another type would not be returned here.
                productId = args_.getInt("productId");
            }
            if (args_.containsKey("volume")) {
                volume = args_.getString("volume");
            }
            if (args_.containsKey("storeId")) {
                storeId = args_.getString("storeId");
            }
            if (args_.containsKey("orderType")) {
                orderType = args_.getString("orderType");
            }
            if (args_.containsKey("mProduct")) {
                // Cast back to ProductDetailResponse, matching the builder's putSerializable under
                // the same key.
                mProduct = ((ProductDetailResponse) args_.getSerializable("mProduct"));
            }
        }
    }

    @Override
    void setRating(final BaseRatingBar ratingBar, final float rating) {
        // Queues the superclass call on the main thread with no delay and returns right away. The
        // rating is applied later, not before this method returns.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ProductCommentsFragment_.super.setRating(ratingBar, rating);
            }

        }
        , 0L);
    }

    @Override
    void loadData(final List<Comment> arrayList) {
        // The comment list is passed through unchanged and handed to the superclass on the main
        // thread, where the list views can be updated.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ProductCommentsFragment_.super.loadData(arrayList);
            }

        }
        , 0L);
    }

    @Override
    public void loadCommentsRate(final CommentsRateInfo commentRate) {
        // Each override below follows the same pattern: capture the arguments in final parameters
        // and run the superclass method on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ProductCommentsFragment_.super.loadCommentsRate(commentRate);
            }

        }
        , 0L);
    }

    @Override
    void showEmpty() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ProductCommentsFragment_.super.showEmpty();
            }

        }
        , 0L);
    }

    @Override
    void loadProductDetail(final ProductDetailResponse productDetail) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ProductCommentsFragment_.super.loadProductDetail(productDetail);
            }

        }
        , 0L);
    }

    @Override
    void loadProductDetailThis(final ProductDetailResponse productDetail) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ProductCommentsFragment_.super.loadProductDetailThis(productDetail);
            }

        }
        , 0L);
    }

    @Override
    void loadCommentsRateInfo(final CommentsRateInfo info) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ProductCommentsFragment_.super.loadCommentsRateInfo(info);
            }

        }
        , 0L);
    }

    @Override
    void updateCartIconInside(final int num) {
        // num is captured at call time, so the badge shows the count passed in even if the caller
        // changes its own state afterward.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ProductCommentsFragment_.super.updateCartIconInside(num);
            }

        }
        , 0L);
    }

    @Override
    void showExpire(final String msg) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ProductCommentsFragment_.super.showExpire(msg);
            }

        }
        , 0L);
    }

    @Override
    void showError() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ProductCommentsFragment_.super.showError();
            }

        }
        , 0L);
    }

    @Override
    void showCartNotification(final CartV2 cart) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ProductCommentsFragment_.super.showCartNotification(cart);
            }

        }
        , 0L);
    }

    @Override
    void scrollToTop(final RecyclerView list) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ProductCommentsFragment_.super.scrollToTop(list);
            }

        }
        , 0L);
    }

    @Override
    void getLocalJsonData() {
        // Runs the superclass loading work on a background thread instead, keeping file or parsing
        // work off the main thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ProductCommentsFragment_.super.getLocalJsonData();
                } catch (Throwable e) {
                    // Any Throwable is passed to the process-wide default uncaught-exception
                    // handler, because a failure inside the executor would otherwise not reach the
                    // caller.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Collects arguments in the inherited args Bundle; each setter returns the builder so calls
     * can be chained before build().
     */
    public static class FragmentBuilder_
        extends FragmentBuilder <ProductCommentsFragment_.FragmentBuilder_, ProductCommentsFragment>
    {


        @Override
        public ProductCommentsFragment build() {
            // Always creates the subclass so that argument injection, view binding and thread
            // routing apply to the built fragment.
            ProductCommentsFragment_ fragment_ = new ProductCommentsFragment_();
            // The same Bundle the setters filled becomes the fragment's arguments;
            // injectFragmentArguments_ reads it back in onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }

        public ProductCommentsFragment_.FragmentBuilder_ productId(int productId) {
            args.putInt("productId", productId);
            return this;
        }

        public ProductCommentsFragment_.FragmentBuilder_ volume(String volume) {
            args.putString("volume", volume);
            return this;
        }

        public ProductCommentsFragment_.FragmentBuilder_ storeId(String storeId) {
            args.putString("storeId", storeId);
            return this;
        }

        public ProductCommentsFragment_.FragmentBuilder_ orderType(String orderType) {
            args.putString("orderType", orderType);
            return this;
        }

        public ProductCommentsFragment_.FragmentBuilder_ mProduct(ProductDetailResponse mProduct) {
            args.putSerializable("mProduct", mProduct);
            return this;
        }

    }

}

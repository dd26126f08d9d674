/*
 * Connects ProductListFragment to its views, its arguments and its threads. onCreate swaps in this
 * instance's notifier so that init_ can register the fragment as a listener, build myPref and copy
 * the Bundle arguments into fields. onCreateView keeps the root view, and onViewCreated then fires
 * onViewChanged, which looks up every view, attaches the retry and cart listeners and calls init()
 * last. The overridden UI methods post the base call to the main thread, while getLocalJsonData
 * runs the base call on a background thread. FragmentBuilder_ fills the same arguments Bundle that
 * injectFragmentArguments_ later reads back.
 */
package com.welrirex.teltavia.product;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.MyScrollView;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.product.Models.PromotionAlertResponse;
import com.welrirex.teltavia.product.view.PromotionGiftItemView;
import com.welrirex.teltavia.service.models.Banner;
import com.welrirex.teltavia.service.models.CouponAlertResponse;
import com.welrirex.teltavia.service.models.Product;
import com.welrirex.teltavia.util.MyPref_;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProductListFragment_ extends ProductListFragment
    implements HasViews, OnViewChangedListener {

    /**
     * Bundle keys written by FragmentBuilder_ and read by injectFragmentArguments_. Both sides use
     * these constants, so changing a string changes them together; pmtId and type travel as ints,
     * the rest as strings.
     */
    public static final String PMT_ID_ARG = "pmtId";
    public static final String TYPE_ARG = "type";
    public static final String TITLE_ARG = "title";
    public static final String KEYWORD_ARG = "keyword";
    public static final String ORDER_NO_ARG = "orderNo";
    public static final String PRODUCT_IDS_ARG = "productIds";
    /**
     * Root view returned by onCreateView. internalFindViewById searches under it, and
     * onDestroyView clears it so that later lookups return null.
     */
    private View contentView_;
    /**
     * Per-instance notifier that holds this fragment as its listener after init_. Calling
     * notifyViewChanged on it is what drives onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static current notifier is swapped so that registerOnViewChangedListener inside
        // init_ attaches to this instance's notifier. The previous notifier is restored only after
        // super.onCreate, so registrations made by other components are not redirected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so myPref and the argument fields are already set when
        // the base onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView there is no root, so every lookup yields null
        // instead of throwing.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A root supplied by the base class wins. Only when it returns null is the
        // product_list_frag layout handed to wrapNav.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = wrapNav(inflater,R.layout.product_list_frag,container,false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the root and every bound view releases the destroyed hierarchy while the
        // fragment instance may outlive it; the next onCreateView and onViewCreated rebind all of
        // them.
        contentView_ = null;
        llWholeLayout = null;
        llLoading = null;
        llEmpty = null;
        llFailed = null;
        llCart = null;
        listView = null;
        ivCart = null;
        llGiftCoverSmall = null;
        ivGiftArrow = null;
        llGiftTips = null;
        vLeftCover = null;
        vRightCover = null;
        dividerGiftCover = null;
        tvGiftName = null;
        giftView = null;
        llGiftCover = null;
        tvGiftTips = null;
        promotionAlert = null;
    }

    private void init_(Bundle savedInstanceState) {
        // MyPref_ is built from getActivity(), so the fragment must already be attached when
        // onCreate runs.
        myPref = new MyPref_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged with this fragment as the view source, only after the base
        // onViewCreated has finished.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A view missing from the layout leaves its field null. The listener blocks below skip
        // null views rather than failing, and casts appear only where the field needs a specific
        // widget type.
        llWholeLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.llWholeLayout);
        llLoading = hasViews.internalFindViewById(R.id.llLoading);
        llEmpty = hasViews.internalFindViewById(R.id.llEmpty);
        llFailed = hasViews.internalFindViewById(R.id.llFailed);
        llCart = hasViews.internalFindViewById(R.id.llCart);
        listView = (PullToRefreshListView) hasViews.internalFindViewById(R.id.listView);
        ivCart = (ImageView) hasViews.internalFindViewById(R.id.ivCart);
        llGiftCoverSmall = hasViews.internalFindViewById(R.id.llGiftCoverSmall);
        ivGiftArrow = hasViews.internalFindViewById(R.id.ivGiftArrow);
        llGiftTips = hasViews.internalFindViewById(R.id.llGiftTips);
        vLeftCover = hasViews.internalFindViewById(R.id.vLeftCover);
        vRightCover = hasViews.internalFindViewById(R.id.vRightCover);
        dividerGiftCover = hasViews.internalFindViewById(R.id.dividerGiftCover);
        tvGiftName = (TextView) hasViews.internalFindViewById(R.id.tvGiftName);
        giftView = (PromotionGiftItemView) hasViews.internalFindViewById(R.id.giftView);
        llGiftCover = (MyScrollView) hasViews.internalFindViewById(R.id.llGiftCover);
        tvGiftTips = (MyThickableTextView) hasViews.internalFindViewById(R.id.tvGiftTips);
        promotionAlert = (MyThickableTextView) hasViews.internalFindViewById(R.id.promotionAlert);
        if (llFailed!= null) {
            llFailed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onRetryClick();
                }
            });
        }
        if (llCart!= null) {
            llCart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onCartClick();
                }
            });
        }
        // init() is called last so that it sees every field bound and both click listeners
        // attached.
        init();
    }

    private void injectFragmentArguments_() {
        // With no Bundle, or with a key absent, the field keeps its declared default. For example,
        // a fragment built with only pmtId(5) gets pmtId 5, while type, title, keyword, orderNo
        // and productIds stay untouched.
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey(PMT_ID_ARG)) {
                pmtId = args_.getInt(PMT_ID_ARG);
            }
            if (args_.containsKey(TYPE_ARG)) {
                type = args_.getInt(TYPE_ARG);
            }
            if (args_.containsKey(TITLE_ARG)) {
                title = args_.getString(TITLE_ARG);
            }
            if (args_.containsKey(KEYWORD_ARG)) {
                keyword = args_.getString(KEYWORD_ARG);
            }
            if (args_.containsKey(ORDER_NO_ARG)) {
                orderNo = args_.getString(ORDER_NO_ARG);
            }
            if (args_.containsKey(PRODUCT_IDS_ARG)) {
                productIds = args_.getString(PRODUCT_IDS_ARG);
            }
        }
    }

    @Override
    void afterAddCart(final Product product, final int num) {
        // Like every override down to loadCouponAlert, this reposts the base method to the main
        // thread with no delay and captures the arguments as finals, so callers on any thread can
        // reach view-touching code.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ProductListFragment_.super.afterAddCart(product, num) ;
            }
        }, 0L);
    }

    @Override
    void showCartNotification() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ProductListFragment_.super.showCartNotification() ;
            }
        }, 0L);
    }

    @Override
    void loadProducts(final List<Product> proList, final List<Banner> bannerList) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ProductListFragment_.super.loadProducts(proList,bannerList) ;
            }
        }, 0L);
    }

    @Override
    void loadGifts(final List<Product> gifts, final String pmtName) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ProductListFragment_.super.loadGifts(gifts,pmtName) ;
            }
        }, 0L);
    }

    @Override
    void showError() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ProductListFragment_.super.showError() ;
            }
        }, 0L);
    }

    @Override
    void updateCartNum(final int num) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ProductListFragment_.super.updateCartNum(num) ;
            }
        }, 0L);
    }

    @Override
    void loadPromotionAlert(final PromotionAlertResponse pmtAlertInfo) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ProductListFragment_.super.loadPromotionAlert(pmtAlertInfo) ;
            }
        }, 0L);
    }

    @Override
    void loadCouponAlert(final CouponAlertResponse cpAlertInfo) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ProductListFragment_.super.loadCouponAlert(cpAlertInfo) ;
            }
        }, 0L);
    }

    @Override
    void getLocalJsonData() {
        // The base method runs through BackgroundExecutor instead of on the calling thread. Any
        // Throwable, errors included, is passed to the default uncaught exception handler so that
        // the failure is reported rather than dropped inside the executor task.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ProductListFragment_.super.getLocalJsonData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Each setter stores one value under its matching key and returns the builder, so calls chain,
     * e.g. builder().pmtId(3).type(1).build().
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, ProductListFragment> {


        @Override
        public ProductListFragment build() {
            // Always instantiates ProductListFragment_ even though the declared return type is the
            // base class, so the returned fragment goes through the argument injection and view
            // binding above. The Bundle is attached before the fragment is returned.
            ProductListFragment_ fragment_ = new ProductListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ pmtId(int pmtId) {
            args.putInt(PMT_ID_ARG, pmtId);
            return this;
        }

        public FragmentBuilder_ type(int type) {
            args.putInt(TYPE_ARG, type);
            return this;
        }

        public FragmentBuilder_ title(String title) {
            args.putString(TITLE_ARG, title);
            return this;
        }

        public FragmentBuilder_ keyword(String keyword) {
            args.putString(KEYWORD_ARG, keyword);
            return this;
        }

        public FragmentBuilder_ orderNo(String orderNo) {
            args.putString(ORDER_NO_ARG, orderNo);
            return this;
        }

        public FragmentBuilder_ productIds(String productIds) {
            args.putString(PRODUCT_IDS_ARG, productIds);
            return this;
        }

    }

}

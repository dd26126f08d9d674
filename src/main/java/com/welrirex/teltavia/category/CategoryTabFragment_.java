/*
 * A fragment subclass that reads four string arguments, inflates the category tab layout, binds
 * its views and clicks, and runs selected parent methods on the main thread. In onCreate it
 * registers itself on its own notifier and copies the arguments into fields. onViewCreated then
 * fires that notifier, so onViewChanged assigns the view fields and attaches click handlers.
 * onDestroyView clears every field assigned in onViewChanged. FragmentBuilder_ puts arguments into
 * the bundle that injectFragmentArguments_ later reads.
 */
package com.welrirex.teltavia.category;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.welrirex.teltavia.R;
import com.welrirex.teltavia.common.widget.MyThickableTextView;
import com.welrirex.teltavia.service.models.CategoryTopLevel;
import com.welrirex.teltavia.service.models.Product;
import com.viewpagerindicator.PagerSlidingTabStrip;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CategoryTabFragment_ extends CategoryTabFragment implements HasViews, OnViewChangedListener {

    /**
     * These keys match the literal strings used in injectFragmentArguments_ and in the builder
     * setters, so a rename must change all three places.
     */
    public static final String CLASS_ID_ARG = "class_id";
    public static final String CLASS2_ID_ARG = "class2_id";
    public static final String CLASS3_ID_ARG = "class3_id";
    public static final String SORT_TYPE_ARG = "sort_type";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in before init_ and super.onCreate, so any listener registered
        // during those calls goes to this fragment's notifier. The previous notifier is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView, every lookup returns null, and onViewChanged
        // then leaves the fields null and skips the listeners.
        View view = contentView_;
        if (view == null) {
            return null;
        }
        return (T) view.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the parent takes precedence. wrapNav is called with the tab layout
        // only when the parent returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = wrapNav(inflater, R.layout.category_tab_frag, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // The fields are cleared after the parent's teardown so the fragment holds no views
        // between onDestroyView and a later onCreateView. Any code that runs in that gap has to
        // handle these fields being null.
        super.onDestroyView();
        contentView_ = null;
        llWholeLayout = null;
        indicator = null;
        tabPageIndicator2 = null;
        ivCart = null;
        ivDisplayType = null;
        ivMore = null;
        viewPager = null;
        vpHidden = null;
        llEmpty = null;
        llCart = null;
        llSortPop = null;
        ivShadow = null;
        tabIndexContainer = null;
        tvSearchHint = null;
        tvShortType = null;
        appBarLayout = null;
        llMore = null;
        llLoading = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The parent's onViewCreated runs before the fields are bound, so it cannot rely on them
        // yet.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        llWholeLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.llWholeLayout);
        // The field named indicator is bound to the tabPageIndicator id, not to an id that matches
        // its own name.
        indicator = (PagerSlidingTabStrip) hasViews.internalFindViewById(R.id.tabPageIndicator);
        tabPageIndicator2 = (PagerSlidingTabStrip) hasViews.internalFindViewById(R.id.tabPageIndicator2);
        ivCart = (ImageView) hasViews.internalFindViewById(R.id.ivCart);
        ivDisplayType = (ImageView) hasViews.internalFindViewById(R.id.ivDisplayType);
        ivMore = (ImageView) hasViews.internalFindViewById(R.id.ivMore);
        viewPager = (ViewPager) hasViews.internalFindViewById(R.id.viewPager);
        vpHidden = (ViewPager) hasViews.internalFindViewById(R.id.vpHidden);
        llEmpty = hasViews.internalFindViewById(R.id.llEmpty);
        llCart = hasViews.internalFindViewById(R.id.llCart);
        llSortPop = hasViews.internalFindViewById(R.id.llSortPop);
        ivShadow = hasViews.internalFindViewById(R.id.ivShadow);
        tabIndexContainer = hasViews.internalFindViewById(R.id.tabIndexContainer);
        tvSearchHint = (TextView) hasViews.internalFindViewById(R.id.tvSearchHint);
        tvShortType = (MyThickableTextView) hasViews.internalFindViewById(R.id.tvShortType);
        appBarLayout = (AppBarLayout) hasViews.internalFindViewById(R.id.appBarLayout);
        llMore = hasViews.internalFindViewById(R.id.llMore);
        llLoading = hasViews.internalFindViewById(R.id.llLoading);
        View view_back = hasViews.internalFindViewById(R.id.llBack);
        View view_search = hasViews.internalFindViewById(R.id.llSearch);
        View view_type_left = hasViews.internalFindViewById(R.id.llShortType);
        View view_type_right = hasViews.internalFindViewById(R.id.llDisplayType);
        // Each listener is attached only if its view exists in the inflated layout.
        if (ivCart != null) {
            ivCart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CategoryTabFragment_.this.enterCart();
                }
            });
        }
        if (view_back != null) {
            view_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CategoryTabFragment_.this.llBack();
                }
            });
        }
        if (view_search != null) {
            view_search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CategoryTabFragment_.this.onSearchClick();
                }
            });
        }
        // The llShortType container calls onActionBarRightClick, and the llDisplayType container
        // calls onDisplayTypeClick.
        if (view_type_left != null) {
            view_type_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CategoryTabFragment_.this.onActionBarRightClick();
                }
            });
        }
        if (view_type_right != null) {
            view_type_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CategoryTabFragment_.this.onDisplayTypeClick();
                }
            });
        }
        if (llMore != null) {
            llMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CategoryTabFragment_.this.onMoreClick();
                }
            });
        }
    }

    private void injectFragmentArguments_() {
        // A field is overwritten only when its key is present, so a missing key keeps the field's
        // existing value. A key stored with a null value still sets the field to null.
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("class_id")) {
                class_id = args.getString("class_id");
            }
            if (args.containsKey("class2_id")) {
                class2_id = args.getString("class2_id");
            }
            if (args.containsKey("class3_id")) {
                class3_id = args.getString("class3_id");
            }
            if (args.containsKey("sort_type")) {
                sort_type = args.getString("sort_type");
            }
        }
    }

    void safeForBack() {
        // The parent's safeForBack is handed to the main thread with a 500 ms delay rather than
        // run inline.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CategoryTabFragment_.super.safeForBack();
            }
        }, 500);
    }

    void updateCategoryProduct(final CategoryTopLevel categoryThirdLevel) {
        // The overrides below pass their arguments through final locals into a Runnable, so the
        // parent method runs on the main thread with the same values.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CategoryTabFragment_.super.updateCategoryProduct(categoryThirdLevel);
            }
        }, 0);
    }

    void afterAddCart(final Product goods, final int num) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CategoryTabFragment_.super.afterAddCart(goods, num);
            }
        }, 0);
    }

    void showCartNotification() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CategoryTabFragment_.super.showCartNotification();
            }
        }, 0);
    }

    void updateCartIconInside(final int num) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CategoryTabFragment_.super.updateCartIconInside(num);
            }
        }, 0);
    }

    /**
     * Each setter stores one string under its argument key and returns the builder, so calls can
     * be chained before build.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<CategoryTabFragment_.FragmentBuilder_, CategoryTabFragment> {

        @Override
        public CategoryTabFragment build() {
            // Arguments are set before the fragment is returned, so injectFragmentArguments_ finds
            // them when onCreate runs.
            CategoryTabFragment_ fragment_ = new CategoryTabFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public CategoryTabFragment_.FragmentBuilder_ class_id(String class_id) {
            args.putString("class_id", class_id);
            return this;
        }

        public CategoryTabFragment_.FragmentBuilder_ class2_id(String class2_id) {
            args.putString("class2_id", class2_id);
            return this;
        }

        public CategoryTabFragment_.FragmentBuilder_ class3_id(String class3_id) {
            args.putString("class3_id", class3_id);
            return this;
        }

        public CategoryTabFragment_.FragmentBuilder_ sort_type(String sort_type) {
            args.putString("sort_type", sort_type);
            return this;
        }
    }
}
